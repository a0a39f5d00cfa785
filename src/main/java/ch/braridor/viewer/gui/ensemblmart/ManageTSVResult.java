/*
 * Wraps a byte stream in a BufferedReader for tab-separated parsers and closes it afterwards, even
 * when parsing throws.
 */
package ch.braridor.viewer.gui.ensemblmart;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

abstract class ManageTSVResult extends ManageBiomartResult {

	/**
	 * This is a regular expression for split and matches a single tab.
	 */
	private final String separator = "\\t";

	@Override
	void parse(InputStream ins) throws Exception {

		BufferedReader reader = null;

		try {
			// InputStreamReader without a charset decodes with the platform default.
			reader = new BufferedReader(new InputStreamReader(ins));
			parse(reader);
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}

	abstract void parse(BufferedReader reader) throws IOException;

	String getSeparator() {
		return separator;
	}
}
