package ch.braridor.viewer.data.format;

import ch.braridor.viewer.Viewer;
import ch.braridor.viewer.control.TrackPropertyModifiedObserver;
import ch.braridor.viewer.control.UserInputStatusObserver;
import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.parser.AbstractParser;
import ch.braridor.viewer.enums.EnumTrackProperty;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.actions.SwingWorkerParent;
import ch.braridor.viewer.gui.tracks.AbstractCacheableTrack;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.utils.Utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JFrame;
import javax.swing.SwingWorker;

/**
 * A stream merger exploits the fact that tracks are regularly repainted
 * to merge the same type of data coming from one (or several) source(s).
 * This minimizes the number of online requests sent by the software to
 * the external data providers.
 */
public abstract class AbstractStreamMerger implements PropertyChangeListener {
	/**
	 * List of all data.
	 */
	private final List<AbstractCacheableTrackData> datas;

	/**
	 * Type of track using this stream merger.
	 */
	private final Class<? extends AbstractTrack> type;

	/**
	 * Counter of merge requests.
	 */
	private int counter;

	/**
	 * Parser attached to the merger.
	 */
	private final AbstractParser parser;

	/**
	 * Swing worker.
	 */
	private SwingWorkerStream swingWorkerStream;

	/**
	 * ID of the chromosome.
	 */
	private String chromID;

	/**
	 * Coordinates.
	 */
	private String[] coordinates;

	/**
	 * List of all tracks attached to the data.
	 */
	private final List<AbstractCacheableTrack> tracks;

	/**
	 * Number of data items missing after the previous attempt, or -1 if none.
	 */
	private int lastMissingCount = -1;

	/////////////////////////////////////////////////////////////////////////
	// Constructors
	/////////////////////////////////////////////////////////////////////////
	/**
	 * Constructor.
	 */
	public AbstractStreamMerger(Class<? extends AbstractTrack> type, AbstractParser parser) {
		this.datas = new ArrayList<AbstractCacheableTrackData>();
		this.tracks = new ArrayList<AbstractCacheableTrack>();
		this.type = type;
		this.parser = parser;
	}

	/////////////////////////////////////////////////////////////////////////
	// Main methods
	/////////////////////////////////////////////////////////////////////////
	/**
	 * Merges tracks and corresponding data together.
	 */
	public void merge(AbstractCacheableTrack track, AbstractCacheableTrackData data, String chromID, String[] coordinates) {
		// Only the latest region is kept. Every queued track is fetched for the chromosome and
		// coordinates of the last merge call.
		this.chromID = chromID;
		this.coordinates = coordinates;

		// tracks and datas grow in step: index i of one belongs to index i of the other.
		// propertyChange relies on this pairing through indexOf.
		this.tracks.add(track);
		this.datas.add(data);

		// Merge requests are batched here, so that one query serves all tracks of this type.
		incrementCounter();
	}

	/**
	 * Propagates a property change.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void propertyChange(PropertyChangeEvent evt) {

		// Events from any other source are ignored, including those from an earlier worker
		// replaced by launchWorker.
		if (evt.getSource() == swingWorkerStream) { // retrieves data fetched
			String errorMessage = "Error while getting streamed query results";
			// Only the DONE state is acted on; progress and other property events pass through.
			if ("state".equals(evt.getPropertyName()) && evt.getNewValue().equals(SwingWorker.StateValue.DONE)) {
				// disconnects listener
				swingWorkerStream.removePropertyChangeListener(this);
				List<AbstractCacheableTrackData> missing = null;
				try {
					// The worker result lists the data still unfilled. If get throws, missing
					// stays null and the finally block takes the success path.
					missing = (List<AbstractCacheableTrackData>) swingWorkerStream.get();
				} catch (InterruptedException e) {
					Utils.displayDetailedMessage(errorMessage, e);
				} catch (ExecutionException e) {
					Utils.displayDetailedMessage(errorMessage, e);
				} finally {
					// retries only while each attempt fills more data; otherwise the fetch ends here
					if (missing != null && !missing.isEmpty() && (lastMissingCount < 0 || missing.size() < lastMissingCount)) {
						lastMissingCount = missing.size();
						/*
						 * List of tracks that were associated with missing
            			 * data and must hence be queried again.
            			 */
						List<AbstractCacheableTrack> missingTracks = new ArrayList<AbstractCacheableTrack>();

						for (AbstractCacheableTrackData missingData : missing) {
							// indexOf uses equals, so if two queued data items are equal, both map
							// to the first one's track.
							missingTracks.add(tracks.get(datas.indexOf(missingData)));
						}

						// computes complementary valid tracks
						List<AbstractCacheableTrack> successfulTracks = new ArrayList<AbstractCacheableTrack>(tracks);
						// The successful tracks are copied before postDataActions, whose reset
						// empties both lists. The missing pairs are then re-added in matching
						// order, which keeps the index pairing for the retry.
						successfulTracks.removeAll(missingTracks);

						// removes wait icon, marks track as updated and repaints
						postDataActions(successfulTracks);

