package ch.braridor.viewer.gui.custom;

/**
 * Extension of AbstractComboNucleotide with default values for genomic track scrolling
 * 
 *
 */
public class ComboNucleotideScroll extends AbstractComboNucleotide {

	private static final long serialVersionUID = -2600242820929957674L;
	
	/**
	 * Listed in ascending order. The first entry, 100, is selected by default.
	 */
	private static final int[] entries = {100, 500, 1000, 5000, 10000, 50000};

	public ComboNucleotideScroll() {
		super(entries);
	}
}
