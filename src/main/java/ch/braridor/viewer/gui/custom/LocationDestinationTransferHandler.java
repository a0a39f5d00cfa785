/*
 * Accepts drag-and-drop drops that carry a Location in LocationTransferable.myFlavor. It passes
 * the dropped Location, with the component it landed on, to the chromosome-and-tracks panel of the
 * desktop. canImport screens each transfer, and importData checks it again before pulling out the
 * data and reporting success.
 */
package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.Viewer;
import ch.braridor.viewer.data.component.Location;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.TransferHandler;

public class LocationDestinationTransferHandler extends TransferHandler {

	private static final long serialVersionUID = -1346527871680830548L;

	@Override
	public boolean canImport(TransferHandler.TransferSupport support) {
		// Paste and other non-drop transfers are refused, so only drag-and-drop can reach the
		// panel.
		if (!support.isDrop()) {
			return false;
		}
		boolean dataFlavorSupported = support.isDataFlavorSupported(LocationTransferable.myFlavor);
		if (!dataFlavorSupported) {
			return false;
		}
		return true;
	}

	@Override
	public boolean importData(TransferHandler.TransferSupport support) {
		if (!support.isDrop()) {
			return false;
		}

		if (!canImport(support)) {
			return false;
		}

		// Fetch the Transferable and its data
		Transferable t = support.getTransferable();

		try {
			// The cast relies on the flavor check above; a flavor or I/O failure is printed and
			// reported as a failed import.
			Location location = (Location) t.getTransferData(LocationTransferable.myFlavor);
			Viewer.getDesktop().getPanelChromosomeAndTracks().dropOn(location, support.getComponent());
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

}
