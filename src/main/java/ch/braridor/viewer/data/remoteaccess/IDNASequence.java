/*
 * Contract for fetching a DNA sequence slice between two positions on one chromosome.
 */
package ch.braridor.viewer.data.remoteaccess;

import java.io.IOException;
import java.sql.SQLException;

public interface IDNASequence extends ITestQuery {

	Object getDNAChunk(int from, int to, String chromID) throws SQLException, IOException ;
	
}
