package ch.braridor.viewer.gui.custom.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor choosing a color with a color chooser
 *
 */
public class CustomColorEditor extends AbstractCellEditor implements TableCellEditor {

	/**
	 * UID, use during the (de)serialization process
	 */
	private static final long serialVersionUID = -4426302431437893164L;

	/**
	 * Button shown in the cell while editing, a click opens the color chooser
	 */
	private final JButton button;
	/**
	 * Color being edited
	 */
	private Color currentColor;

	/**
	 * Creates a color editor opening a color chooser when the cell is edited
	 */
	public CustomColorEditor() {
		button = new JButton();
		button.setBorderPainted(false);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// Cancel keeps the previous color; either way editing ends so the table reads the value back.
				final Color chosen = JColorChooser.showDialog(button, "Choose a color", currentColor);
				if (chosen != null) {
					currentColor = chosen;
					stopCellEditing();
				} else
					cancelCellEditing();
			}
		});
	}

	@Override
	public Object getCellEditorValue() {
		return currentColor;
	}

	@Override
	public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
		currentColor = (Color) value;
		button.setBackground(currentColor);
		return button;
	}

}
