package ch.braridor.viewer.gui.custom.component;

import java.util.regex.PatternSyntaxException;

import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

/**
 * Custom table filter that enables a simple filtering of the content displayed in a table
 *
 */
public class CustomTableFilter extends CustomTextFieldFilter {

	/**
	 * UID, use during the (de)serialization process
	 */
	private static final long serialVersionUID = -6256028532736127873L;

	/**
	 * Filtered table
	 */
	private final JTable table;

	/**
	 * Creates a table filter and set it to the specified table
	 * @param table table to filter
	 */
	public CustomTableFilter(final JTable table) {
		super("Filter table content");
		this.table = table;
	}

	@Override
	public void filter() {
		// The cast requires the table's model to be an AbstractTableModel.
		final TableRowSorter<AbstractTableModel> sorter = new TableRowSorter<AbstractTableModel>((AbstractTableModel) table.getModel());
		RowFilter<AbstractTableModel, Object> rf = null;
		try {
			// (?i) makes matching case-insensitive, and the text is treated as a regex, so "a.c"
			// matches "abc". A partial pattern such as "[" fails to compile and returns early,
			// which leaves the previous filter in place. The filter checks all columns.
			rf = RowFilter.regexFilter("(?i)" + getText());
		} catch (final PatternSyntaxException e) {
			return;
		}
		table.setRowSorter(sorter);
		sorter.setRowFilter(rf);
	}

}
