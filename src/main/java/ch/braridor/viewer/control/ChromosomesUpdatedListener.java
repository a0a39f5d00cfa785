/*
 * Callback told that the user changed the chromosome order.
 */
package ch.braridor.viewer.control;

import java.util.EventListener;

public interface ChromosomesUpdatedListener extends EventListener {

	public void chromosomesUpdated(final ChromosomesUpdatedEvent cde);

}
