/*
 * Holds a track's data as per-chromosome sets of fixed-width chunks, each filed under its chunk
 * start coordinate, and moves those units to and from an external cache. Units enter through
 * addDataUnitAt, either directly, via finishUpdate, or via addAllAndSplit, which cuts an
 * ISplittable into per-chunk subsets for the subclass's addSplitDataUnit. saveToCache writes
 * in-memory units out and clean drops them from memory. The getDataUnitsAnd... methods first clean
 * other chromosomes, then reload units from the cache before reading. saveDataAndClean runs split,
 * save and clean in that order, and filter merges overlapping elements into Locations.
 */
package ch.braridor.viewer.data.component.track.data;

import ch.braridor.viewer.data.component.Chunk;
import ch.braridor.viewer.data.component.ISplittable;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.Locations;
import ch.braridor.viewer.data.component.WrapperFilter;
import ch.braridor.viewer.data.component.track.CachedDataChunks;
import ch.braridor.viewer.data.component.track.DataUnitChunks;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;
import ch.braridor.viewer.data.format.AbstractFile;
import ch.braridor.viewer.data.format.AbstractStreamMerger;
import ch.braridor.viewer.data.parser.AbstractParser;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.operation.AbstractOperation;
import ch.braridor.viewer.gui.tracks.AbstractCacheableTrack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.jcs.access.exception.CacheException;

public abstract class AbstractCacheableTrackData implements Serializable {

	private static final long serialVersionUID = 8681065938276465310L;

	private static final String IDSeparator = "_";

	/**
	 * Chunk width in coordinates; unit start keys are multiples of it, e.g. 0, 2000000, 4000000.
	 */
	public static final int dataUnitSize = 2000000;

	public static final int maxCachedDataUnits = 2000000;

	/**
	 * Maps each chromosome ID to its DataUnitChunks; every read and write below goes through
	 * getDatas() on this object.
	 */
	private CachedDataChunks data;

	private List<AbstractOperation> operations;

	private final String region;

	/**
	 * Set from System.nanoTime() at construction and passed to every cache call together with
	 * region, so cache entries are kept apart per instance.
	 */
	private final String uniqueID;

	private boolean isManualSaving;

	private AbstractFile fileLoadedFrom;

	public AbstractCacheableTrackData(String region) {
		this.region = region;
		this.uniqueID = Long.toString(System.nanoTime());
		this.operations = new ArrayList<AbstractOperation>();
		// The chunk map is built from the chromosome set known to DataFactory at construction
		// time.
		this.data = new CachedDataChunks(DataFactory.getChromosomes().getChromosomes()
				.keySet(), dataUnitSize);
	}

	public String getRegion() {

		return region;
	}

	public String getUniqueID() {

		return uniqueID;
	}

	public boolean isManualSaving() {

		return isManualSaving;
	}

	public void setManualSaving(boolean isManualSaving) {

		this.isManualSaving = isManualSaving;
	}

	public AbstractFile getFileLoadedFrom() {

		return fileLoadedFrom;
	}

	public void setFileLoadedFrom(AbstractFile fileLoadedFrom) {

		this.fileLoadedFrom = fileLoadedFrom;
	}

	/**
	 * With clean set, the in-memory units of every chromosome are dropped before the new units are
	 * filed under chromosomeID.
	 */
	public void finishUpdate(AbstractCacheableDataUnit[] dataUnits, String chromosomeID,
			boolean clean) {
		if (clean) {
			cleanAll();
		}
		for (AbstractCacheableDataUnit dataUnit : dataUnits) {
			addDataUnitAt(dataUnit, chromosomeID);
		}
	}

	public void saveToCache(String dataID, AbstractCacheableDataUnit data)
			throws CacheException {

		DataFactory.getData().addCachable(getUniqueID(), data, dataID, getRegion());
	}

	protected AbstractCacheableDataUnit getFromCache(String dataID) throws CacheException {

		return DataFactory.getData().getCachable(getUniqueID(), dataID, getRegion());
	}

