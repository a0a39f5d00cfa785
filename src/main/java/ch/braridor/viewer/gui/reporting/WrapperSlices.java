package ch.braridor.viewer.gui.reporting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Container grouping all the slices added. The data structure is a HashMap, for which keys are chromosome names, and values are the slices.
 */
public class WrapperSlices {

	private final Map<String, List<Slice>> data;

	public WrapperSlices() {
		data = new HashMap<String, List<Slice>>();
	}

	/**
	 * Add a slice
	 * @param name name of the slice
	 * @param chromID chromosome
	 * @param from start position
	 * @param to end position
	 */
	public void addSlice(String name, String chromID, int from, int to) {
		if (data.get(chromID)==null)
			data.put(chromID,  new ArrayList<Slice>());
		addSlice(chromID,  new Slice(name, from, to));
	}

	/**
	 * Add a slice
	 * @param chromID chromosome
	 * @param slice the slice to add
	 */
	
	public void addSlice(String chromID,  Slice slice) {
		// Create the chromosome's slice list if needed
		if (data.get(chromID)==null)
			data.put(chromID,  new ArrayList<Slice>());
		// The list was created above if missing, so it is never null here.
		List<Slice> slices = data.get(chromID);
		slices.add(slice);
	}

	/**
	 * Remove a slice
	 * @param chromID chromosome name
	 * @param from start position
	 * @param to end position
	 */
	
	public void removeSlice(String chromID, int from, int to) {
		// Every slice with exactly these bounds is removed, not only the first, and the slice name
		// is ignored. A chromosome whose list becomes empty keeps its key.
		if (data.get(chromID) != null) {
			// Find matching slices
			Iterator<Slice> iterator = data.get(chromID).iterator();
			while (iterator.hasNext()) {
				Slice slice = iterator.next();
				if (slice.getFrom() == from && slice.getTo() == to)
					iterator.remove();
			}
		}	
	}

	/**
	 * Remove a slice
	 * @param chromID chromosome name
	 * @param slice the slice to remove
	 */
	public void removeSlice(String chromID,  Slice slice) {
		if (data.get(chromID) != null) {
			// Slice does not override equals, so only this same instance is removed, not another
			// slice with equal bounds.
			data.get(chromID).remove(slice);
		}
	}

	/**
	 * Get all slices in chromosome
	 * @param chromID chromosome name
	 * @return the slices
	 */
	public List<Slice> getSlices(String chromID) {
		// Returns null for a chromosome with no slices yet, otherwise the stored list itself, so
		// changes to it change this container.
		return data.get(chromID);
	}

	/**
	 * Check if actually exists a slice in a given chromosome
	 * @param chromID chromosome name
	 * @param from start position
	 * @param to end position
	 * @return true if exists, false otherwise
	 */
	
	public boolean hasSlice(String chromID, int from, int to) {
		List<Slice> slices = getSlices(chromID);
		if (slices != null) {
			for (Slice slice : slices) {
				// This is containment, not an exact match or overlap: with a slice 100 to 500, the
				// range 200 to 300 returns true, while 50 to 300 returns false.
				if (from >= slice.getFrom() && to <= slice.getTo()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Get all chromosomes names
	 * @return the chromosomes names contained
	 */
	public Set<String> getChromIDs() {
		return data.keySet();
	}

	/**
	 * Get all number of slices
	 * @return the number of slices
	 */
	public int getNumberSlices() {
		int result = 0;
		for (String chromID : getChromIDs()) {
			// Every key maps to a list created by addSlice, so size() never meets a null.
			result += getSlices(chromID).size();
		}
		return result;
	}

	/**
	 * Get the whole structure
	 */
	public Map<String, List<Slice>> getData() {
		return data;
	}

	/**
	 * Check if structure empty
	 * @return true if it is, false otherwise
	 */
	public boolean isEmpty() {
		// This is true only when no chromosome was ever added; after all slices are removed the
		// keys remain, so it returns false while getNumberSlices returns 0.
		if (data.isEmpty())
			return true;
		return false;
	}

	/**
	 * Representation of one slice
	 */
	
	public class Slice {
		
		private final String name;
		private final int from;
		
		private final int to;

		public Slice(String name, int from, int to) {
			this.name = name;
			this.from = from;
			this.to = to;
		}

		/*(non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			return from + " -> " + to;
		}

		public String getName() {
			return name;
		}

		public int getFrom() {
			return from;
		}

		public int getTo() {
			return to;
		}
	}
}