						// put them back in the lists
						this.datas.addAll(missing);
						this.tracks.addAll(missingTracks);

						// restart the process
						this.launchWorker(this.chromID, this.coordinates);
					} else {
						lastMissingCount = -1;
						successfulQuery();
					}
				}
			}
		} // end of if
	}

	private void successfulQuery() {
		UserInputStatusObserver.getObserver().fireUserInputStatusChanged(this, true, true, false);

		// The count is taken before postDataActions, because its reset empties the list.
		int nbrTracks = this.tracks.size();

		// removes wait icon, marks track as updated and repaints
		postDataActions(tracks);

		TrackPropertyModifiedObserver.getObserver().fireTrackPropertyModified(this, EnumTrackProperty.STREAM_DATA_UPDATED, nbrTracks);
	}

	/**
	 * Removes wait icon and repaints tracks.
	 */
	private void postDataActions(List<AbstractCacheableTrack> tracks) {
		removeWaitIcon(tracks);
		repaintTracks(tracks);
		// Clears every queued track and data item, not just those passed in.
		reset();
	}

	/**
	 * Removes all icons.
	 */
	private void removeWaitIcon(List<AbstractCacheableTrack> tracks) {
		for (AbstractCacheableTrack track : tracks) {
			track.setDisplayWaitIcon(false);
		}
	}

	/**
	 * Repaints all tracks.
	 */
	private void repaintTracks(List<AbstractCacheableTrack> tracks) {
		for (AbstractCacheableTrack track : tracks) {
			track.repaint(true);
		}
	}

	/////////////////////////////////////////////////////////////////////////
	// Getters and setters
	/////////////////////////////////////////////////////////////////////////

	/**
	 * Returns the number of tracks of the same type.
	 */
	public int getTrigger() {
		// This value is the batch size that incrementCounter waits for.
		return Viewer.getDesktop().getPanelChromosomeAndTracks().getNumberTracksOfType(this.type, true);
	}

	/**
	 * Updates the counter of requests.
	 */
	public void incrementCounter() {
		// A fetch starts once as many merges have arrived as there are tracks of this type. For
		// example, with three such tracks, the third merge launches one query for all three. A
		// count of zero triggers on every call.
		this.counter++;
		if (this.counter >= this.getTrigger()) {
			this.counter = 0;
			// The counter resets even when nothing is queued.
			if (!this.datas.isEmpty()) {
				this.lastMissingCount = -1;
				this.launchWorker(this.getChromID(), this.getCoordinates());
			}
		}
	}

	/**
	 * Resets data lists.
	 */
	private void reset() {
		this.datas.clear();
		this.tracks.clear();
	}

	/**
	 * Queries data for the given coordinates.
	 */
	public abstract List<AbstractCacheableTrackData> query(String chromID, String[] coordinates) throws Exception;

	/**
	 * Launches a swing worker to fill tracks data.
	 */
	public void launchWorker(String chromID, String[] coordinates) {
		UserInputStatusObserver.getObserver().fireUserInputStatusChanged(this, true, false, false);
		// Null entries are skipped here.
		for (AbstractCacheableTrack track : tracks) {
			if (track != null) {
				track.setDisplayWaitIcon(true);
				track.displayWaitingIcon();
				track.repaint(true);
			}
		}
		TrackPropertyModifiedObserver.getObserver().fireTrackPropertyModified(this, EnumTrackProperty.STREAM_DATA_WAITING, null);
		// The new worker replaces the old reference. Later events from an earlier worker fail the
		// source check in propertyChange.
		this.swingWorkerStream = new SwingWorkerStream(GUIBuilder.getFrame(), chromID, coordinates);
		this.swingWorkerStream.addPropertyChangeListener(this);
		this.swingWorkerStream.execute();
	}

	public String getChromID() {
		return this.chromID;
	}

	public int getCounter() {
		return this.counter;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	public List<AbstractCacheableTrackData> getDatas() {
		return this.datas;
	}

	public List<AbstractCacheableTrack> getTracks() {
		return this.tracks;
	}

	public AbstractParser getParser() {
		return this.parser;
	}

	public String[] getCoordinates() {
		return this.coordinates;
	}

	/////////////////////////////////////////////////////////////////////////
	// Inner classes
	/////////////////////////////////////////////////////////////////////////

	/**
	 * This part is responsible for getting the results of queries.
	 */
	private class SwingWorkerStream extends SwingWorkerParent {
		/**
		 * Chromosome.
		 */
		private final String chromID;

		/**
		 * Region.
		 */
		private final String[] coordinates;

		/**
		 * SwingWorkerStream constructor.
		 */
		public SwingWorkerStream(JFrame frame, String chromID, String[] coordinates) {
			super(frame);
			this.chromID = chromID;
			this.coordinates = coordinates;
		}

		@Override
		protected Object doInBackgroundChild() throws Exception {
			updateDialog(true, "Waiting for data...");
			// This runs off the event thread. The returned list holds the data left unfilled,
			// which propertyChange re-queues for another attempt.
			return AbstractStreamMerger.this.query(chromID, coordinates);
		}

	}
}
