/*
 * Callback that BrowseEventObserver calls once for each fired browse movement.
 */
package ch.braridor.viewer.control;

import java.util.EventListener;

public interface BrowseEventListener extends EventListener {
	void browse(final BrowseEvent e);
}
