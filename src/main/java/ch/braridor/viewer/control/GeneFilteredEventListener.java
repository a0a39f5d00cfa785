/*
 * Callback interface invoked with each GeneFilteredEvent the filtered-gene observer dispatches.
 */
package ch.braridor.viewer.control;

import java.util.EventListener;

public interface  GeneFilteredEventListener extends EventListener {

	public void geneFiltered(GeneFilteredEvent event);
}
