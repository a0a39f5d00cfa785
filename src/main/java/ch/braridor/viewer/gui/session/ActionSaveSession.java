package ch.braridor.viewer.gui.session;

import ch.braridor.viewer.Viewer;
import ch.braridor.viewer.control.ChromosomeSelectionEvent;
import ch.braridor.viewer.control.ChromosomeSelectionEventListener;
import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.Locations;
import ch.braridor.viewer.data.saver.SessionSaver;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.custom.component.CustomFilter;
import ch.braridor.viewer.utils.Utils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Action to save a session. Displays a file chooser for selecting the file to be saved.
 * Send data to save to a <code>SessionSaver</code> for writing in the file. 
 */
public class ActionSaveSession extends AbstractAction implements ChromosomeSelectionEventListener {

	private static final long serialVersionUID = 1L;

	//Current locations of the chromosome views
	private final Map<Integer, Location> locations;
	
	/**
	 * Constructor
	 * @param text name
	 * @param description short description
	 * @param mnemonic mnemonic
	 * @param icon icon
	 */
	public ActionSaveSession(String text, String description, int mnemonic, Icon icon) {
		super(text, icon);
		putValue(Action.SHORT_DESCRIPTION, description);
		putValue(Action.MNEMONIC_KEY, mnemonic);
		
		//Keep the current locations of chromosome views
		locations = new TreeMap<Integer, Location>();
		// TreeMap keeps view indices ascending, so views are saved in index order. Slot 0 is
		// seeded with null so at least one view is always written.
		locations.put(0, null);
		// Registration comes last, after the map exists, because events write into it.
		ChromosomeSelectionObserver.getObserver().addChromosomeSelectionListener(this);
	}

	/*(non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser fc = Utils.getSharedfilechooser();
		fc.setAcceptAllFileFilterUsed(false);
		CustomFilter filter = new CustomFilter("xml");
		fc.addChoosableFileFilter(filter);

		File sessionFile;
		int result = fc.showSaveDialog(GUIBuilder.getFrame());

		if (result == JFileChooser.APPROVE_OPTION) {
			sessionFile = fc.getSelectedFile();
			//Check xml extension
			if (!sessionFile.getName().endsWith(".xml")) {
				// Rename
				sessionFile = new File(sessionFile.getParent(), sessionFile.getName() + "." + "xml");
			}
			// This check runs after the extension is appended, so it tests the path that will
			// actually be written. Only an explicit Yes overwrites; any other answer, including
			// closing the dialog, cancels.
			if (sessionFile.exists()) {
				int reply = JOptionPane.showConfirmDialog(GUIBuilder.getFrame(), "File exists, replace it?", "File exists", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if (reply != JOptionPane.YES_OPTION)
					return;
			}
			Locations views = new Locations();
			// Views are added in ascending index order, including null for slots that have had no
			// selection event.
			for (Integer viewIndex : locations.keySet()) {
				views.add(locations.get(viewIndex));
			}
			//Start saving session
			SessionSaver saver = new SessionSaver(sessionFile,
					Viewer.getDesktop().getPanelChromosomeAndTracks().getTracks(),
					Viewer.getDesktop().getPanelUserChoices().getPanelTrackManagement().getTracks(),
					Viewer.getDesktop().getPanelChromosomes().getBookmarks(),
					Viewer.getDesktop().getPanelUserChoices().getPanelHistory().getHistory(),
					views,
					DataFactory.getData().getCurrentSpecies(),
					DataFactory.getRemoteDataSourceAccess().getCurrentAssemblyVersion(),
					DataFactory.getRemoteDataSourceAccess().getCurrentBiomartVersion());
			// A failed save shows the error and no success message.
			try {
				saver.save();
				Utils.displayMessage("Session file " + sessionFile.getName() + " saved", JOptionPane.INFORMATION_MESSAGE);
			} catch (Exception e1) {
				Utils.displayDetailedMessage("Error, impossible to save session", e1);
			}
		}
	}

	@Override
	public void chromosomeSelection(ChromosomeSelectionEvent event) {
		// Index -1 applies the location to every view already known; it adds no new index.
		if (event.getViewIndex() == ChromosomeSelectionEvent.ALL_VIEWS) {
			for (Integer viewIndex : locations.keySet()) {
				locations.put(viewIndex, event.getLocation());
			}
			return;
		}
		// Indices from 0 are stored one by one, creating the entry on first use; other negative
		// indices are ignored.
		if (event.getViewIndex() >= 0) {
			locations.put(event.getViewIndex(), event.getLocation());
		}
	}
}
