package ch.braridor.viewer.gui.custom;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.TransferHandler;

/**
 * Transfer handler accepting a list of files, such as files dropped from the desktop. Subclasses
 * decide what to do with the files.
 */
public abstract class AbstractFileTransferHandler extends TransferHandler {

	private static final long serialVersionUID = 2217540386614542190L;

	@Override
	public boolean canImport(TransferHandler.TransferSupport support) {
		return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
	}

	@Override
	public boolean importData(TransferHandler.TransferSupport support) {
		if (!canImport(support)) {
			return false;
		}

		try {
			@SuppressWarnings("unchecked")
			List<File> files = (List<File>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			doImport(files);
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
			// A failed flavor or I/O read returns false, so the drop counts as not done.
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Handles the imported files
	 * @param files the dropped files
	 */
	protected abstract void doImport(List<File> files);
}
