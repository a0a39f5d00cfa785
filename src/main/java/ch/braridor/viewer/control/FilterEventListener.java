/*
 * Callback receiving a FilterResultEvent for each filter result delivered.
 */
package ch.braridor.viewer.control;

import java.util.EventListener;

public interface FilterEventListener extends EventListener {

	public void filterResult(final FilterResultEvent fre);
}
