/*
 * Callback interface receiving GroupTrackEvent broadcasts about track group changes.
 */
package ch.braridor.viewer.control;

import java.util.EventListener;

public interface GroupTrackEventListener extends EventListener {

	public void groupTrackModified(GroupTrackEvent groupEvent);
}
