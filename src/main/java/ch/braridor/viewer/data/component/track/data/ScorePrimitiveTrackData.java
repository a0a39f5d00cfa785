/*
 * Holds a score track whose data arrives in chromosome ranges, tracks which ranges have been
 * requested, and fetches the rest. getStreamedDataUnit records each requested range in a
 * per-instance download manager and in one static manager shared by all instances. It merges both
 * sources of missing chunks and either hands them to a stream merger, or turns them into URL query
 * suffixes that parseFile downloads and parses into the cache. Units added through
 * addSplitDataUnit widen the track-wide min and max, and the range queries read back the stored
 * units that overlap.
 */
package ch.braridor.viewer.data.component.track.data;

import ch.braridor.viewer.data.component.Chunk;
import ch.braridor.viewer.data.component.ISplittable;
import ch.braridor.viewer.data.component.SortedSplittableChunks;
import ch.braridor.viewer.data.component.WrapperScores;
import ch.braridor.viewer.data.component.track.DownloadManager;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableScoreDataUnit;
import ch.braridor.viewer.data.component.track.dataunit.ScorePrimitiveDataUnit;
import ch.braridor.viewer.data.format.AbstractFile;
import ch.braridor.viewer.data.format.AbstractStreamMerger;
import ch.braridor.viewer.data.parser.AbstractParser;
import ch.braridor.viewer.gui.tracks.AbstractCacheableTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.jcs.access.exception.CacheException;

public class ScorePrimitiveTrackData extends AbstractCacheableScoreTrackData {

	private static final long serialVersionUID = -3935452653025909989L;

	public static final String CHROMOSOME_PREFIX = "chromosome";
	public static final String FROM_PREFIX = "from";
	public static final String TO_PREFIX = "to";

	/**
	 * Chunks recorded by this instance only; comparing them with the shared manager finds ranges
	 * another instance has recorded but this one has not loaded.
	 */
	private final DownloadManager localDownloadManager;
	/**
	 * Static, so each getStreamedDataUnit call on any instance adds its range to the same chunk
	 * sets.
	 */
	private static final DownloadManager globalDownloadManager = new DownloadManager();

	/** normalization factor compare to the original value, non modified */
	private float normalizationFactor = Float.NaN;

	public ScorePrimitiveTrackData(String region) {
		super(region);
		localDownloadManager = new DownloadManager();
	}

	/**
	 * Accepts either a WrapperScores, which is converted to a data unit, or an object that must
	 * already be a ScorePrimitiveDataUnit, since any other type throws ClassCastException; after
	 * storing the unit, the track min and max are widened to include the unit's own range.
	 */
	@Override
	protected void addSplitDataUnit(ISplittable splittable, String chromID) {
		ScorePrimitiveDataUnit dataUnit;
		if (splittable instanceof WrapperScores)
			dataUnit = ((WrapperScores) splittable).toDataUnit();
		else
			dataUnit = (ScorePrimitiveDataUnit) splittable;
		addDataUnitAt(dataUnit, chromID);
		setMin(Math.min(dataUnit.getMin(), getMin()));
		setMax(Math.max(dataUnit.getMax(), getMax()));
	}

	/**
	 * Collects the units overlapping the range and lets AbstractCacheableScoreDataUnit compute
	 * both extremes over them for from..to.
	 */
	@Override
	public float[] getMinAndMax(String chromID, int from, int to) {
		ScorePrimitiveDataUnit[] dataUnits = getDataUnitsBetween(chromID, from, to).toArray(new ScorePrimitiveDataUnit[0]);
		return AbstractCacheableScoreDataUnit.getMinAndMax(dataUnits, from, to);

	}


	/**
	 * Null units are ignored; if no element overlaps, the start value comes back unchanged,
	 * Float.MAX_VALUE for a minimum and -Float.MAX_VALUE for a maximum.
	 */
	@Override
	protected float getExtremeValue(String chromID, int from, int to, boolean isMin) {
		ScorePrimitiveDataUnit[] dataUnits = getDataUnitsBetween(chromID, from, to).toArray(new ScorePrimitiveDataUnit[0]);
		float result;
		if (isMin)
			result = Float.MAX_VALUE;
		else
			result = -Float.MAX_VALUE;
		for (ScorePrimitiveDataUnit data : dataUnits) {
			if (data != null) {
				int nbrElements = data.getNbrElements();
				int tempFrom = 0;
				int tempTo = 0;
				for (int i = 0; i < nbrElements; i++) {
					tempFrom = data.getFrom(i);
					tempTo = data.getTo(i);
					// Overlap is inclusive at both ends, so an element 5..10 counts when from is
					// 10; once an element starts after to, the rest of that unit is skipped, which
					// relies on its elements being ordered by start.
					if (tempTo < from)
						continue;
					else if (tempFrom > to)
						break;
					float tempScore = data.getScore(i);

					if ((isMin && tempScore < result) || (!isMin && tempScore > result))
						result = tempScore;
				}

			}
		}
		return result;
	}

