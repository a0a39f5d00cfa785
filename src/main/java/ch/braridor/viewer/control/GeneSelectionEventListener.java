/*
 * Callback interface receiving each GeneSelectionEvent broadcast by GeneSelectionObserver.
 */
package ch.braridor.viewer.control;

import java.util.EventListener;

public interface GeneSelectionEventListener extends EventListener {

	void geneSelected(GeneSelectionEvent GeneSelectionEvent);
}
