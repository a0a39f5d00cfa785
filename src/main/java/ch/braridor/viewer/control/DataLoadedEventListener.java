/*
 * Callback told that loading and parsing of all data has finished.
 */
package ch.braridor.viewer.control;

import java.util.EventListener;

public interface DataLoadedEventListener extends EventListener {
	public void dataLoaded(final DataLoadedEvent event);
}
