/*
 * Contract for fetching gene data, either by an ID list or by a chromosome window.
 */
package ch.braridor.viewer.data.remoteaccess;

import java.io.IOException;
import java.sql.SQLException;

public interface IGene extends ITestQuery {

	Object getGeneData(String geneIDs, int from, int to, String onChromosome) throws SQLException, IOException ;
	
}
