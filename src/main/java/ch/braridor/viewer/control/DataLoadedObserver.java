/*
 * Single shared dispatcher announcing that data loading is finished. Listeners register here, and
 * fireDataLoaded calls each synchronously; since it takes no arguments, the event source is this
 * observer, not the component that finished loading.
 */
package ch.braridor.viewer.control;

/**
 * Singleton to observe when the loading and parsing of all data is finished.
 * 
 */
public final class DataLoadedObserver {

	private final javax.swing.event.EventListenerList listeners = new javax.swing.event.EventListenerList();

	private DataLoadedObserver() {

	}

	public void addDataLoadedListener(final DataLoadedEventListener listener) {
		listeners.add(DataLoadedEventListener.class, listener);
	}

	public void removeDataLoadedListener(final DataLoadedEventListener l) {
		listeners.remove(DataLoadedEventListener.class, l);
	}

	public void fireDataLoaded() {
		DataLoadedEventListener[] listenerList = listeners
				.getListeners(DataLoadedEventListener.class);
		for (DataLoadedEventListener listener : listenerList) {
			listener.dataLoaded(new DataLoadedEvent(this));

		}
	}

	/**
	 * Created on the first getObserver call, when Holder is loaded.
	 */
	private static class Holder {
		private static final DataLoadedObserver INSTANCE = new DataLoadedObserver();
	}

	public static final DataLoadedObserver getObserver() {
		return DataLoadedObserver.Holder.INSTANCE;
	}
}
