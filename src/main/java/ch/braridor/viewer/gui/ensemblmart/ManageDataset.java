/*
 * Reads tab-separated dataset rows into a sorted map from the display name in column 2 to the
 * dataset name in column 1. Column 0 is not read.
 */
package ch.braridor.viewer.gui.ensemblmart;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

class ManageDataset extends ManageTSVResult {

	private final int datasetIndex = 1;
	private final int displayNameIndex = 2;

	@Override
	void parse(BufferedReader reader) throws IOException {
		Map<String, String> data = new TreeMap<>();

		String inputLine = null;
		while ((inputLine = reader.readLine()) != null) {
			String[] tokens = inputLine.split(getSeparator());
			// Rows with fewer than three fields are skipped, and a repeated display name keeps the
			// last dataset.
			if (tokens.length > displayNameIndex) {
				String dataset = tokens[datasetIndex];
				String displayName = tokens[displayNameIndex];
				data.put(displayName, dataset);
			}
		}

		setResult(data);
	}
}