	/**
	 * Looks up the cache with the bare chromosome ID as key, not a chromID_startID key from
	 * convertToID, and wraps the single result in an array.
	 */
	public AbstractCacheableDataUnit[] getFromCacheFor(String chromID)
			throws CacheException {

		return new AbstractCacheableDataUnit[]{ getFromCache(chromID) };
	}

	/**
	 * Group IDs are the chromosome keys; a null keep-list cleans every chromosome.
	 */
	public void cleanAllExcept(List<String> dataIDsToKeep) {

		Collection<String> ids = getGroupIDs();
		for (String dataID : ids) {
			if ((dataIDsToKeep == null) || !dataIDsToKeep.contains(dataID)) {
				clean(dataID);
			}
		}
	}

	public void cleanAll() {

		Collection<String> ids = getGroupIDs();
		for (String dataID : ids) {
			clean(dataID);
		}
	}

	public AbstractCacheableDataUnit[] getStreamedDataUnit(AbstractCacheableTrack track,
			AbstractParser parser, AbstractStreamMerger merger, String chromosomeID,
			int from, int to) throws Exception {

		return null;
	}

	/**
	 * True only when a source file is set and that file reports streaming.
	 */
	public boolean isStreaming() {

		boolean result = false;
		if ((getFileLoadedFrom() != null) && getFileLoadedFrom().isStreaming()) {
			result = true;
		}
		return result;
	}

	public void addOperationOnData(AbstractOperation operation) {

		operations.add(operation);
	}

	public List<AbstractOperation> getOperationsOnData() {

		return operations;
	}

	/**
	 * Writes each non-null unit under chromID_startID; empty chunks write nothing.
	 */
	public void saveToCache(String chromID) throws CacheException {

		for (Integer startID : getData(chromID).getStartIDs()) {
			String dataID = convertToID(chromID, startID);
			AbstractCacheableDataUnit dataUnit = getData(chromID).get(startID);
			if (dataUnit != null) {
				saveToCache(dataID, dataUnit);
			}
		}
	}

	public void saveToCache() throws CacheException {

		for (String chromID : getDatas().keySet()) {
			saveToCache(chromID);
		}
	}

	/**
	 * Reads only the in-memory chunks, not the cache. Bounds are inclusive at both ends: for
	 * from=2000000 and to=2500000, the chunk at 0 matches because its upper limit 2000000 >= from,
	 * and so does the chunk at 2000000.
	 */
	public AbstractCacheableDataUnit[] getFromCache(String chromID, int from, int to)
			throws CacheException {

		DataUnitChunks chunks = getData(chromID);
		List<AbstractCacheableDataUnit> result = new ArrayList<AbstractCacheableDataUnit>();
		for (int startID : getData(chromID).getStartIDs()) {
			int upperLimit = startID + dataUnitSize;
			if ((chunks.get(startID) != null) && (startID <= to)
					&& (upperLimit >= from)) {
				result.add(chunks.get(startID));
			}
		}
		return result.toArray(new AbstractCacheableDataUnit[result.size()]);
	}

	/**
	 * Null units are ignored, so a null handed over from a cache lookup adds nothing.
	 */
	public void addDataUnitAt(AbstractCacheableDataUnit data, String chromID) {

		if (data != null) {
			// Rounds the unit's lowest coordinate down to its chunk start, e.g. 4500000 / 2000000
			// = 2, times 2000000 gives 4000000.
			int startIndex = (data.getLowestMappableCoordinate() / dataUnitSize)
					* dataUnitSize;
			// The check uses strict >, so a span of exactly dataUnitSize is accepted.
			if ((data.getBiggestMappableCoordinate()
					- data.getLowestMappableCoordinate()) > dataUnitSize) {
				throw new IllegalArgumentException(
						"Error, data unit size or position is incorrect");
			}
			getDatas().get(chromID).put(startIndex, data);
		}
	}

