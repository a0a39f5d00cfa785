/*
 * Callback interface receiving each MouseMovementEvent with its range and view index.
 */
package ch.braridor.viewer.control;

import java.util.EventListener;

public interface MouseMovementEventListener extends EventListener {

	public void mouseMovement(MouseMovementEvent event);
}
