/*
 * Adds a BED header and a BED-specific filter on top of the chunked, cached track data. The filter
 * first gets merged candidate locations from the parent filter. It then rescans the BED lines of
 * the units covering each location and keeps the overlapping lines whose name matches the filter
 * IDs.
 */
package ch.braridor.viewer.data.component.track.data;

import ch.braridor.viewer.data.component.ISplittable;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.Locations;
import ch.braridor.viewer.data.component.WrapperFilter;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;
import ch.braridor.viewer.data.component.track.dataunit.BEDDataUnit;
import ch.braridor.viewer.utils.Utils;

import java.util.List;
import java.util.Set;

import org.apache.jcs.access.exception.CacheException;

/**
 * BED track data, built from BED data units.
 */
public class BEDTrackData extends AbstractCacheableTrackData {

	private static final long serialVersionUID = -6562292949558435329L;

	private final BEDHeader header;

	public BEDTrackData() {

		super("bed");
		header = new BEDHeader();
	}

	public BEDHeader getHeader() {

		return header;
	}

	/**
	 * The splittable must be a BEDDataUnit, or the cast throws ClassCastException.
	 */
	@Override
	protected void addSplitDataUnit(ISplittable splittable, String chromID) {

		addDataUnitAt((BEDDataUnit) splittable, chromID);
	}

	/**
	 * An empty candidate list from the parent is returned as is. Otherwise each overlapping line
	 * with a non-null name is added when ids is null or empty, or when its name matches one of
	 * them ignoring case.
	 */
	@Override
	public Locations filter(WrapperFilter filter, String chromID, int chromLength)
			throws CacheException {

		Locations firstResults = super.filter(filter, chromID, chromLength);
		List<Location> candidateLocations = firstResults.asList();
		if ((candidateLocations == null) || candidateLocations.isEmpty()) {
			return firstResults;
		}
		Locations result = new Locations();
		Set<String> ids = filter.getIds();
		List<? extends AbstractCacheableDataUnit> dataUnits = getDataUnitsFor(chromID,
				candidateLocations);
		int startIndex = 0;
		for (Location location : candidateLocations) {
			int fromLocation = location.getFrom();
			int toLocation = location.getTo();
			// The scan starts in the unit containing the start of the location and goes on in the
			// following units that start within it.
			BEDDataUnit dataUnit = (BEDDataUnit) dataUnitFor(dataUnits, fromLocation);
			if (dataUnit == null) {
				throw new IllegalArgumentException(
						"Error, cannot find data unit for " + location.toString());
			}
			for (int unit = dataUnits.indexOf(dataUnit); (unit < dataUnits.size())
					&& (dataUnits.get(unit).getFrom() <= toLocation); unit++) {
				List<BEDLineData> lines = ((BEDDataUnit) dataUnits.get(unit)).getLines();
				for (int i = 0; i < lines.size(); i++) {
					BEDLineData line = lines.get(i);
					String name = line.getName();

					int to = line.getChromEnd();
					// Lines ending before the location are skipped; the break below assumes lines
					// sorted by chromStart, as compareTo orders them, and ends only this unit's
					// lines.
					if (to < fromLocation) {
						continue;
					}
					int from = line.getChromStart();
					if (from > toLocation) {
						break;
					}
					if ((name != null) && ((ids == null) || ids.isEmpty()
							|| Utils.containsIgnoreCase(name, ids))) {
						// add to results
						result.add(new Location(name, chromID, line.getChromStart(),
								line.getChromEnd()));
					}
				}
			}
		}
		return result;
	}
}
