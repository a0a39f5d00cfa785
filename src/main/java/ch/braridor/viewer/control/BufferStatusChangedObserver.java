/*
 * Single shared dispatcher announcing that buffer or highlight use changed. Listeners register
 * here, and fireBufferStatusChanged calls each synchronously with its own event; every event
 * carries both flags together.
 */
package ch.braridor.viewer.control;

/**
 * Singleton to observe when quick view or highlight status change
 * 
 */
public final class BufferStatusChangedObserver {

	private final javax.swing.event.EventListenerList listeners = new javax.swing.event.EventListenerList();

	private BufferStatusChangedObserver() {

	}

	public void addBufferStatusChangeListener(
			final BufferStatusChangedListener listener) {
		listeners.add(BufferStatusChangedListener.class, listener);
	}

	public void removeBufferStatusChangeListener(
			final BufferStatusChangedListener l) {
		listeners.remove(BufferStatusChangedListener.class, l);
	}

	public void fireBufferStatusChanged(final Object source,
			final boolean useBuffer, final boolean useHighlight) {
		// The listener array is fixed at call time, so registering or removing a listener during
		// dispatch takes effect on the next fire.
		BufferStatusChangedListener[] listenerList = listeners
				.getListeners(BufferStatusChangedListener.class);
		for (BufferStatusChangedListener listener : listenerList) {
			listener.bufferStatusChanged(new BufferStatusChangedEvent(source,
					useBuffer, useHighlight));

		}
	}

	/**
	 * Created lazily, when Holder is first loaded by getObserver.
	 */
	private static class Holder {
		private static final BufferStatusChangedObserver INSTANCE = new BufferStatusChangedObserver();
	}

	public static final BufferStatusChangedObserver getObserver() {
		return BufferStatusChangedObserver.Holder.INSTANCE;
	}

}