	/**
	 * Keeps only the listed chromosomes in memory, then reloads every chunk of chromID from the
	 * cache when the chunks report their values as null.
	 */
	public AbstractCacheableDataUnit[] getDataUnitsAndReplaceAt(String chromID,
			List<String> dataIDsToKeep) throws CacheException {

		cleanAllExcept(dataIDsToKeep);

		DataUnitChunks dataUnits = getDataUnitChunks(chromID);
		if (dataUnits.isValuesNull()) {
			for (Integer startID : dataUnits.getStartIDs()) {
				AbstractCacheableDataUnit dataUnit = getFromCache(convertToID(chromID,
						startID));
				addDataUnitAt(dataUnit, chromID);
			}
		}
		return getDataUnitChunks(chromID).getAll();
	}

	/**
	 * Unlike getDataUnitsAndReplaceAt, reloads only the empty chunks that overlap [from, to]
	 * (inclusive, as in getFromCache), then returns the units between those bounds.
	 */
	public List<? extends AbstractCacheableDataUnit> getDataUnitsAndKeepAt(
			String chromID, int from, int to, List<String> dataIDsToKeep)
					throws CacheException {

		cleanAllExcept(dataIDsToKeep);

		DataUnitChunks dataUnits = getDataUnitChunks(chromID);
		for (Integer startID : dataUnits.getStartIDs()) {
			int upperLimit = startID + dataUnitSize;

			if ((dataUnits.get(startID) == null) && (startID <= to)
					&& (upperLimit >= from)) {
				AbstractCacheableDataUnit dataUnit = getFromCache(convertToID(chromID,
						startID));
				addDataUnitAt(dataUnit, chromID);
			}
		}
		return getDataUnitChunks(chromID).getBetween(from, to);
	}

	/**
	 * Returns {0, 0} when no chunk holds center; otherwise the chunk start and start plus
	 * dataUnitSize.
	 */
	public int[] getUpdateRange(String chromID, int center) {

		int[] range = new int[2];
		int from = getStartIDFor(chromID, center);
		if (from != -1) {
			int to = from + dataUnitSize;
			range[0] = from;
			range[1] = to;
		}
		return range;
	}

	public AbstractCacheableDataUnit[] getDataUnitsAt(String chromID) {

		AbstractCacheableDataUnit[] result = new AbstractCacheableDataUnit[0];
		if (chromID != null) {
			result = getDataUnitChunks(chromID).getAll();
		}
		return result;
	}

	public AbstractCacheableDataUnit getDataUnitAt(String chromID, int at) {

		return getData(chromID).getAt(at);
	}

	public Collection<String> getGroupIDs() {

		return getDatas().keySet();
	}

	public void clean(String chromID) {

		getData(chromID).clean();
	}

	/**
	 * Returns without change when the chromosome has no chunks or splittable is null. Each subset
	 * must start at or after its chunk start, and its last element must start below the chunk's
	 * upper limit, or an IllegalArgumentException is thrown.
	 */
	public void addAllAndSplit(ISplittable splittable, String chromID) {

		DataUnitChunks chunks = getDataUnitChunks(chromID);
		if ((chunks == null) || (splittable == null)) {
			return;
		}
		Map<Integer, ISplittable> splitScores = split(chunks, splittable);
		for (Integer startID : splitScores.keySet()) {
			int upperLimit = startID + chunks.getChunkSize();
			ISplittable newSplittable = splitScores.get(startID);

			if ((newSplittable.getFrom() >= startID)
					&& (newSplittable.getFrom(newSplittable.getNbrElements() - 1) < upperLimit)) {
				addSplitDataUnit(newSplittable, chromID);
			} else {
				throw new IllegalArgumentException(
						"Error, cannot add data stucture, it does not fit in its data chunk : "
								+ newSplittable.getFrom() + " < " + startID + " or "
								+ newSplittable.getTo() + " >= " + upperLimit);
			}
		}
	}

