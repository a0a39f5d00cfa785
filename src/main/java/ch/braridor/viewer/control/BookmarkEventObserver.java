/*
 * Single shared dispatcher for bookmark changes. Components register a BookmarkEventListener, and
 * fireBookmarkEvent calls each registered listener synchronously on the caller's thread, giving
 * each one its own new BookmarkEvent.
 */
package ch.braridor.viewer.control;

import ch.braridor.viewer.data.component.Locations;
import ch.braridor.viewer.enums.EnumBookmarkModification;

/**
 * Observer for bookmark events
 * 
 */
public class BookmarkEventObserver {

	private final javax.swing.event.EventListenerList listeners = new javax.swing.event.EventListenerList();

	private BookmarkEventObserver() {

	}

	public void addBookmarkListener(final BookmarkEventListener listener) {
		listeners.add(BookmarkEventListener.class, listener);
	}

	public void removeBookmarkListener(final BookmarkEventListener l) {
		listeners.remove(BookmarkEventListener.class, l);
	}

	public void fireBookmarkEvent(final Object source,
			final EnumBookmarkModification modification,
			final Locations locations) {
		// The array is taken at call time, so listeners added or removed during dispatch count
		// only from the next fire.
		BookmarkEventListener[] listenerList = listeners
				.getListeners(BookmarkEventListener.class);
		for (BookmarkEventListener listener : listenerList) {
			listener.bookmarkEvent(new BookmarkEvent(source, modification,
					locations));
		}
	}

	/**
	 * Holder is loaded, and the instance created, on the first getObserver call.
	 */
	private static class Holder {
		private static final BookmarkEventObserver INSTANCE = new BookmarkEventObserver();
	}

	public static final BookmarkEventObserver getObserver() {
		return BookmarkEventObserver.Holder.INSTANCE;
	}

}
