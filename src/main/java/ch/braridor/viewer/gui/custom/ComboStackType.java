/*
 * Lists every stack type in enum declaration order, holding the constants themselves so the
 * selected item is an EnumStackType.
 */
package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.enums.EnumStackType;

import javax.swing.JComboBox;

public class ComboStackType extends JComboBox<EnumStackType> {

	private static final long serialVersionUID = 8717108349771665331L;

	public ComboStackType() {
		for (EnumStackType stackType : EnumStackType.values()) {
			addItem(stackType);
		}
	}
}
