/*
 * Callback interface receiving each SpeciesSelectionEvent through speciesSelected.
 */
package ch.braridor.viewer.control;

import java.util.EventListener;

public interface SpeciesSelectionListener extends EventListener {

	public void speciesSelected(SpeciesSelectionEvent speciesSelectionEvent);
}
