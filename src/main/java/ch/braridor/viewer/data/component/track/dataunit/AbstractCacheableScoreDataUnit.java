package ch.braridor.viewer.data.component.track.dataunit;

public abstract class AbstractCacheableScoreDataUnit extends AbstractCacheableDataUnit{

	
	private static final long serialVersionUID = 1L;

	private float min;

	private float max;

	
	/**
	 * Extremes are used so that the first added score replaces both. An empty unit keeps min above
	 * max.
	 */
	public AbstractCacheableScoreDataUnit() {
		min = Float.MAX_VALUE;
		max = -Float.MAX_VALUE;
	}

	
	public float getMin() {
		return min;
	}
	
	public void setMin(final float min) {
		this.min = min;
	}
	
	public float getMax() {
		return max;
	}
	
	public void setMax(final float max) {
		this.max = max;
	}


	public abstract void addData(final int from, final int to, final float score);
	
	public abstract float getScore(int at);
	/**
	 * Writes the score only; min and max are left as they were.
	 */
	public abstract void setScore(int index, float score);
	
	/**
	 * Give access to a completely new instance that will have the same data as
	 * this one but will be independent 
	 */
	public abstract AbstractCacheableScoreDataUnit deepCopy();
	
	
	/**
	 * Recomputed from the scores rather than taken from min and max. With no elements it returns
	 * {Float.MAX_VALUE, -Float.MAX_VALUE}.
	 */
	public float[] getMinAndMax() {
		float minimum = Float.MAX_VALUE;
		float maximum = -Float.MAX_VALUE;
		for (int i=0; i < getNbrElements(); i++) {
			float tempScore = getScore(i);
			minimum = Math.min(minimum, tempScore);
			maximum = Math.max(maximum, tempScore);
		}
		return new float[] { minimum, maximum };
	}
	
	
	/**
	 * Retrieve the min and max score within a given interval
	 * @param dataUnits
	 * @param from
	 * @param to
	 * @return the min and the max score
	 */
	public static float[] getMinAndMax(final AbstractCacheableScoreDataUnit[] dataUnits, final int from, final int to) {
		// Same sentinel pair is returned when no score falls in the interval, so callers must
		// check for min > max.
		float result[] = { Float.MAX_VALUE, -Float.MAX_VALUE };
		// Check preconditions
		if (dataUnits == null || dataUnits.length == 0) {
			return result;
		} else {
			// Begin
			for (AbstractCacheableScoreDataUnit dataUnit : dataUnits) {
				// Every unit must hold at least one element, since both calls read its first start
				// and last end.
				final int dataUnitLowestMappableCoord = dataUnit.getLowestMappableCoordinate();
				final int dataUnitLastCoord = dataUnit.getLastCoordinate();
				// Check whether that one can be part of our interval
				if (dataUnitLowestMappableCoord > to 
						|| dataUnitLastCoord < from) {
					// Cannot be part of the interval
					continue;
				}
				
				
				int tempFrom = 0;
				int tempTo = 0;
				float tempScore = 0f;
				
				// Loop on the data
				int end = dataUnit.getNbrElements();
				for (int i=0; i<end; i++) {
					tempFrom = dataUnit.getFrom(i);
					
					// Relies on ascending froms. Bounds are inclusive here, so an element
					// overlapping [from, to] at either end counts.
					if (tempFrom > to) {
						// index start too high, nothing to do
						break;
					}
					
					tempTo = dataUnit.getTo(i);
					if (tempTo < from) {
						// index end is too low
						continue;
					}
					
					// Ok, we are in the range
					tempScore = dataUnit.getScore(i);
					result[0] = Math.min(result[0], tempScore);
					result[1] = Math.max(result[1], tempScore);
				}
			}
			
			return result;
		}
	}
}
