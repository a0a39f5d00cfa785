/*
 * Callback interface receiving LocationHistoryEvent notifications through newHistory.
 */
package ch.braridor.viewer.control;

import java.util.EventListener;

public interface LocationHistoryEventListener extends EventListener{

	public void newHistory(LocationHistoryEvent event);

}
