/*
 * Callback interface receiving MouseControlSwitchedEvent notifications of the scrolling mode flag.
 */
package ch.braridor.viewer.control;

import java.util.EventListener;

public interface MouseControlSwitchedEventListener extends EventListener{

	public void mouseControlSwitchedEvent(MouseControlSwitchedEvent event);
}
