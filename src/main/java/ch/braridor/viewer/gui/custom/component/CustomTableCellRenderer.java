package ch.braridor.viewer.gui.custom.component;

import java.awt.Color;
import java.awt.Component;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Custom table cell renderer for highlighting rows of the table
 *
 */
public class CustomTableCellRenderer extends DefaultTableCellRenderer {

	/**
	 * UID, use during the (de)serialization process
	 */
	private static final long serialVersionUID = -4286074817919072675L;

	/**
	 * Indexed colors for highlighting the colored rows
	 */
	private final Color[] colors;
	/**
	 * Row of the table to color
	 */
	private final int[] coloredRows;

	/**
	 * Creates a table cell renderer with a color for all rows
	 * @param highlightColor color to use for all rows
	 * @param coloredRows rows to color
	 */
	public CustomTableCellRenderer(final Color highlightColor, final int[] coloredRows) {
		// Every highlighted row shares the same color.
		colors = new Color[coloredRows.length];
		for (int i = 0; i < colors.length; i++)
			colors[i] = highlightColor;
		this.coloredRows = coloredRows;
	}

	/**
	 * Creates the table cell renderer with a color for each row
	 * @param colors indexed colors for all rows
	 * @param coloredRows rows to color
	 * @throws IllegalArgumentException if arrays doesn't have the same length
	 */
	public CustomTableCellRenderer(final Color[] colors, final int[] coloredRows) {
		// colors[i] belongs to coloredRows[i], so both arrays must have the same length.
		if (colors.length != coloredRows.length)
			throw new IllegalArgumentException("Error, colors and colored rows dimensions do not match");
		this.colors = colors;
		this.coloredRows = coloredRows;
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		final Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// colors are indexed like coloredRows
		int position = -1;
		for (int i = 0; i < coloredRows.length; i++) {
			if (coloredRows[i] == row) {
				position = i;
				break;
			}
		}
		// Selection takes priority over highlighting. Other rows are reset to the table background
		// because one component is reused for every cell.
		if (isSelected)
			comp.setBackground(table.getSelectionBackground());
		else if (position >= 0)
			comp.setBackground(colors[position]);
		else
			comp.setBackground(table.getBackground());
		return this;
	}

	/**
	 * Gets the rows that should be colored in the table
	 * @return <tt>int[]</tt> index of rows colored for the table
	 */
	public int[] getRowsColored() {
		return coloredRows;
	}

}
