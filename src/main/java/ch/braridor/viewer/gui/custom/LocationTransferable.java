package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.data.component.Location;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Transferable of a single Location, dragged from a location table onto a view.
 */
public class LocationTransferable implements Transferable {

	/**
	 * Flavor of a Location, which is serializable
	 */
	public static final DataFlavor myFlavor = new DataFlavor(Location.class, "Location");

	private final Location location;

	public LocationTransferable(Location location) {
		this.location = location;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { myFlavor };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return myFlavor.equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return location;
	}

}
