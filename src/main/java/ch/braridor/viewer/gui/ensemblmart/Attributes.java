/*
 * Groups attribute entries by category, storing a display name and a tooltip under each attribute
 * name. TreeMaps keep both the categories and the names within each category sorted.
 */
package ch.braridor.viewer.gui.ensemblmart;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

class Attributes {

	private Map<String, Map<String, String[]>> data;

	Attributes() {
		data = new TreeMap<>();
	}

	void add(String category, String name, String displayName, String tooltip) {
		if (!data.containsKey(category)) {
			data.put(category, new TreeMap<String, String[]>());
		}

		// Index 0 holds the display name and index 1 the tooltip. Adding a name that already
		// exists in a category replaces the earlier pair.
		data.get(category).put(name, new String[] { displayName, tooltip });
	}

	Collection<String> getCategories() {
		return data.keySet();
	}

	Collection<String> getNames(String category) {
		// An unknown category makes get return null, so this call throws a NullPointerException.
		return data.get(category).keySet();
	}

	String getDisplayName(String category, String name) {
		return data.get(category).get(name)[0];
	}

	String getTooltip(String category, String name) {
		return data.get(category).get(name)[1];
	}
}
