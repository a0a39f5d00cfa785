package ch.braridor.viewer.gui.custom.component;

import javax.swing.table.AbstractTableModel;

/**
 * Custom table model over an header and a fixed array of rows<br>
 * Optional long values give one sample value per column, used to size the columns
 *
 */
public class CustomTableModel extends AbstractTableModel {

	/**
	 * UID, use during the (de)serialization process
	 */
	private static final long serialVersionUID = -2905425135633286385L;

	/**
	 * Header of this table, one entry per column
	 */
	private Object[] header;
	/**
	 * Rows of this table, a row may be null or shorter than the header
	 */
	private Object[][] data;
	/**
	 * One sample value per column, the longest one expected
	 */
	private final Object[] longValues;

	/**
	 * Creates a custom table model with an header and its data
	 * @param header header of the table
	 * @param data rows of the table
	 */
	public CustomTableModel(final Object[] header, final Object[][] data) {
		this(header, data, null);
	}

	/**
	 * Creates a custom table model with an header, its data and the longest values of each column
	 * @param header header of the table
	 * @param data rows of the table
	 * @param longValues one sample value per column
	 */
	public CustomTableModel(final Object[] header, final Object[][] data, final Object[] longValues) {
		this.header = header;
		this.data = data;
		this.longValues = longValues;
	}

	/**
	 * Gets the number of columns, one per header entry
	 */
	@Override
	public int getColumnCount() {
		return header.length;
	}

	/**
	 * Gets the number of rows stored in the table
	 */
	@Override
	public int getRowCount() {
		return data.length;
	}

	/**
	 * Gets the name of the specified column
	 */
	@Override
	public String getColumnName(final int column) {
		return String.valueOf(header[column]);
	}

	/**
	 * Gets the value stored at specified row/column coordinates, or null for a missing row or cell
	 * and for the column -1 of an event on all columns
	 */
	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		final Object[] row = data[rowIndex];
		if (row == null || columnIndex < 0 || columnIndex >= row.length)
			return null;
		return row[columnIndex];
	}

	/**
	 * Gets the class of the first non-null value of the column, or <code>Object</code> if the column holds none
	 */
	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		for (int i = 0; i < data.length; i++) {
			final Object value = getValueAt(i, columnIndex);
			if (value != null)
				return value.getClass();
		}
		return Object.class;
	}

	/**
	 * Stores the value in the specified coordinates and fires a table cell updated event
	 */
	@Override
	public void setValueAt(final Object value, final int rowIndex, final int columnIndex) {
		// The value is stored before the event so that listeners read the new value.
		data[rowIndex][columnIndex] = value;
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	/**
	 * Gets the rows of this table
	 * @return <tt>Object[][]</tt> rows of the table
	 */
	public Object[][] getData() {
		return data;
	}

	/**
	 * Replaces the rows of this table, no event is fired
	 * @param data new rows of the table
	 */
	public void setData(final Object[][] data) {
		this.data = data;
	}

	/**
	 * Gets the header of this table
	 * @return <tt>Object[]</tt> header of the table
	 */
	public Object[] getHeader() {
		return header;
	}

	/**
	 * Replaces the header of this table, no event is fired
	 * @param header new header of the table
	 */
	public void setHeader(final Object[] header) {
		this.header = header;
	}

	/**
	 * Gets the longest values of each column
	 * @return <tt>Object[]</tt> one sample value per column, or null if none was given
	 */
	public Object[] getLongValues() {
		return longValues;
	}

}
