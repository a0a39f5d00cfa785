/*
 * Score track data that narrows the base filter's location results by score. filter first takes
 * the candidate locations from the superclass, then loads the data units that cover them. It
 * applies the enabled operations to copies of those units and scans each location's elements from
 * its first matching one. Kept elements that touch or overlap are merged into one location. The
 * min and max fields are plain values that callers set and read.
 */
package ch.braridor.viewer.data.component.track.data;

import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.Locations;
import ch.braridor.viewer.data.component.WrapperFilter;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableScoreDataUnit;
import ch.braridor.viewer.gui.operation.AbstractOperation;

import java.util.Arrays;
import java.util.List;

import org.apache.jcs.access.exception.CacheException;

public abstract class AbstractCacheableScoreTrackData extends AbstractCacheableTrackData {
	private static final long serialVersionUID = 6699919636233645807L;
	
	/**
	 * The two values start at opposite extremes, so min is greater than max until they are set.
	 */
	private float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
	
	public AbstractCacheableScoreTrackData(String region) {
		super(region);
	}

	protected abstract float getExtremeValue(String chromID, int from, int to, boolean min);
	
	@Override
	public Locations filter(WrapperFilter filter, String chromID, int chromLength) throws CacheException {
		float fromScore = filter.getFromScore(), toScore = filter.getToScore();
		// With no score bound at all, nothing passes the score filter.
		if (Float.isNaN(fromScore) && Float.isNaN(toScore)) {
			return new Locations();
		}
		
		Locations firstResults = super.filter(filter, chromID, chromLength);
		List<Location> candidateLocations = firstResults.asList();
		if (candidateLocations == null || candidateLocations.isEmpty()) {
			return firstResults;
		}
		
		
		Locations result = new Locations();
		boolean excludeScore = filter.isExcludeScore();
		// Index hint carried from one location to the next; when the search from the hint fails,
		// it is repeated from 0.
		int startIndex = 0;
		List<? extends AbstractCacheableDataUnit> dataUnits = getDataUnitsFor(chromID, candidateLocations);
		
		// The raw cast lets applyOperators replace the list's elements with copies, so the list
		// must accept set.
		applyOperators((List) dataUnits);
		
		for (Location location : candidateLocations) {
			int fromLocation = location.getFrom();
			
			AbstractCacheableScoreDataUnit dataUnit = (AbstractCacheableScoreDataUnit) dataUnitFor(dataUnits, fromLocation);
			
			if(dataUnit == null) {
				throw new IllegalArgumentException("Error, cannot find data unit for "+ location.toString());
			}
			
			// Finds the element whose start equals the location start; a location that does not
			// begin exactly on an element start causes the exception below.
			startIndex = indexOf(dataUnit, fromLocation, startIndex);
			if(startIndex == -1) {
				startIndex = indexOf(dataUnit, fromLocation, 0);
				
				if(startIndex == -1) {
					throw new IllegalArgumentException("Error, cannot find index for "+ location.toString());
				}
			}
			
			// The index of the unit found above tells subFilter where to begin scanning across the
			// list of units.
			result.addAll(subFilter(dataUnits, dataUnits.indexOf(dataUnit), location, startIndex, fromScore, toScore, excludeScore));
		}
		
		return result;
	}
	
	@Override
	public AbstractCacheableScoreDataUnit[] getDataUnitsAt(String chromID) {
		AbstractCacheableDataUnit[] tmp = super.getDataUnitsAt(chromID);
		return Arrays.copyOf(tmp, tmp.length, AbstractCacheableScoreDataUnit[].class);
	}
	
	private void applyOperators(List<AbstractCacheableScoreDataUnit> dataUnits) {

		List<AbstractOperation> operations = getOperationsOnData();
		
		for (AbstractOperation operation : operations) {
			if(operation.isEnabled()) {
				// Each enabled operation copies every unit again before changing it, and the
				// operations run in list order, so later operations see the results of earlier
				// ones.
				for (int i = 0; i < dataUnits.size(); i++)
				{
					// operate on a copy so the cached data unit stays untouched
					dataUnits.set(i, dataUnits.get(i).deepCopy());
					
					operation.doOperation(dataUnits.get(i));
				}
			}
		}
	}

