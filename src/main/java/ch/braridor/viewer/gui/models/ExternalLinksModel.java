/*
 * Table model for external links with four columns: name, base URL, ID and end URL. It starts with
 * no rows, and setValueAt writes each edit straight into the backing data array.
 */
package ch.braridor.viewer.gui.models;

import ch.braridor.viewer.gui.custom.component.CustomTableModel;
import ch.braridor.viewer.utils.Utils;

public class ExternalLinksModel extends CustomTableModel {

	private static final long serialVersionUID = 8843131409840599301L;
	/**
	 * Lists the base URL (1) and end URL (3) columns, which isCellEditable passes to Utils.isIn to
	 * decide whether a cell is editable.
	 */
	private final int[] editableColumns;
	
	private static final int nbrCol=4;

	private final int indexName = 0;
	private final int indexBase = 1;
	private final int indexID = 2;
	private final int indexEnd = 3;

	public ExternalLinksModel() {
		// The 0 x nbrCol array gives a table with the full header but no rows.
		super(new Object[] { "Name", "Base URL", "ID", "End URL" },  new Object[0][nbrCol]);
		editableColumns = new int[] { indexBase, indexEnd };
	}
	
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (Utils.isIn(editableColumns, columnIndex)) {
			return true;
		}
		return false;
	}
		
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// rowIndex and columnIndex must lie inside the array from getData, and the update event
		// lets the view repaint that cell.
		getData()[rowIndex][columnIndex] = value;
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	public static int getNbrCol() {
		return nbrCol;
	}

	public int getIndexName() {
		return indexName;
	}

	public int getIndexBase() {
		return indexBase;
	}

	public int getIndexID() {
		return indexID;
	}

	public int getIndexEnd() {
		return indexEnd;
	}
	
}
