/*
 * Single shared dispatcher for panel movements. Listeners register here, and fireBrowse calls each
 * of them synchronously, giving each a fresh BrowseEvent built from the same arguments. The view
 * index is passed through unchanged and is not checked here.
 */
package ch.braridor.viewer.control;

import ch.braridor.viewer.enums.EnumBrowseType;

/**
 * Observer for BrowseEvents.
 * 
 * 
 */
public class BrowseEventObserver {

	private final javax.swing.event.EventListenerList listeners = new javax.swing.event.EventListenerList();

	private BrowseEventObserver() {

	}

	public void addBrowseListener(final BrowseEventListener listener) {
		listeners.add(BrowseEventListener.class, listener);
	}

	public void removeBrowseListener(final BrowseEventListener l) {
		listeners.remove(BrowseEventListener.class, l);
	}

	public void fireBrowse(final Object source, final EnumBrowseType type,
			final int movementAmount, final float zoomFactor,
			final int viewIndex) {
		BrowseEventListener[] listenerList = listeners
				.getListeners(BrowseEventListener.class);
		for (BrowseEventListener listener : listenerList) {
			listener.browse(new BrowseEvent(source, type, movementAmount,
					zoomFactor, viewIndex));
		}
	}

	/**
	 * The instance is created when Holder is first loaded, on the first getObserver call.
	 */
	private static class Holder {
		private static final BrowseEventObserver INSTANCE = new BrowseEventObserver();
	}

	public static final BrowseEventObserver getObserver() {
		return BrowseEventObserver.Holder.INSTANCE;
	}
}
