/*
 * Single shared dispatcher for chromosome order changes. Listeners register here, and
 * fireChromosomesUpdate calls each synchronously with a new event that carries only the source, so
 * listeners must look up the new order themselves.
 */
package ch.braridor.viewer.control;

/**
 * Observer of ChromosomesUpdatedEvents
 * 
 */
public class ChromosomesUpdatedObserver {

	private final javax.swing.event.EventListenerList listeners = new javax.swing.event.EventListenerList();

	private ChromosomesUpdatedObserver() {

	}

	public void addChromosomesUpdateListener(
			final ChromosomesUpdatedListener listener) {
		listeners.add(ChromosomesUpdatedListener.class, listener);
	}

	public void removeChromosomesUpdateListener(
			final ChromosomesUpdatedListener l) {
		listeners.remove(ChromosomesUpdatedListener.class, l);
	}

	public void fireChromosomesUpdate(final Object source) {
		ChromosomesUpdatedListener[] listenerList = listeners
				.getListeners(ChromosomesUpdatedListener.class);
		for (ChromosomesUpdatedListener listener : listenerList) {
			listener.chromosomesUpdated(new ChromosomesUpdatedEvent(source));

		}
	}

	/**
	 * Created on the first getObserver call, when Holder is loaded.
	 */
	private static class Holder {
		private static final ChromosomesUpdatedObserver INSTANCE = new ChromosomesUpdatedObserver();
	}

	public static final ChromosomesUpdatedObserver getObserver() {
		return ChromosomesUpdatedObserver.Holder.INSTANCE;
	}
}
