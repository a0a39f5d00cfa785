/*
 * Combo offering EnumChoices.GROUP after the inherited NOTHING, two items in all.
 */
package ch.braridor.viewer.gui.operation;

import ch.braridor.viewer.enums.EnumChoices;

class ComboColorBy extends AbstractCombo {

	private static final long serialVersionUID = -1795725874351937300L;

	ComboColorBy() {
		addItem(EnumChoices.GROUP);
	}

}