	protected abstract void addSplitDataUnit(ISplittable splittable, String chromID);

	/**
	 * Asks the splittable for a subset per chunk, passing start and start plus chunk size. Null or
	 * empty subsets are dropped, and the TreeMap keeps keys in ascending order.
	 */
	private Map<Integer, ISplittable> split(DataUnitChunks chunks, ISplittable toSplit) {

		Map<Integer, ISplittable> splitScores = new TreeMap<Integer, ISplittable>();
		for (Integer startID : chunks.getStartIDs()) {
			int upperLimit = startID + chunks.getChunkSize();
			ISplittable subset = toSplit.getSubset(startID, upperLimit);
			if ((subset != null) && (subset.getNbrElements() > 0)) {
				splitScores.put(startID, subset);
			}
		}
		return splitScores;
	}

	/**
	 * The upper bound is inclusive, so a boundary coordinate such as 2000000 satisfies both the
	 * chunk at 0 and the one at 2000000. The first start ID that getStartIDs yields wins, and -1
	 * means no chunk matched.
	 */
	public int getStartIDFor(String chromID, int coordinate) {

		DataUnitChunks dataUnits = getDataUnitChunks(chromID);
		for (Integer startID : dataUnits.getStartIDs()) {

			if ((coordinate >= startID) && (coordinate <= (startID + dataUnitSize))) {
				return startID;
			}
		}
		return -1;
	}

	/**
	 * Reads every chunk from the cache whatever is in memory and adds each lookup result
	 * unchecked, so the array has one entry per start ID.
	 */
	public AbstractCacheableDataUnit[] getFromCacheForChromosome(String chromID)
			throws CacheException {

		List<AbstractCacheableDataUnit> result = new ArrayList<AbstractCacheableDataUnit>();
		DataUnitChunks dataUnits = getDataUnitChunks(chromID);
		for (Integer startID : dataUnits.getStartIDs()) {
			AbstractCacheableDataUnit dataUnit = getFromCache(convertToID(chromID,
					startID));
			result.add(dataUnit);
		}
		return result.toArray(new AbstractCacheableDataUnit[result.size()]);
	}

	/**
	 * Returns an empty list when the chromosome has no chunks.
	 */
	public List<? extends AbstractCacheableDataUnit> getDataUnitsBetween(String chromID,
			int from, int to) {

		List<? extends AbstractCacheableDataUnit> result = new ArrayList<AbstractCacheableDataUnit>();
		DataUnitChunks chunks = getDataUnitChunks(chromID);
		if (chunks != null) {
			result = chunks.getBetween(from, to);
		}
		return result;
	}

