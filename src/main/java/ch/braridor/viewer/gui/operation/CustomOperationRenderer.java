/*
 * Paints every operation cell with one shared checkbox, so each call resets its colours, its
 * enabled state and its tick for the cell at hand.
 */
package ch.braridor.viewer.gui.operation;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Paints an operation cell as a checkbox ticked when the operation is enabled. Rows in the
 * disabled list, and cells without an operation, show a disabled box.
 */
class CustomOperationRenderer extends JCheckBox implements TableCellRenderer {

	private static final long serialVersionUID = -1697457232917823580L;
	/**
	 * Holds row indices as the table passes them to the renderer; a row listed here paints its box
	 * disabled.
	 */
	private List<Integer> disabledOperationRows;

	CustomOperationRenderer() {
		super();
		setHorizontalAlignment(JLabel.CENTER);
		disabledOperationRows = new ArrayList<Integer>();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		if (value == null) {
			setEnabled(false);
			setSelected(false);
		} else {
			// contains takes an Object, so the int row is boxed and matched by value.
			setEnabled(!disabledOperationRows.contains(row));
			// Any non-null value must be an AbstractOperation, or the cast throws
			// ClassCastException.
			setSelected(((AbstractOperation) value).isEnabled());
		}
		return this;
	}

	List<Integer> getDisabledOperationRows() {
		return disabledOperationRows;
	}

	/**
	 * Keeps the given list itself, so later changes to it show at the next paint.
	 */
	void setDisabledOperationRows(List<Integer> disabledOperationRows) {
		this.disabledOperationRows = disabledOperationRows;
	}

}