	/**
	 * Returns newly parsed units only on the direct download path; with a merger, or when nothing
	 * is missing, the result is an empty array.
	 */
	@Override
	public AbstractCacheableDataUnit[] getStreamedDataUnit(AbstractCacheableTrack track, AbstractParser parser, AbstractStreamMerger merger, String chromID, int from, int to)
			throws Exception {
		// complete the chunks data for this chromosome by adding from and to
		globalDownloadManager.getChunks(chromID).add(from, to, false);
		// The list returned here becomes the start of the missing set, and the range is recorded
		// before any download is tried.
		List<Chunk> missing = localDownloadManager.getChunks(chromID).add(from, to, false);
		// get the missing current chunks by comparing the global and local
		// chunks
		List<Chunk> missingCompared = globalDownloadManager.getChunks(chromID).diffFixedSize(localDownloadManager.getChunks(chromID));
		// Recording these chunks locally now keeps the next call from reporting them as missing
		// again.
		for (Chunk missingChunk : missingCompared) {
			localDownloadManager.getChunks(chromID).add(missingChunk.getFrom(), missingChunk.getTo(), false);
		}
		// contains relies on Chunk equality, so a chunk found by both routes is queued once.
		for (Chunk chunk : missingCompared) {
			if (!missing.contains(chunk))
				missing.add(chunk);
		}

		// Sorting puts the query suffixes in chunk order.
		Collections.sort(missing);
		setMissingChunks(chromID, missing);

		List<AbstractCacheableDataUnit> dataUnits = new ArrayList<>();
		if (!getMissingChunks(chromID).isEmpty()) {
			// One suffix per missing chunk; with a merger the coordinates are handed over and no
			// units are returned from here.
			String[] coordinates = buildArguments(getMissingChunks(chromID), chromID);
			if (merger != null) {

				merger.merge(track, this, chromID, coordinates);

			} else {
				// On any failure the requested from..to range is removed from the local chunks so
				// a later call sees it as missing again; the exception is swallowed and the result
				// is empty.
				try {
					// download missing data
					AbstractCacheableDataUnit[] tempDataUnits = null;
					for (String coordinate : coordinates) {
						// The suffix starts with &, so it extends a URL that already has a query
						// part.
						String query = getFileLoadedFrom().getUrl().toExternalForm() + coordinate;
						// parseFile returns every cached unit for the chromosome, so only the
						// result of the last call is kept.
						tempDataUnits = parseFile(this, parser, query, chromID);
					}
					dataUnits.addAll(Arrays.asList(tempDataUnits));
				} catch (Exception e) {
					// exception happen, removed chunks from localDownload Manager
					localDownloadManager.getChunks(chromID).remove(from, to);
				}
			}
		} else {
			// Nothing is missing, yet the merger's counter is still incremented once for this
			// call.
			if (merger != null)
				merger.incrementCounter();
		}
		return dataUnits.toArray(new AbstractCacheableDataUnit[dataUnits.size()]);
	}


	/**
	 * Looks up one cache entry per chunk start ID recorded for the chromosome; null entries are
	 * skipped, so the array can be shorter than the chunk list.
	 */
	@Override
	public AbstractCacheableDataUnit[] getFromCacheFor(String chromID) throws CacheException {

		List<AbstractCacheableDataUnit> dataUnits = new ArrayList<AbstractCacheableDataUnit>();
		for (Integer startID : getDataUnitChunks(chromID).getStartIDs()) {
			AbstractCacheableDataUnit dataUnit = getFromCache(convertToID(chromID, startID));
			if (dataUnit != null)
				dataUnits.add(dataUnit);
		}
		return dataUnits.toArray(new AbstractCacheableDataUnit[dataUnits.size()]);
	}

	/**
	 * Reads the query through the parser into data, then returns every cached unit of the
	 * chromosome, not only those from this query; data must be a ScorePrimitiveTrackData or the
	 * cast throws ClassCastException.
	 */
	public static final AbstractCacheableDataUnit[] parseFile(AbstractCacheableTrackData data, AbstractParser parser, String query, String chromosomeID) throws Exception {
		AbstractFile file = new AbstractFile(query, false);
		parser.read(file, data);
		ScorePrimitiveTrackData temp = (ScorePrimitiveTrackData) data;
		return temp.getFromCacheFor(chromosomeID);
	}

	/**
	 * Builds one suffix per chunk in list order, e.g. a chunk 100..200 on chromosome chr1 gives
	 * &chromosome=chr1&from=100&to=200; an empty list gives an empty array.
	 */
	public static String[] buildArguments(List<? extends Chunk> missingChunks, String chromosomeID) {
		String[] results = new String[missingChunks.size()];
		for (int i = 0; i < missingChunks.size(); i++) {
			Chunk chunk = missingChunks.get(i);
			String result = "&" + CHROMOSOME_PREFIX + "=" + chromosomeID + "&" + FROM_PREFIX + "=" + chunk.getFrom() + "&" + TO_PREFIX + "=" + chunk.getTo();
			results[i] = result;

		}
		return results;
	}

	/**
	 * NaN until a factor is set.
	 */
	public float getNormalizationFactor() {
		return normalizationFactor;
	}

	public void setNormalizationFactor(float normalizationFactor) {
		this.normalizationFactor = normalizationFactor;
	}
	
	/**
	 * These deprecated accessors read and write the per-instance download manager only, never the
	 * shared one.
	 */
	@Deprecated
	public SortedSplittableChunks getChunks(String chromosome) {
		return localDownloadManager.getChunks(chromosome);
	}

	@Deprecated
	public Map<String, SortedSplittableChunks> getChunks() {
		return localDownloadManager.getChunks();
	}

	@Deprecated
	public void setMissingChunks(String chromID, List<Chunk> missingChunks) {
		localDownloadManager.setMissingChunks(chromID, missingChunks);
	}

	@Deprecated
	public List<Chunk> getMissingChunks(String chromID) {
		return localDownloadManager.getMissingChunks(chromID);
	}

}
