/*
 * Event carrying the selected AbstractSpecies from a source to SpeciesSelectionListener callbacks.
 */
package ch.braridor.viewer.control;

import ch.braridor.viewer.data.component.species.AbstractSpecies;

import java.util.EventObject;

public class SpeciesSelectionEvent extends EventObject {

	private static final long serialVersionUID = 2993512797832543986L;
	/**
	 * Final reference only; the species object's state is shared with the sender, not copied.
	 */
	private final AbstractSpecies species;
	
	public SpeciesSelectionEvent(Object source, AbstractSpecies species) {
		super(source);
		this.species = species;
	}
	
	public AbstractSpecies getSpecies(){
		return this.species;
	}
}
