/*
 * Keeps filters by name in insertion order, so iteration yields names in the order they were
 * added. Adding an existing name replaces its filter but keeps its first position.
 */
package ch.braridor.viewer.gui.ensemblmart;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class Filters implements Iterable<String> {

	private final Map<String, Filter> data;
	/**
	 * Holds the name of the chromosome filter, which is null until it is set.
	 */
	private String chromsomeFilter;

	Filters() {
		data = new LinkedHashMap<>();
	}

	@Override
	public Iterator<String> iterator() {
		return data.keySet().iterator();
	}

	void add(String name, Filter filter) {
		data.put(name, filter);
	}

	Filter get(String name) {
		return data.get(name);
	}

	String getChromsomeFilter() {
		return chromsomeFilter;
	}

	void setChromsomeFilter(String chromsomeFilter) {
		this.chromsomeFilter = chromsomeFilter;
	}
}
