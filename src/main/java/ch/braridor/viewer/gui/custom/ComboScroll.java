package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.utils.Utils;

import java.text.ParseException;

/**
 * Combo box with integer values and percentages, for track scrolling location definition
 * 
 */
public class ComboScroll extends AbstractComboNucleotide {

	private static final long serialVersionUID = -2141391067550130438L;

	private static final int[] nucleotides = {100, 500, 1000, 5000, 10000, 50000};
	
	private static final float[] fractions = {0.25f, 0.5f, 0.75f, 1}; 

	public ComboScroll() {
		super(nucleotides);
		// The separator sits at index nucleotides.length, between the absolute sizes and the
		// percentages. getSelectedValueAsInt depends on this layout.
		addItem("----"); // Add separator item
		for (float value : fractions)
			addItem(Utils.percentFormatter.format(value));
	}
	
	/**
	 * Parses selected item to integer determine if this value is an integer or a percentage of the width value
	 * @param windowSize To determine the width of the window, as a percentage
	 * @return Scroll size, 0 if the separator or nothing is selected
	 * @throws ParseException If percentage fails to be parsed
	 */
	public int getSelectedValueAsInt(int windowSize) throws ParseException {
		int result = 0;
		int selectedIndex = getSelectedIndex();
		// Case scrolling with integer
		if (selectedIndex >= 0 && selectedIndex < nucleotides.length)
			result = (int) getSelectedValue();
		// Case scrolling with percentage of width value
		else if (selectedIndex > nucleotides.length) {
			float fraction = Utils.percentFormatter.parse(String.valueOf(getSelectedItem())).floatValue();
			// The fraction of the window width, truncated toward zero. For example, 0.25 of 2000
			// gives 500.
			result = (int) (windowSize * fraction);
		}
		return result;
	}
}
