/*
 * Callback interface notified through repaintOver, with the panel as event source.
 */
package ch.braridor.viewer.control;

import java.util.EventListener;

public interface RepaintOverEventListener extends EventListener {

	public void repaintOver(RepaintOverEvent repaintDoneEvent);
}
