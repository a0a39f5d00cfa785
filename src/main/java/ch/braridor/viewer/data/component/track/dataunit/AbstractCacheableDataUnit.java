package ch.braridor.viewer.data.component.track.dataunit;

import ch.braridor.viewer.data.component.ISplittable;

import java.io.Serializable;

/**
 * A DataUnit is a small packet of data. For example, for the features, this will
 * contain only the from and to positions while for scores, it will also add the 
 * score.
 * The goal behind this class is to insert those data directly into the cache.
 *  
 */
public abstract class AbstractCacheableDataUnit implements Serializable {
	
	private static final long serialVersionUID = 30845123366063602L;


	/**
	 * Last element's start, not its end. On an empty unit the index passed is -1.
	 */
	public int getBiggestMappableCoordinate() {
		return getFrom(getNbrElements() - 1);
	}
	
	public int getLastCoordinate() {
		return getTo(getNbrElements()-1);
	}
		
	public int getLowestMappableCoordinate() {
		return getFrom();
	}
	
	public int getFrom() {
		return getFrom(0);
	}
	
	public int getTo() {
		return getLastCoordinate();
	}
	
	/**
	 * Retrieve the from of a given index 
	 */
	public abstract int getFrom(int at);
	
	public abstract int getTo(int at);
	
	public abstract int getNbrElements();
	
	/**
	 * Get the indices to splice between
	 * @param splittableData
	 * @param from
	 * @param to
	 * @return index of the first splitted element and the index after the last one
	 */
	public static final int[] getSplittableIndices(final ISplittable splittableData, final int from, final int to) {
		// For ascending froms the result is [first index with from >= from, first index with from
		// >= to), e.g. froms {5,10,20,30}, from 8, to 25 gives {1,3}. If no start falls in range,
		// {0,0} is returned, so the slice is empty.
		int startIndex = 0;
		int endIndex = 0;
		
		int end = splittableData.getNbrElements();
		int x = 0;
		int tempFrom = 0;
		for (x = 0; x < end; x++)
		{
			tempFrom = splittableData.getFrom(x);
			if (tempFrom < from) 
			{
				continue;	
			}
			// Froms are expected to be ascending, so nothing after this can start inside the
			// range.
			if (tempFrom >= to) {
				break;
			}
			
			startIndex = x;
			
			// Search the end
			for (x = startIndex; x < end; x++) {
				tempFrom = splittableData.getFrom(x);
				if (tempFrom >= to) {
					break;
				}
			}
			endIndex = x;
		}

		return new int[] { startIndex, endIndex  };
	}
}
