package ch.braridor.viewer.factories;

import ch.braridor.viewer.data.Data;
import ch.braridor.viewer.data.RemoteDataSourceAccess;

/**
 * Access to the one Data of the program, created on first use.
 */
public final class DataFactory {

	private static Data data;

	private DataFactory() {
	}

	public static synchronized Data getData() {
		if (data == null)
			data = new Data();
		return data;
	}

	public static ChromosomeFactory getChromosomes() {
		return getData().getChromosomes();
	}

	public static RemoteDataSourceAccess getRemoteDataSourceAccess() {
		return getData().getRemoteDataSourceAccess();
	}
}
