/*
 * Callback interface notified through repaintStarted, with the panel as event source.
 */
package ch.braridor.viewer.control;

import java.util.EventListener;

public interface RepaintStartEventListener extends EventListener {

	public void repaintStarted(RepaintStartEvent repaintStartEvent);
}
