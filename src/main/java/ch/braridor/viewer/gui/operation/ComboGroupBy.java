/*
 * Combo offering NOTHING, MANUALLY and NAME, in that order.
 */
package ch.braridor.viewer.gui.operation;

import ch.braridor.viewer.enums.EnumChoices;

class ComboGroupBy extends AbstractCombo {

	private static final long serialVersionUID = -5966530915823548546L;

	ComboGroupBy() {
		addItem(EnumChoices.MANUALLY);
		addItem(EnumChoices.NAME);
	}

}
