package ch.braridor.viewer.gui.custom.component;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Custom mutable table model with an header and rows can be inserted at runtime
 *
 */
public class CustomMutableTableModel extends AbstractTableModel {

	/**
	 * UID, use during the (de)serialization process
	 */
	private static final long serialVersionUID = 6291614443800883498L;

	/**
	 * One row of the table, holding a fixed array of nbrColumns cells. Cells that were never set
	 * hold null.
	 */
	private final class Entry {

		private final Object[] content;

		private Entry(final int nbrColumns) {
			content = new Object[nbrColumns];
		}

		private Object getContentAt(final int index) {
			return content[index];
		}

		private void setContentAt(final Object value, final int index) {
			content[index] = value;
		}

	}

	/**
	 * Header of this table
	 */
	private String[] header;
	/**
	 * List of entries stored in this table
	 */
	private final List<Entry> entries;
	/**
	 * Number of columns displayed in this table
	 */
	private final int nbrColumns;

	/**
	 * Creates a custom table model with header
	 * @param header header of the table
	 * @param nbrColumns number of columns displayed in this table
	 */
	public CustomMutableTableModel(final String[] header, final int nbrColumns) {
		this(nbrColumns);
		this.header = header;
	}

	/**
	 * Creates a custom table model without header
	 * @param nbrColumns number of columns displayed in this table
	 */
	public CustomMutableTableModel(final int nbrColumns) {
		// The model starts with no rows, so getRowCount is 0 until addValueAt is called.
		entries = new ArrayList<Entry>();
		this.nbrColumns = nbrColumns;
	}

	/**
	 * Adds a value at specified row/column coordinates
	 * @param value value to add
	 * @param rowIndex index of the row
	 * @param columnIndex index of the column
	 */
	public void addValueAt(final Object value, final int rowIndex, final int columnIndex) {
		// At most one row is appended per call, so rowIndex must not exceed getRowCount(). Rows
		// are therefore filled in order; with 2 rows, rowIndex 2 appends a row but rowIndex 3
		// fails in get.
		if (entries.size() <= rowIndex)
			entries.add(new Entry(nbrColumns));
		entries.get(rowIndex).setContentAt(value, columnIndex);
	}

	/**
	 * Removes an entry in the table and fires the event that updates attached views
	 * @param rowIndex index of the row
	 */
	public void removeRow(final int rowIndex) {
		entries.remove(rowIndex);
		fireTableRowsDeleted(rowIndex, rowIndex);
	}

	/**
	 * Removes entries and fires an empty event to update this table
	 */
	public void clear() {
		entries.clear();
		// The event makes attached views drop the rows that were just removed.
		fireTableDataChanged();
	}

	/**
	 * Gets the name of the specified column index, or an empty string if this table has no header
	 */
	@Override
	public String getColumnName(final int column) {
		// When a header is set, it must have an entry for every column index below nbrColumns.
		if (header != null)
			return header[column];
		return "";
	}

	/**
	 * Gets the number of row contained in the table
	 */
	@Override
	public int getRowCount() {
		return entries.size();
	}

	/**
	 * Gets the number of columns contained in the table
	 */
	@Override
	public int getColumnCount() {
		return nbrColumns;
	}

	/**
	 * Gets the value stored at specified row/column coordinates
	 */
	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		return entries.get(rowIndex).getContentAt(columnIndex);
	}

	/**
	 * Gets the entry stored in the specified row
	 * @param rowIndex index of the row
	 * @return {@link Entry} stored in the row
	 */
	public Entry getEntry(final int rowIndex) {
		return entries.get(rowIndex);
	}

	/**
	 * Fires a table cell updated event and stores the value in the specified coordinates
	 */
	@Override
	public void setValueAt(final Object value, final int rowIndex, final int columnIndex) {
		// The value is stored before the event so that listeners read the new value.
		getEntry(rowIndex).setContentAt(value, columnIndex);
		fireTableCellUpdated(rowIndex, columnIndex);
	}

}
