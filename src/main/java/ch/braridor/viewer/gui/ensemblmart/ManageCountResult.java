/*
 * Reads a count from the first line of a stream. It also keeps a URL and an expected size for each
 * chromosome ID, plus a current URL that is set separately.
 */
package ch.braridor.viewer.gui.ensemblmart;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class ManageCountResult extends ManageTSVResult {

	private final Map<String, Integer> expectedSizes;
	private final Map<String, String> urls;
	private String currentURL;

	public ManageCountResult() {
		expectedSizes = new HashMap<>();
		urls = new HashMap<>();
	}

	@Override
	void parse(BufferedReader reader) throws IOException {
		String line = reader.readLine();
		// A null or non-numeric first line, including one with surrounding whitespace, makes
		// parseInt throw a NumberFormatException.
		int count = Integer.parseInt(line);
		setResult(count);
	}

	void setCurrentURL(String url) {
		this.currentURL = url;
	}

	String getCurrentURL() {
		return currentURL;
	}

	String getChromIDForUrl(String url) {
		// This is a reverse lookup that scans every entry. It returns the first matching
		// chromosome ID in HashMap order, or null when no URL matches.
		for (String chromID : urls.keySet()) {
			if (urls.get(chromID).equals(url)) {
				return chromID;
			}
		}

		return null;
	}

	Map<String, Integer> getExpectedSizes() {
		return expectedSizes;
	}

	void addUrl(String chromID, String url) {
		urls.put(chromID, url);
	}

	void addExpectedSize(String chromID, int expectedSize) {
		expectedSizes.put(chromID, expectedSize);
	}
}
