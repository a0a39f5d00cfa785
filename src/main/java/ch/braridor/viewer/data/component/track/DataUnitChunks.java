/*
 * Splits a coordinate range starting at 0 into fixed-size slots keyed by slot start, and fills
 * each slot with at most one cacheable data unit. The TreeMap keeps starts ascending, so
 * iteration, getStartIDs, getAll and getMissingChunkStartIDs all run in coordinate order. Slots
 * are created empty (null) by the constructor and filled through put. put rejects keys that are
 * not slot starts and units that leave their slot. clean empties the slots again without dropping
 * their starts.
 */
package ch.braridor.viewer.data.component.track;

import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DataUnitChunks implements Iterable<AbstractCacheableDataUnit> {
	private final Map<Integer, AbstractCacheableDataUnit> chunks;
	private final int chunkSize;
	private final int totalSize;
	/**
	 * Always 0; slot starts are plain multiples of chunkSize.
	 */
	private final int startCoordinate = 0;
	
	/**
	 * Set by every constructor; the -1 default only matters if a caller passes -1, which creates
	 * no slots and lets put accept any key.
	 */
	private int nbrChunks = -1;
	
	public DataUnitChunks(int totalSize, int chunkSize, int nbrChunks) {
		this.totalSize = totalSize;
		this.chunkSize = chunkSize;
		this.nbrChunks = nbrChunks;
		
		// this will keep the chunk start ordered and allow for interval queries
		chunks = new TreeMap<Integer, AbstractCacheableDataUnit>();
		
		
		// Example: chunkSize 100 and 3 chunks give the keys 0, 100 and 200, each mapped to null.
		for (int i = 0; i < this.nbrChunks; i++) {
			chunks.put(i * this.chunkSize, null);
		}		
	}
	
	public DataUnitChunks(int totalSize, int chunkSize) {
		// The floating-point division avoids integer truncation. For example, totalSize 1050 and chunkSize
		// 100 give ceil(10.5) = 11 chunks, the last starting at 1000.
		this(totalSize, chunkSize, (int) Math.round(Math.ceil((double) totalSize / chunkSize)));		
	}
	
	
	/**
	 * @see java.lang.Iterable#iterator()
	 */
	@Override
	public Iterator<AbstractCacheableDataUnit> iterator() {
		return this.chunks.values().iterator();
	}
	
	/************************************************
	 * PUT / GET / UPDATE 
	 ************************************************/
	
	/**
	 * @see java.util.Map#containsKey(java.lang.Object)
	 */
	public boolean contains(Integer key) {
		return chunks.containsKey(key);
	}

	/**
	 * Also true when there are no slots at all.
	 */
	public boolean isValuesNull() {
		for (AbstractCacheableDataUnit dataUnit : chunks.values()) {
			if (dataUnit != null) {
				return false;
			}
		}
		
		return true;
	}
	
	public int getNonNullNumber() {
		int result = 0;
		for (AbstractCacheableDataUnit dataUnit : chunks.values()) {
			if (dataUnit != null) {
				result += 1;
			}
		}
		
		return result;
	}
	
	/**
	 * @see java.util.Map#put(java.lang.Object, java.lang.Object)
	 */
	public AbstractCacheableDataUnit put(Integer key, AbstractCacheableDataUnit value) {
		// With a real chunk count, only keys the constructor created are accepted, so the set of
		// slot starts never grows.
		if (nbrChunks != -1 && !this.chunks.containsKey(key)) {
			throw new IllegalArgumentException("Error, data structure cannot be modified");			
		}

		// A unit spanning exactly chunkSize is still accepted.
		if(value.getBiggestMappableCoordinate() - value.getLowestMappableCoordinate() > this.chunkSize) {
			throw new IllegalArgumentException("Error, data unit is too big to fit in chunk "+value.getBiggestMappableCoordinate()+" - "+ value.getLowestMappableCoordinate() +" > "+this.chunkSize);
		}
 
		// Example: key 200 with chunkSize 100 accepts units whose coordinates lie within 200..300,
		// so a unit from 150 to 240 is rejected.
		if (value.getLowestMappableCoordinate() < key || value.getBiggestMappableCoordinate() > key + this.chunkSize) {
			throw new IllegalArgumentException("Error, data unit does not overlap its chunk "+ value.getLowestMappableCoordinate() +" < "+ key +" || "+ value.getBiggestMappableCoordinate()+" > ("+ key +" + "+ this.chunkSize+")");
		}
		
		return this.chunks.put(key, value);
	}

	/**
	 * Returns the starts of null slots in ascending order, which is the list of chunks still to be
	 * loaded.
	 */
	public List<Integer> getMissingChunkStartIDs() {
		List<Integer> missingStartIDs = new ArrayList<Integer>();
		
		for (Integer startID : this.getStartIDs()) {			
			if (this.get(startID) == null) {
				missingStartIDs.add(startID);
			}
		}
		
		return missingStartIDs;
	}
	
	public int getNumberElements() {
		return this.chunks.keySet().size();
	}
	
	public AbstractCacheableDataUnit get(Integer startID) {
		return this.chunks.get(startID);
	}

	/**
	 * @see java.util.Map#keySet()
	 */
	public Set<Integer> getStartIDs() {
		return this.chunks.keySet();
	}
	
	public int getTotalSize() {
		return totalSize;
	}

	public int getChunkSize() {
		return chunkSize;
	}

	public int getStartCoordinate() {
		return this.startCoordinate;
	}

	public AbstractCacheableDataUnit[] getAll() {
		List<AbstractCacheableDataUnit> result = new ArrayList<AbstractCacheableDataUnit>();
		for (AbstractCacheableDataUnit dataUnit : this.chunks.values()) {
			if (dataUnit != null) {
				result.add(dataUnit);
			}
		}
		
		return result.toArray(new AbstractCacheableDataUnit[result.size()]);
	}

	/**
	 * Scans the slots in start order and returns the first unit whose lowest coordinate is at most
	 * at and whose last coordinate is greater than at; null if none matches. Example: a unit from
	 * 100 with last coordinate 200 matches at 199 but not at 200.
	 */
	public AbstractCacheableDataUnit getAt(int at) {
		AbstractCacheableDataUnit result = null;
		for (AbstractCacheableDataUnit dataUnit : this.chunks.values()) {
			if (dataUnit != null && dataUnit.getLowestMappableCoordinate() <= at && dataUnit.getLastCoordinate() > at) {
				result = dataUnit;
				break;
			}
		}
		
		return result;
	}
	
	@Deprecated
	public List<? extends AbstractCacheableDataUnit> getBetween(int from, int to) {
		return getBetween(chunks.values(), from, to);
	}
	
	public static List<? extends AbstractCacheableDataUnit> getBetween(Collection<? extends AbstractCacheableDataUnit> dataUnits, int from, int to) {
		List<AbstractCacheableDataUnit> result = new ArrayList<AbstractCacheableDataUnit>();
		for (AbstractCacheableDataUnit dataUnit : dataUnits) {
			// Both bounds are inclusive, so a unit whose last coordinate equals from is still
			// returned. Null entries are skipped.
			if (dataUnit != null && dataUnit.getLowestMappableCoordinate() <= to && dataUnit.getLastCoordinate() >= from) {
				result.add(dataUnit);
			}
		}

		return result;
	}

	/**
	 * Resets every chunk to null while keeping the chunk starts.
	 */
	public void clean() {
		// Replacing the value of an existing key is not a structural change to the TreeMap, so
		// this loop does not throw ConcurrentModificationException.
		for (Integer start : this.chunks.keySet()) {
			chunks.put(start, null);
		}
	}
}
