/*
 * Location table for filter results with five columns, track first. Columns 1 to 4 are reported as
 * description, chromosome, start and end for getLocationForRow.
 */
package ch.braridor.viewer.gui.models;

public class FilterResultModel extends
		AbstractLocationModel {

	private static final long serialVersionUID = 1L;

	private static final String[] header={"track", "id", "chrom.", "start", "end"};
	
	//Index table
	public static final int trackIndexTable=0;
	private final int descriptionIndexTable=1;
	private final int chromIndexTable=2;
	private final int fromIndexTable=3;
	private final int toIndexTable=4;
	
	private final int lineLength=5;
	
	public FilterResultModel(){
		// Starts with zero rows, while the static header still gives five columns.
		this(new String[0][]);
	}
	
	public FilterResultModel(String[][] data) {
		super(header, data);
	}

	public int getDescriptionIndex() {
		return descriptionIndexTable;
	}

	public int getChromosomeIndex() {
		return chromIndexTable;
	}

	public int getFromindex() {
		return fromIndexTable;
	}

	public int getToIndex() {
		return toIndexTable;
	}

	public int getNumberColumns() {
		return lineLength;
	}

}
