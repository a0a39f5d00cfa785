package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.gui.custom.component.CustomTable;

import javax.swing.TransferHandler;
import javax.swing.table.AbstractTableModel;

public class CustomLocationTable extends CustomTable {

	private static final long serialVersionUID = -6533808352632587280L;
	
	/**
	 * Captured at construction, so getDefaultTransferHandler still returns it after the table's
	 * handler is replaced.
	 */
	private final TransferHandler defaultTransferHandler;// Transfer handler of the table at construction time

	public CustomLocationTable() {
		super();
		defaultTransferHandler = getTransferHandler();
	}

	public CustomLocationTable(AbstractTableModel model) {
		super(model);
		defaultTransferHandler = getTransferHandler();
	}

	/**
	 * Build a Location from a row entry in table
	 * @param rowIndex
	 * @return Location built from the id, chromosome, from and to columns
	 */
	public Location getLocationForRow(int rowIndex) {
		// The column layout is fixed: 0 id, 1 chromosome, 2 from, 3 to.
		String id = String.valueOf(getValueAt(rowIndex, 0));
		String chromID = String.valueOf(getValueAt(rowIndex, 1));
		// Integer.valueOf throws NumberFormatException for an empty or non-integer cell. A null
		// cell becomes "null" and fails the same way.
		int from = Integer.valueOf(String.valueOf(getValueAt(rowIndex, 2)));
		int to = Integer.valueOf(String.valueOf(getValueAt(rowIndex, 3)));
		return new Location(id, chromID, from, to);
	}

	public TransferHandler getDefaultTransferHandler() {
		return defaultTransferHandler;
	}
}
