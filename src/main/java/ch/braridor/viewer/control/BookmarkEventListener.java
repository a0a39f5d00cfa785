/*
 * Callback that BookmarkEventObserver calls once for each fired bookmark change.
 */
package ch.braridor.viewer.control;

import java.util.EventListener;

public interface BookmarkEventListener extends EventListener {
	void bookmarkEvent(final BookmarkEvent bookmarkEvent);
}
