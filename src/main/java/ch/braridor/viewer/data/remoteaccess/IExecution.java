/*
 * Contract for running raw query strings, checking reachability and releasing the connection.
 */
package ch.braridor.viewer.data.remoteaccess;

import java.io.IOException;
import java.sql.SQLException;

public interface IExecution {

	Object executeQuery(String query) throws SQLException, IOException;
	
	boolean testConnection();
	
	void close() throws SQLException;

}
