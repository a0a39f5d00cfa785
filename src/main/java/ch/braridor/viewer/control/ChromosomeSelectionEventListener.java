/*
 * Callback receiving each chromosome selection fired by ChromosomeSelectionObserver.
 */
package ch.braridor.viewer.control;

import java.util.EventListener;

public interface ChromosomeSelectionEventListener extends EventListener {
	void chromosomeSelection(final ChromosomeSelectionEvent cse);
}
