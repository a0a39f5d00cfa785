package ch.braridor.viewer.plugins.impl.bam;

import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.factories.DataFactory;

import java.util.List;

import javax.swing.SwingWorker;

/**
 * <code>BAMWorkerLoad</code> is the worker loading BAM data into the cache
 *
 */
class BAMWorkerLoad extends SwingWorker<Void, Boolean> {

	/** the track */
	private final BAMTrack track;
	/** the current chromosome ID */
	private final String chromID;

	/**
	 * The BAMWorkerLoad.
	 * @param bamTrack 		the BAM track
	 * @param chromID 		the chromosome ID
	 */
	BAMWorkerLoad(BAMTrack bamTrack, String chromID) {
		this.track = bamTrack;
		this.chromID = chromID;
	}

	@Override
	protected Void doInBackground() throws Exception {

		int totalSize =  DataFactory.getChromosomes().getChromosome(this.chromID).getLength();
		// the chromosome is loaded in chunks of 2,000,000 nt
		int lastChunk = (int) Math.round(Math.ceil(totalSize / (double) AbstractCacheableTrackData.dataUnitSize));

		for (int currentChunk = 0; currentChunk < lastChunk; currentChunk++) {
			int startID = currentChunk * AbstractCacheableTrackData.dataUnitSize;
			int end = startID + AbstractCacheableTrackData.dataUnitSize;
			this.track.getModel().fillDataUnits(this.chromID, startID, end);
			// The published value is ignored. publish only triggers process() on the event thread
			// so the track repaints as chunks arrive. Several publishes may be merged into one
			// repaint.
			publish(new Boolean[0]);
		}

		// The cache is saved only after every chunk has loaded. An exception from fillDataUnits
		// skips the save.
		this.track.getModel().saveToCache(this.chromID);

		return null;
	}

	@Override
	protected void process(List<Boolean> chunks) {
		this.track.repaintViews(true);
	}

}
