package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.control.ChromosomesUpdatedEvent;
import ch.braridor.viewer.control.ChromosomesUpdatedListener;
import ch.braridor.viewer.control.ChromosomesUpdatedObserver;
import ch.braridor.viewer.factories.DataFactory;

import javax.swing.JComboBox;

/**
 * Custom combo-box that has a default constructor with argument and that display (and support updating of)
 * the chromosomes defined in {@link DataFactory#getChromosomes()}
 * 
 */
public class ComboChromosomes extends JComboBox<String> implements ChromosomesUpdatedListener {

	private static final long serialVersionUID = 382567958560389589L;
	
	/**
	 * Fixed at construction, so every refill consistently keeps or omits the empty first entry.
	 */
	private final boolean withEmptyEntry;

	/**
	 * @param withEmptyEntry If true, the first entry in the combo is an empty string
	 */
	public ComboChromosomes(boolean withEmptyEntry) {
		// Keep info about first empty entry
		this.withEmptyEntry = withEmptyEntry;
		// Fill combo
		fillCombo();
		// Add chromosome updated listener
		ChromosomesUpdatedObserver.getObserver().addChromosomesUpdateListener(this);
	}

	/**
	 * Method called when the event ChromosomesUpdatedEvent is notified.
	 * It clears the combo-box list and then fill it up with updated chromosome values. 
	 */
	@Override
	public void chromosomesUpdated(ChromosomesUpdatedEvent e){
		// The whole list is rebuilt on each update.
		fillCombo();
	}

	/**
	 * Clear list and add values from {@link DataFactory#getChromosomes()}
	 * Add an empty first entry depending on the parameter given in the constructor. 
	 */
	public void fillCombo(){
		// removeAllItems drops the current selection, and it is not restored after the refill.
		removeAllItems();
		if (isWithEmptyEntry())
			addItem("");
		// IDs keep the order given by getSortedChromosomeIDs. When the empty entry is present, it
		// stays at index 0 ahead of them.
		for (String chromID : DataFactory.getChromosomes().getSortedChromosomeIDs())
			addItem(chromID);
	}

	public boolean isWithEmptyEntry() {
		return withEmptyEntry;
	}
}
