package ch.braridor.viewer.gui.custom.component;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Customised table with a color editor/renderer, columns of the table cannot be reordered
 *
 */
public class CustomTable extends JTable {

	/**
	 * UID, use during the (de)serialization process
	 */
	private static final long serialVersionUID = 106516004753284260L;

	/**
	 * Number of characters to use for all tool tips
	 */
	private final int maxCharPerLine = 100;

	/**
	 * Customised table header with tool tip wrapping
	 *
	 */
	private class CustomHeader extends JTableHeader {

		/**
		 * UID, use during the (de)serialization process
		 */
		private static final long serialVersionUID = -8893723218833747973L;

		/**
		 * Header whose tool tips show the column's header value, wrapped the same way as the cell
		 * tool tips.
		 */
		public CustomHeader(final TableColumnModel columnModel) {
			super(columnModel);
		}

		@Override
		public String getToolTipText(final MouseEvent e) {
			final Point p = e.getPoint();
			final int index = columnModel.getColumnIndexAtX(p.x);
			if (index < 0) {
				return null;
			}
			return formatToolTip(columnModel.getColumn(index).getHeaderValue().toString());
		}

	}

	/**
	 * Creates a custom table with color editor/renderer and columns cannot be reordered manually
	 */
	public CustomTable() {
		init();
	}

	/**
	 * Creates a custom table with a predefined table model
	 * @param tableModel model of the table
	 */
	public CustomTable(final AbstractTableModel tableModel) {
		super(tableModel);
		init();
	}

	/**
	 * Creates a custom table with a predefined header and predefined values stored 
	 * @param data data to store in the table
	 * @param header header of the table
	 */
	public CustomTable(final Object[][] data, final Object[] header) {
		super(data, header);
		init();
	}

	/**
	 * Initializes this custom table, sets color renderer/editor<br>
	 * Disables reorder option of columns
	 */
	private final void init() {
		// These take effect for columns whose model class is Color.
		setDefaultRenderer(Color.class, new CustomColorRenderer(true));
		setDefaultEditor(Color.class, new CustomColorEditor());
		// Users cannot drag the columns into a different order.
		getTableHeader().setReorderingAllowed(false);
		setCellSelectionEnabled(true);
	}
 
	@Override
	public String getToolTipText(final MouseEvent e) {
		String tip = null;
		final Point p = e.getPoint();
		final int rowIndex = rowAtPoint(p);
		final int colIndex = columnAtPoint(p);
		// Outside any cell, rowAtPoint and columnAtPoint return -1, which gives an empty tip. The
		// indices are view indices.
		final Object value = rowIndex >= 0 && colIndex >= 0 ? getValueAt(rowIndex, colIndex) : null;
		tip = value == null ? "" : value.toString();
		tip = formatToolTip(tip);
		return tip;
	}
	
	@Override
	public JTableHeader createDefaultTableHeader() {
		// JTable calls this while it is being constructed, so every constructor ends up with the
		// wrapping header.
		return new CustomHeader(columnModel);
	}
	
	/**
	 * Wraps the tooltip according to a number of characters limited to <code>int maxCharPerLine</code>
	 * @param tooltip content of the tool tip
	 * @return a formatted tool tip that will be wrapped and displayed correctly
	 */
	private String formatToolTip(final String tooltip) {
		// A line is broken only after the token that reaches 100 characters, so lines can run
		// longer. For example, with 30-character words each followed by a space, the break comes
		// after the fourth word at 124 characters. Newlines inside a token become <br> but do not
		// reset the count.
		final String splitChar = " ", newLineTag = "<br>", oldLine = "\n";
		// The html wrapper makes Swing render the <br> tags as line breaks.
		final StringBuilder result = new StringBuilder("<html><body>");
		final String[] tokens = tooltip.split(splitChar);
		StringBuilder line = new StringBuilder();
		int nbrChar = 0;
		final int nbrTokens = tokens.length;
		String token;
		for (int i = 0; i < nbrTokens; i++) {
			token = tokens[i].replaceAll(oldLine, newLineTag);
			line.append(token + splitChar);
			nbrChar = line.length();
			if (nbrChar >= maxCharPerLine) {
				result.append(line + newLineTag);
				line = new StringBuilder();
				nbrChar = 0;
			}
		}
		result.append(line + "</body></html>");
		return result.toString();
	}

	/**
	 * Selects the specified row
	 * @param row index of the row
	 */
	public void selectRow(final int row) {
		selectRows(row, row);
	}

	/**
	 * Selects a group of rows in this table
	 * @param from first row index
	 * @param to last row index
	 */
	public void selectRows(final int from, final int to) {
		// Disabling column selection makes whole rows highlight. Both ends of the interval are
		// inclusive.
		setColumnSelectionAllowed(false);
		setRowSelectionAllowed(true);
		setRowSelectionInterval(from, to);
	}

	/**
	 * Selects one unique cell in this table
	 * @param row selected row
	 * @param col selected column
	 */
	public void selectCell(final int row, final int col) {
		// With both kinds of selection allowed, changeSelection(false, false) replaces the current
		// selection with this single cell.
		setColumnSelectionAllowed(true);
		setRowSelectionAllowed(true);
		changeSelection(row, col, false, false);
	}
	
	/**
	 * Gets the coordinates in this table of the mouse cursor via a <code>MouseEvent</code>
	 * @param e mouse event from which the coordinates should be gotten
	 * @return <tt>int[]</tt> with rows/column coordinates where the mouse cursor is in the table
	 */
	public int[] getTableMouseLocation(final MouseEvent e) {
		// Holds [row, column]; each value is -1 when the point lies outside the table.
		final int[] coordinates = new int[2];
		final Point p = e.getPoint();
		coordinates[0] = rowAtPoint(p);
		coordinates[1] = columnAtPoint(p);
		return coordinates;
	}
	
}
