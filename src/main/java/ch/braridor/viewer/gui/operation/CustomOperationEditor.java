/*
 * Table cell editor showing a centered checkbox for a cell that holds an AbstractOperation.
 * Starting an edit flips the operation's enabled flag and ticks the box to match it. Releasing a
 * mouse button or key on the box ends the edit, and the value handed back is the operation object
 * itself.
 */
package ch.braridor.viewer.gui.operation;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class CustomOperationEditor extends AbstractCellEditor implements
		TableCellEditor {

	private static final long serialVersionUID = 5351826534525732247L;
	private JCheckBox checkbox;
	private AbstractOperation operation;

	CustomOperationEditor() {
		super();
		checkbox = new JCheckBox();
		checkbox.setHorizontalAlignment(JLabel.CENTER);
		// Ending the edit on release makes one click or key press commit, because the toggle has
		// already happened when editing began.
		checkbox.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				CustomOperationEditor.this.stopCellEditing();
			}
		});
		checkbox.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				CustomOperationEditor.this.stopCellEditing();
			}
		});
	}

	@Override
	public Object getCellEditorValue() {
		return operation;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		if (isSelected) {
			checkbox.setForeground(table.getSelectionForeground());
			checkbox.setBackground(table.getSelectionBackground());
		} else {
			checkbox.setForeground(table.getForeground());
			checkbox.setBackground(table.getBackground());
		}
		// A null cell shows a disabled, unticked box and keeps the operation left over from the
		// previous edit.
		if (value == null) {
			checkbox.setEnabled(false);
			checkbox.setSelected(false);
		} else {
			checkbox.setEnabled(true);
			operation = (AbstractOperation) value;
			operation.setEnabled(!operation.isEnabled());
			checkbox.setSelected(operation.isEnabled());
		}
		return checkbox;
	}

}
