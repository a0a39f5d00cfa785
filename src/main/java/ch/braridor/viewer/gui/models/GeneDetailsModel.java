/*
 * Table model of gene details with eight columns and one row per gene. buildData takes a map of
 * gene ID to chromosome ID and looks up each gene for the current assembly version of the remote
 * data source. It fills a row for each gene found and skips the rest, then replaces the model data
 * and notifies listeners.
 */
package ch.braridor.viewer.gui.models;

import ch.braridor.viewer.data.component.biological.GeneData;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.custom.component.CustomTableModel;

import java.util.Arrays;
import java.util.Map;

import org.apache.jcs.access.exception.CacheException;

public class GeneDetailsModel extends CustomTableModel{

	private static final long serialVersionUID = 8158919297391421L;
	
	//columns
	private final int geneIDIndex=0;
	private final int chromIDIndex=1;
	private final int startIndex=2;
	private final int endIndex=3;
	private final int forwardIndex=4;
	private final int descriptionIndex=5;
	private final int confidenceIndex=6;
	private final int biotypeINdex=7;
	
	public GeneDetailsModel() {
		super(new String[]{"ID", "chromosome", "start", "end", "forward", "description", "confidence", "biotype"},
			new Object[1][],
			new Object[]{"AAAAAAAAAAAAAAAA", "99", 100000000, 100000000, "forward", "this should be longer than that", "this may be shorter than that", "this should be short"});
	}
	
	public void buildData(Map<String, String> selectedGeneIDs) throws CacheException{
		
		// Each row gets one slot more than there are columns, and that extra slot stays null.
		int nbrColumns=getColumnCount()+1;
		Object[][] data= new Object[selectedGeneIDs.size()][nbrColumns];
		
		String version=DataFactory.getRemoteDataSourceAccess().getCurrentAssemblyVersion();
			
		GeneData gene=null;
		String chromID=null;
		int i=0;
		// Rows follow the key iteration order of the given map.
		for (String geneIDV : selectedGeneIDs.keySet()) {
			
			chromID=selectedGeneIDs.get(geneIDV);
			gene=(GeneData) DataFactory.getData().getGene(version, chromID, geneIDV);
			
			// A gene that is not found leaves i unchanged, so the next gene that is found fills
			// that same row.
			if(gene!=null){
				data[i][geneIDIndex]=gene.getDisplayID();
				data[i][chromIDIndex]=chromID;
				data[i][startIndex]=gene.getStart();
				data[i][endIndex]=gene.getEnd();
				data[i][forwardIndex]=gene.isForward();
				data[i][descriptionIndex]=gene.getDescription();
				data[i][confidenceIndex]=gene.getConfidence();
				data[i][biotypeINdex]=gene.getBiotype();
				
				i++;
			}
			
			
		}
		
		// Only the i filled rows are kept, which drops the unused tail. For example, 3 IDs with 1
		// not found give a 2-row table.
		setData(Arrays.copyOf(data, i));
		fireTableDataChanged();
	}

	public int getGeneIDIndex() {
		return geneIDIndex;
	}

	public int getChromIDIndex() {
		return chromIDIndex;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public int getForwardIndex() {
		return forwardIndex;
	}

	public int getDescriptionIndex() {
		return descriptionIndex;
	}

	public int getConfidenceIndex() {
		return confidenceIndex;
	}

	public int getBiotypeINdex() {
		return biotypeINdex;
	}
	
}
