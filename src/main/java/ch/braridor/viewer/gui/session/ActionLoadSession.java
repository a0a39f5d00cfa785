package ch.braridor.viewer.gui.session;

import ch.braridor.viewer.data.parser.SessionParser;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.custom.component.CustomFilter;
import ch.braridor.viewer.utils.Utils;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFileChooser;

/**
 * Action to load a saved session. Displays a file chooser for selecting the file to be opened.
 * Parse the session file.
 */
public class ActionLoadSession extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * @param text name
	 * @param description short description
	 * @param mnemonic mnemonic
	 * @param icon icon
	 */
	public ActionLoadSession(String text, String description, int mnemonic, Icon icon) {
		super(text, icon);
		putValue(Action.SHORT_DESCRIPTION, description);
		putValue(Action.MNEMONIC_KEY, mnemonic);
	}

	/*(non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser fc = Utils.getSharedfilechooser();
		// The chooser is shared, so disabling the accept-all filter also affects every other user
		// of it.
		fc.setAcceptAllFileFilterUsed(false);
		CustomFilter filter = new CustomFilter("xml");
		fc.addChoosableFileFilter(filter);

		File sessionFile;
		int result = fc.showOpenDialog(GUIBuilder.getFrame());

		// Cancel or a chooser error loads nothing and shows nothing.
		if (result == JFileChooser.APPROVE_OPTION) {
			sessionFile = fc.getSelectedFile();
			SessionParser parser =  new SessionParser();
			try {
				parser.parse(sessionFile);
			} catch (Exception ex) {
				Utils.displayDetailedMessage("Error, impossible to load session", ex);
			}
		}
	}
}