	/**
	 * Without a filter chunk, the whole chromosome 0..chromLength is one location. When the filter
	 * names chromosomes and this one is absent, the result is empty.
	 */
	public Locations filter(WrapperFilter filter, String chromID, int chromLength)
			throws CacheException {

		Locations locations = new Locations();
		Chunk filterLocation = filter.getChunk();
		if (filterLocation == null) {
			locations.add(new Location("", chromID, 0, chromLength));
			return locations;
		}
		Collection<String> filterChromIDs = filter.getChromIDs();
		if ((filterChromIDs != null) && !filterChromIDs.isEmpty()
				&& !filterChromIDs.contains(chromID)) {
			return locations;
		}
		int filterFrom = filterLocation.getFrom();
		int filterTo = filterLocation.getTo();

		int locationStart = Integer.MIN_VALUE;
		int locationEnd = Integer.MIN_VALUE;

		// get all data that matches the location
		List<? extends AbstractCacheableDataUnit> dataUnits = getDataUnitsAndKeepAt(
				chromID, filterFrom, filterTo, new ArrayList<String>());

		// Passing an empty keep-list above cleans every chromosome's in-memory units, this one
		// included, so the units scanned here are those reloaded from the cache.
		for (int i = 0; i < dataUnits.size(); i++) {
			AbstractCacheableDataUnit dataUnit = dataUnits.get(i);
			for (int j = 0; j < dataUnit.getNbrElements(); j++) {
				int elementEnd = dataUnit.getTo(j);
				// Elements ending before filterFrom are skipped. The break below assumes elements
				// are ordered by start and ends only the current unit's loop.
				if (elementEnd >= filterFrom) {
					int elementStart = dataUnit.getFrom(j);
					if (elementStart > filterTo) {
						break;
					}
					if (locationStart == Integer.MIN_VALUE) {
						locationStart = elementStart;
						locationEnd = elementEnd;
					} else if (elementStart > (locationEnd + 1)) {
						locations.add(new Location("", chromID, locationStart,
								locationEnd));
						locationStart = elementStart;
						locationEnd = elementEnd;
					} else {
						locationEnd = Math.max(elementEnd, locationEnd);
					}
				}
			}
		}
		// When nothing matched, locationStart is still MIN_VALUE and nothing is added.
		if (locationStart != Integer.MIN_VALUE) {
			// no matching found for the following elements,
			// just add these found before
			locations.add(new Location("", chromID, locationStart, locationEnd));
		}
		return locations;
	}

	/**
	 * Returns the first unit whose from..to contains the coordinate, inclusive, or null.
	 */
	AbstractCacheableDataUnit dataUnitFor(
			List<? extends AbstractCacheableDataUnit> dataUnits, int from) {

		for (AbstractCacheableDataUnit dataUnit : dataUnits) {
			if ((dataUnit.getFrom() <= from) && (dataUnit.getTo() >= from)) {
				return dataUnit;
			}
		}
		return null;
	}

	/**
	 * Sorts the caller's list in place, then fetches units between the first location's start and
	 * the last location's end.
	 */
	final List<? extends AbstractCacheableDataUnit> getDataUnitsFor(String chromID,
			List<Location> locations) {

		List<? extends AbstractCacheableDataUnit> result = new ArrayList<AbstractCacheableDataUnit>();
		if (locations != null) {
			Collections.sort(locations);
			int fromCandidates = locations.get(0).getFrom();
			int toCandidates = locations.get(locations.size() - 1).getTo();
			result = getDataUnitsBetween(chromID, fromCandidates, toCandidates);
		}
		return result;
	}

	public DataUnitChunks getDataUnitChunks(String chromID) {

		return getData(chromID);
	}

	Map<String, DataUnitChunks> getDatas() {

		return data.getData();
	}

	public CachedDataChunks getData() {

		return this.data;
	}

	public void setData(CachedDataChunks data) {

		this.data = data;
	}

	private DataUnitChunks getData(String chromID) {

		return getDatas().get(chromID);
	}

	/**
	 * E.g. "chr1" and 4000000 give "chr1_4000000".
	 */
	public final static String convertToID(final String chromID, int startID) {

		return chromID + IDSeparator + startID;
	}

	public final static String[] convertFromID(final String ID) {

		// A chromosome ID that itself contains "_" yields more than two tokens, so the method
		// throws for it.
		String[] tokens = ID.split(IDSeparator);
		if (tokens.length != 2) {
			throw new IllegalArgumentException(
					"Error, data unit ID format is not correct : " + ID);
		}
		return tokens;
	}

	/**
	 * Returns without change for a null or unknown chromosome. Saving must come before cleaning,
	 * because clean drops the in-memory units that saveToCache writes.
	 */
	public static final void saveDataAndClean(AbstractCacheableTrackData trackData,
			ISplittable splittable, String chromosome) throws CacheException {

		if ((chromosome == null)
				|| !DataFactory.getChromosomes().isAChromosome(chromosome)) {
			return;
		}
		trackData.addAllAndSplit(splittable, chromosome);
		trackData.saveToCache(chromosome);
		trackData.clean(chromosome);
	}
}
