/*
 * Contract for running a data source's sample queries, which may throw any exception.
 */
package ch.braridor.viewer.data.remoteaccess;

public interface ITestQuery {

	void testQueries() throws Exception;
}
