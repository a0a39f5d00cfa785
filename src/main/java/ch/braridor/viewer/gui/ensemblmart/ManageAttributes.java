/*
 * Reads tab-separated rows into Attributes, taking column 0 as the name, 1 as the display name, 2
 * as the tooltip and 3 as the category.
 */
package ch.braridor.viewer.gui.ensemblmart;

import java.io.BufferedReader;
import java.io.IOException;

class ManageAttributes extends ManageTSVResult {

	private final int nameIndex = 0;
	private final int displayNameIndex = 1;
	private final int tooltipIndex = 2;
	private final int categoryIndex = 3;

	@Override
	void parse(BufferedReader reader) throws IOException {
		Attributes attributes = new Attributes();

		String inputLine = null;
		while ((inputLine = reader.readLine()) != null) {
			String[] tokens = inputLine.split(getSeparator());
			// Rows with fewer than four fields are skipped and extra fields are ignored. Because
			// split drops trailing empty strings, a row with an empty category is skipped as well.
			if (tokens.length > categoryIndex) {
				String name = tokens[nameIndex];
				String displayName = tokens[displayNameIndex];
				String tooltip = tokens[tooltipIndex];
				String category = tokens[categoryIndex];

				attributes.add(category, name, displayName, tooltip);
			}
		}

		setResult(attributes);
	}
}
