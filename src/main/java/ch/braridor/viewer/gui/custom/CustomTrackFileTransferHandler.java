/*
 * Forwards each imported file list, unchanged, to the drop method of the add-track action taken
 * from the action manager.
 */
package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.factories.ActionFactory;

import java.io.File;
import java.util.List;

public class CustomTrackFileTransferHandler extends AbstractFileTransferHandler {

	private static final long serialVersionUID = -8555293277586971636L;

	@Override
	protected void doImport(List<File> files) {
		ActionFactory.getManager().getActionAddTrack().drop(files);
	}
}
