/*
 * Deprecated location table that shows four columns: ID, chrom., start and end. A fifth data slot,
 * index 4, is read by getGeneIDV, and the first four indexes are the ones reported to
 * AbstractLocationModel.
 */
package ch.braridor.viewer.gui.models;

@Deprecated
public class GeneFilterTableModel extends AbstractLocationModel{

	private static final long serialVersionUID = -8465455198332143703L;
	
	public static final int geneIndex=0;
	public static final int geneChromIndex=1;
	public static final int geneStartIndex=2;
	public static final int geneEndIndex=3;
	public static final int ensemblGeneIndex=4;
	
	public GeneFilterTableModel() {
		// Starts with no rows; the header names four columns while the third array holds five
		// values.
		super(new String[]{"ID", "chrom.", "start", "end"}, new Object[0][4], new Object[]{"ENSG00000000000.0", "99", 100000000, 100000000, ""});
	}

	public String getGeneIDV(int rowIndexModel){
		return String.valueOf(getValueAt(rowIndexModel, ensemblGeneIndex));
	}

	
	@Override
	public int getDescriptionIndex() {
		return geneIndex;
	}

	@Override
	public int getChromosomeIndex() {
		return geneChromIndex;
	}

	@Override
	public int getFromindex() {
		return geneStartIndex;
	}

	@Override
	public int getToIndex() {
		return geneEndIndex;
	}

	@Override
	public int getNumberColumns() {
		return 5;
	}
	
}
