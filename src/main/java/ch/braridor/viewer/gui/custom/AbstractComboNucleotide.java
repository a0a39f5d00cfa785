package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.utils.Utils;

import javax.swing.JComboBox;

/**
 * Generic combo-box for nucleotides values
 * Formatter: {@link Utils#numberFormatNucleotide}
 * 
 */
public class AbstractComboNucleotide extends JComboBox<String> {

	private static final long serialVersionUID = -1863532632920177310L;

	/**
	 * Create the combo-box, displaying the given values with {@link Utils#numberFormatNucleotide}
	 */
	public AbstractComboNucleotide(int[] values) {
		// Items are stored as formatted strings, so getSelectedValue must parse the text back
		// rather than read a number.
		for (int value : values)
			addItem(Utils.numberFormatNucleotide.format(value));
	}

	/**
	 * @see {@link Utils#numberFormatNucleotide}
	 * @return Selected value
	 */
	public float getSelectedValue() {
		// Parses with the same formatter used in the constructor, so the two must stay paired.
		return Utils.numberFormatNucleotide
				.parseNucleotide(String.valueOf(getSelectedItem()));
	}
}
