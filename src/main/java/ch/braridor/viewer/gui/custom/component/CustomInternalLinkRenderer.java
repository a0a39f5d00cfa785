package ch.braridor.viewer.gui.custom.component;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer showing the value of a cell as a link
 *
 */
public class CustomInternalLinkRenderer extends DefaultTableCellRenderer {

	/**
	 * UID, use during the (de)serialization process
	 */
	private static final long serialVersionUID = -3416289471536215048L;

	/**
	 * Color of the link text
	 */
	private static final Color linkColor = Color.BLUE;

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The text is underlined like a link; selected cells keep the selection foreground to stay readable.
		if (value != null)
			setText("<html><u>" + value + "</u></html>");
		if (!isSelected)
			setForeground(linkColor);
		return this;
	}

}
