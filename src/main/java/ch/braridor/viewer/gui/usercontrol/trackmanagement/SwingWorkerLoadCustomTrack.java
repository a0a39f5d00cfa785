/*
 * A background worker that loads each file of a WrapperLoadableFiles through its format. Each
 * cacheable data item is either saved to the cache or, when saved manually, has its units fetched
 * for the chromosome ID, and then becomes one track. While each file is parsed the worker listens
 * to the parser's property changes and turns chromosome events into progress. Cancellation is
 * checked after each file, so an early stop returns the tracks built so far.
 */
package ch.braridor.viewer.gui.usercontrol.trackmanagement;

import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.format.AbstractFile;
import ch.braridor.viewer.data.format.AbstractFormat;
import ch.braridor.viewer.gui.actions.SwingWorkerParent;
import ch.braridor.viewer.gui.tracks.AbstractCacheableTrack;
import ch.braridor.viewer.gui.tracks.AbstractTrack;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.apache.jcs.access.exception.CacheException;

public class SwingWorkerLoadCustomTrack extends SwingWorkerParent implements PropertyChangeListener {

	private final WrapperLoadableFiles wrapperFiles;
	private final String chromID;
	/**
	 * Only stored and returned here; nothing in this worker reads it.
	 */
	private boolean isFirst;
	

	public SwingWorkerLoadCustomTrack(JFrame parentFrame, WrapperLoadableFiles wrapperFile, String chromID) {
		super(parentFrame);
		this.wrapperFiles = wrapperFile;
		this.chromID = chromID;
	}

	@Override
	protected Object doInBackgroundChild() throws Exception {
		return createCustomTrack();
	}

	private AbstractTrack[] createCustomTrack() throws Exception {

		updateDialog(false, "Loading data");
		// Tracks created from the loaded files
		List<AbstractTrack> customTracks = new ArrayList<>();

		int total = wrapperFiles.getFiles().length;
		for (int i = 0; i<total; i++) {
			AbstractFile file = wrapperFiles.getFiles()[i];

			// The counter is 1-based: the second of three files shows "2/3".
			updateDialog(false, "Loading file " + file.getName() + "\n" + (i+1) + "/" + total);
			
			AbstractFormat format = wrapperFiles.getFormat(i);

			// setting chromosome listener
			format.getParser().setNewPropertyChangeSupport( this );

			AbstractCacheableTrackData[] data = format.getCacheableData(file);
			
			for (AbstractCacheableTrackData cachedData : data) {
				
				cachedData.setFileLoadedFrom( file );

				// Save data and create its track
				saveCachable(customTracks, format, cachedData);
				
			}

			// removing listener 
			format.getParser().getPropertyChangeSupport().removePropertyChangeListener( this );
			
			// Cancellation is only noticed between files, so the current file always finishes.
			if (isCancelling())
				break;
		}

		return customTracks.toArray(new AbstractTrack[customTracks.size()]);
	}
	
	private void saveCachable(List<AbstractTrack> customTracks, AbstractFormat format, AbstractCacheableTrackData data) throws CacheException {
		if (data == null)
			throw new IllegalArgumentException("Error, model cannot be null");
		
		updateDialog(true, "Saving data into the cache");
		
		// Manual-saving data is not written here; instead its units are fetched for chromID with
		// null as the second argument.
		if (!data.isManualSaving())
			data.saveToCache();
		else {
			data.getDataUnitsAndReplaceAt( chromID, null);
		}

		// Create track
		AbstractCacheableTrack track = format.getNewCacheableTrack(data);
		customTracks.add(track);
	}
	
	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if ("chromosomeChange".equals(evt.getPropertyName())) {
			// The event carries the current count as old value and the total as new value, both
			// cast to int.
			int current = (int) evt.getOldValue();
			int max = (int) evt.getNewValue();

			setProgress( current, max );
		}
	}
	
	

}
