package ch.braridor.viewer.gui.custom.component;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer painting a color cell with the color itself
 *
 */
public class CustomColorRenderer extends JLabel implements TableCellRenderer {

	/**
	 * UID, use during the (de)serialization process
	 */
	private static final long serialVersionUID = 2950387436213520684L;

	/**
	 * <tt>true</tt> if the color is surrounded by a border of the table background
	 */
	private final boolean isBordered;

	/**
	 * Creates a color renderer
	 * @param isBordered <tt>true</tt> to leave a border around the color, in the selection color when the cell is selected
	 */
	public CustomColorRenderer(final boolean isBordered) {
		this.isBordered = isBordered;
		// The label must be opaque for its background to be painted.
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		// A null cell is painted with the table background.
		final Color color = value instanceof Color ? (Color) value : table.getBackground();
		setBackground(color);
		if (isBordered) {
			final Color borderColor = isSelected ? table.getSelectionBackground() : table.getBackground();
			setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5, borderColor));
		}
		return this;
	}

}
