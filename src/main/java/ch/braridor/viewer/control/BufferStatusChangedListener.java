/*
 * Callback notified when use of quick view (buffer) or highlight is switched.
 */
package ch.braridor.viewer.control;

import java.util.EventListener;

public interface BufferStatusChangedListener extends EventListener {

	void bufferStatusChanged(final BufferStatusChangedEvent bse);
}
