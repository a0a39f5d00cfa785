/*
 * Starts drags from a CustomLocationTable by packing the Location of the single selected row into
 * a LocationTransferable. Clipboard export is passed on to the table's default transfer handler,
 * and copying is the only source action offered.
 */
package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.data.component.Location;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class LocationTableTransferHandler extends TransferHandler {

	private static final long serialVersionUID = 3658184079254235736L;

	@Override
	protected Transferable createTransferable(JComponent c) {

		if (!(c instanceof CustomLocationTable)) {
			return null;
		}

		CustomLocationTable table = (CustomLocationTable) c;

		int[] rows = table.getSelectedRows();
		int[] columns = table.getSelectedColumns();
			if (rows != null && columns != null) {

				// Only a one-row selection yields a Transferable; zero or several selected rows,
				// or a row without a Location, return null, so no drag starts.
				if (rows.length == 1) {

					Location location = table.getLocationForRow(rows[0]);
					if (location == null) {
						return null;
					}
					// creates a Transferable of Location
					return new LocationTransferable(location);

				}

			} else {

				return null;

			}
		
		return null;
		
	}

	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}
	
	@Override
	public void exportToClipboard(JComponent comp, Clipboard clip, int action)
            throws IllegalStateException {
		if (comp instanceof CustomLocationTable) {
			CustomLocationTable table = (CustomLocationTable) comp;
			// Clipboard copying goes through the handler from getDefaultTransferHandler rather
			// than this class's createTransferable; components other than CustomLocationTable
			// export nothing.
			table.getDefaultTransferHandler().exportToClipboard(comp, clip, action);
		}
	}
	
}
