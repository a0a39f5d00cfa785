/*
 * Combo box base that puts EnumChoices.NOTHING first; subclasses append their items after it.
 */
package ch.braridor.viewer.gui.operation;

import ch.braridor.viewer.enums.EnumChoices;

import javax.swing.JComboBox;

class AbstractCombo extends JComboBox {

	private static final long serialVersionUID = -5150978763591636158L;

	AbstractCombo() {
		addItem(EnumChoices.NOTHING);
	}

}
