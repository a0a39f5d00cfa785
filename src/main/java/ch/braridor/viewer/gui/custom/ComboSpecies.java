/*
 * Lists every species the provider holds, in its map's iteration order, and preselects the one
 * stored under the key HUMAN.
 */
package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.data.SpeciesProvider;
import ch.braridor.viewer.data.component.species.AbstractSpecies;

import javax.swing.JComboBox;

/**
 * Displays, creates items and provides default selection of {@link AbstractSpecies}
 *
 */
public class ComboSpecies extends JComboBox<AbstractSpecies> {

	private static final long serialVersionUID = 2173288222652047551L;
	
	/**
	 * Resolved once when the class loads, so later changes to the provider do not update it.
	 */
	private static final AbstractSpecies defaultSpecies = SpeciesProvider.getInstance().getSpecies("HUMAN");

	public ComboSpecies() {
		for (AbstractSpecies species : SpeciesProvider.getInstance().getSpecies().values())
			addItem(species);
		
		// Defines default selection
		setSelectedItem(defaultSpecies);
	}
}
