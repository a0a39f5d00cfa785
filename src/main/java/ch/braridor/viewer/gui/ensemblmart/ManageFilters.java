/*
 * Reads tab-separated filter rows into Filters, keyed by the name in column 0. Each row becomes a
 * Filter holding its display name, choices, tooltip, type and options. A name that matches the
 * chromosome pattern is also recorded as the chromosome filter.
 */
package ch.braridor.viewer.gui.ensemblmart;

import java.io.BufferedReader;
import java.io.IOException;

class ManageFilters extends ManageTSVResult {

	/**
	 * matches() must cover the whole name, so "chr_name" and "chromosome_name" match, but
	 * "chr_name_x" does not.
	 */
	private final String chromosomeNameRegexp = "chr[\\w]*_name";
	private final String choicesSeparator = ",";
	private final int nameIndex = 0;
	private final int displayNameIndex = 1;
	private final int choicesIndex = 2;
	private final int tooltipIndex = 3;
	private final int typeIndex = 5;
	private final int optionIndex = 6;

	@Override
	void parse(BufferedReader reader) throws IOException {
		Filters filters = new Filters();

		String inputLine = null;
		while ((inputLine = reader.readLine()) != null) {
			String[] tokens = inputLine.split(getSeparator());
			// A row needs at least seven fields to be used, and column 4 is never read.
			if (tokens.length > optionIndex) {
				String name = tokens[nameIndex];
				String displayName = tokens[displayNameIndex];
				String tempChoices = tokens[choicesIndex];
				String tooltip = tokens[tooltipIndex];
				String tempType = tokens[typeIndex];
				String[] options = tokens[optionIndex].split(choicesSeparator);

				// The first and last characters are dropped before splitting on commas, so
				// "[1,2,X]" gives {"1","2","X"}. A choices field shorter than two characters makes
				// substring throw.
				String[] choices = tempChoices.substring(1, tempChoices.length() - 1).split(choicesSeparator);
				EnumFilterTypes type = EnumFilterTypes.valueByName(tempType);

				// When several names match the pattern, the last matching row wins.
				if (name.matches(chromosomeNameRegexp)) {
					filters.setChromsomeFilter(name);
				}

				Filter filter = new Filter(displayName, choices, tooltip, type, options);
				filters.add(name, filter);
			}
		}

		setResult(filters);
	}
}
