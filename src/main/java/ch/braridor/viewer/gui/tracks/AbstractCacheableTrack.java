/*
 * Loads a track's data units for the visible range when the chromosome selection changes, choosing
 * between a locally loaded file and server streaming. A local file goes through update, which
 * keeps the units for the range and notifies observers. A streaming file with remote access
 * enabled goes through updateStreaming, which asks the model for a request range around the view
 * center. The model and format are fixed at construction and read back through the getters.
 */
package ch.braridor.viewer.gui.tracks;

import ch.braridor.viewer.control.ChromosomeSelectionEvent;
import ch.braridor.viewer.control.TrackPropertyModifiedObserver;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.Locations;
import ch.braridor.viewer.data.component.WrapperFilter;
import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;
import ch.braridor.viewer.data.format.AbstractFile;
import ch.braridor.viewer.data.format.AbstractFormat;
import ch.braridor.viewer.data.format.AbstractStreamMerger;
import ch.braridor.viewer.enums.EnumTrackProperty;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.utils.Utils;

import org.apache.jcs.access.exception.CacheException;

public abstract class AbstractCacheableTrack extends AbstractTrack implements IFilterable {

	private final AbstractCacheableTrackData model;
	private final AbstractFormat format;

	public AbstractCacheableTrack(AbstractCacheableTrackData model, AbstractFormat format) {
		this.model = model;		
		this.format = format;

		setGroupable(true);
	}

	@Override
	protected void chromosomeSelectionChild(ChromosomeSelectionEvent event, ITrackView view) {

		AbstractFile file = getModel().getFileLoadedFrom();

		int from = view.getFrom();
		int to = view.getTo();
		String chromID = view.getChromosomeID();

		// perform cache access
		try {

			// The glass state is set before any data access and cleared in the finally block, so
			// the early return and the error path both release it.
			Utils.setGlassState(true);

			int width = to - from;
			// Integer halving, e.g. from 1000 to 3000 gives width 2000 and center 2000, while from
			// 0 to 5 gives width 5 and center 2.
			int center = from + width/2;


			// True only for a non-null streaming file while remote data source access is enabled.
			boolean downloadStreaming = (file != null) && file.isStreaming() && DataFactory.getRemoteDataSourceAccess().isEnabled();

			// we access the server
			if ((file == null) || file.isStreaming()) {
				if (downloadStreaming) {
					updateStreaming(event, view, center);
				} else {
					// A track with no file, or a streaming file without remote access, returns
					// without loading anything, and finally still clears the glass state.
					return;
				}

			} else {
				update(chromID, from, to);
			}
			
		} catch (Exception e) {
			// Errors are shown to the user rather than rethrown, so the selection handling ends
			// here.
			Utils.displayDetailedMessage("Error, cannot get data from cache", e);
			return;
		} finally {
			Utils.setGlassState(false);
		}

	}

	@Override
	public Locations filter(WrapperFilter filter, String chromID, int chromLength) throws CacheException {
		return getModel().filter(filter, chromID, chromLength);
	}

	private void update(final String chromID,
			final int from,
			final int to) throws CacheException {
		getModel().getDataUnitsAndKeepAt(chromID, from, to, getChromosomesUsed());
		// After keeping the units for the range, observers receive STREAM_DATA_NOT_UPDATED with
		// the requested location.
		TrackPropertyModifiedObserver.getObserver().fireTrackPropertyModified(this, EnumTrackProperty.STREAM_DATA_NOT_UPDATED, new Location(null, chromID, from, to));
	}

	private void updateStreaming(final ChromosomeSelectionEvent event, final ITrackView view, final int center) throws Exception {
		final String chromID = view.getChromosomeID();		
		// The model derives the request range from the center, with range[0] as its start and
		// range[1] as its end.
		int[] range = getModel().getUpdateRange(chromID, center);

		final int requestFrom = range[0];
		final int requestTo = range[1];

		AbstractCacheableDataUnit[] dataUnits = null;
		// The server is queried only when the event is not a drag and streaming is enabled;
		// otherwise the chromosome's cached units are used instead.
		boolean update = !event.isDragging() && isEnabledStreaming();

		if (update) {

			// On a new chromosome the model replaces its data units before the streamed request.
			if (view.isNewChromosome()) {
				getModel().getDataUnitsAndReplaceAt(chromID, getChromosomesUsed());
			}

			final AbstractStreamMerger merger = getFormat().getMerger();

			dataUnits = getModel().getStreamedDataUnit(this, getFormat().getParser(), merger, chromID, requestFrom, requestTo);

			// Observers are notified here only when the format has no merger, and a null result is
			// reported as not updated.
			if (merger == null) {

				Location location = new Location(null, chromID, requestFrom, requestTo);

				if (dataUnits == null) {
					TrackPropertyModifiedObserver.getObserver().fireTrackPropertyModified(this, EnumTrackProperty.STREAM_DATA_NOT_UPDATED, location);
				} else {
					TrackPropertyModifiedObserver.getObserver().fireTrackPropertyModified(this, EnumTrackProperty.STREAM_DATA_UPDATED, location);
				}
			}

		} else {

			dataUnits = getModel().getFromCacheFor(chromID);
			// Passes clean as false when finishing with cached units.
			finishUpdate(dataUnits, chromID, false);
		}
	}

	private void finishUpdate(AbstractCacheableDataUnit[] dataUnits, String chromID) {
		getModel().finishUpdate(dataUnits, chromID, true);
	}

	private void finishUpdate(AbstractCacheableDataUnit[] dataUnits, String chromID, boolean clean) {
		getModel().finishUpdate(dataUnits, chromID, clean);
	}

	public AbstractCacheableTrackData getModel() {
		return model;
	}

	public AbstractFormat getFormat() {
		return format;
	}
}
