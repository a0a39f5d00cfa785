/*
 * Contract for fetching chromosome banding data as an untyped result object.
 */
package ch.braridor.viewer.data.remoteaccess;

import java.io.IOException;
import java.sql.SQLException;

public interface IChromosome extends ITestQuery {
	Object getChromBanding() throws SQLException, IOException;
	
}