	private int indexOf(AbstractCacheableDataUnit dataUnit, int from) {
		return indexOf(dataUnit, from, 0);
	}

	private int indexOf(AbstractCacheableDataUnit dataUnit, int from, int startIndex) {
		for (int i = startIndex; i < dataUnit.getNbrElements(); i++) {
			if(dataUnit.getFrom(i) == from) {
				return i;
			}
		}
		
		return -1;
	}


	/**
	 * Scans from startIndex in the unit at unitIndex, then the following units that start within
	 * the location, so a run goes on across a unit boundary.
	 */
	private Locations subFilter(List<? extends AbstractCacheableDataUnit> dataUnits, int unitIndex, Location location, int startIndex, float fromScore, float toScore, boolean excludeScore) {
		Locations locations = new Locations();

		Location keeper = null;
		int to = location.getTo();
		
		// Each unit after the first is read from element 0, and scanning stops at the first unit
		// that starts after the location's end.
		for (int unit = unitIndex; unit < dataUnits.size() && dataUnits.get(unit).getFrom() <= to; unit++, startIndex = 0) {
			AbstractCacheableScoreDataUnit dataUnit = (AbstractCacheableScoreDataUnit) dataUnits.get(unit);
			for (int i = startIndex; i < dataUnit.getNbrElements(); i++) {
				float elementScore = dataUnit.getScore(i);
				int elementStart = dataUnit.getFrom(i), elementEnd = dataUnit.getTo(i);

				// no search beyond the end of the location
				if(elementStart > to) {
					keeper = this.saveKeeper(locations, keeper, true);
					break;
				}

				boolean keepScore = isKeepScore(fromScore, toScore, elementScore, excludeScore);
				
				if(keeper != null) {
					// An element starting at most one past the current run's end touches the run.
					// Example: a run 10..20 is extended by a kept element 21..25 to 10..25, while
					// an element starting at 22 closes the run.
					if(elementStart <= keeper.getTo() + 1) {
						if(keepScore) {
							keeper.setTo(Math.max(keeper.getTo(), elementEnd));
						}
					} else {
						keeper = this.saveKeeper(locations, keeper, true);
						if (keepScore) {
							keeper = new Location(location.getChromosome(), elementStart, elementEnd);
						}
					}					
				} else if (keepScore) {
					keeper = new Location(location.getChromosome(), elementStart, elementEnd);
				}
			}
		}
		
		// Stores the last open run; the returned value is no longer needed here.
		this.saveKeeper(locations, keeper, true);
		
		return locations;
	}


	private boolean isKeepScore(float fromScore, float toScore, float elementScore, boolean excludeScore) {
		// Both bounds count as matches in both modes. Example: with bounds 2 and 5, a score of 3
		// is kept when including; when excluding, scores of 2 or less and 5 or more are kept.
		if((!excludeScore && elementScore >= fromScore && elementScore <= toScore) || (excludeScore && (elementScore <= fromScore || elementScore >= toScore))) {
			return true;
		}
		
		return false;
	}


	/**
	 * Because Java passes the reference by value, setting keeper to null here does not reach the
	 * caller, who must use the returned value instead: null after a save with reset, otherwise the
	 * keeper unchanged.
	 */
	private Location saveKeeper(Locations locations, Location keeper, boolean reset) {
		if(keeper != null) {
			locations.add(keeper);
			if(reset) {
				keeper = null;
			}
		}
		
		return keeper;
	}
	
	public abstract float[] getMinAndMax(String chromID, int from, int to);
	
	public float getMinValue(String chromID, int from, int to) {
		return getExtremeValue(chromID, from, to, true);
	}
	
	public float getMaxValue(String chromID, int from, int to) {
		return getExtremeValue(chromID, from, to, false);
	}

	public float getMin() {
		return min;
	}

	public void setMin(float min) {
		this.min = min;
	}

	public float getMax() {
		return max;
	}

	public void setMax(float max) {
		this.max = max;
	}
}
