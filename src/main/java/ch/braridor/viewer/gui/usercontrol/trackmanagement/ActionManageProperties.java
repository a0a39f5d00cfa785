/*
 * Opens the properties dialog for the selected tracks when they all share one concrete class. Each
 * selection event stores the tracks taken from the wrappers and recomputes whether the action is
 * enabled. The action asks the first selected track for its dialog, passing it every track from
 * the track-management panel, and then turns off user input on that panel.
 */
package ch.braridor.viewer.gui.usercontrol.trackmanagement;

import ch.braridor.viewer.Viewer;
import ch.braridor.viewer.control.TrackEventWrapper;
import ch.braridor.viewer.control.TrackSelectedEvent;
import ch.braridor.viewer.control.TrackSelectedEventListener;
import ch.braridor.viewer.control.TrackSelectedObserver;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.AbstractTrackPropertiesDialog;
import ch.braridor.viewer.utils.Utils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Shows tracks properties
 * 
 */
public class ActionManageProperties extends AbstractAction implements TrackSelectedEventListener{

	private static final long serialVersionUID = 4131366111996368390L;
	private AbstractTrack[] selectedTracks;
	
	public ActionManageProperties(String nameAction, String shortDescription, int keyEvent, Icon icon) {
		super(nameAction, icon);
		this.putValue(AbstractAction.SHORT_DESCRIPTION, shortDescription);
		this.putValue(AbstractAction.MNEMONIC_KEY, keyEvent);
		// Stays disabled until a selection arrives whose tracks all share one class.
		this.setEnabled(false);
		TrackSelectedObserver.getObserver().addTrackSelectedListener(this);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Null comes back for an empty or missing selection, or when the first track offers no
		// dialog; both cases end in the error message.
		AbstractTrackPropertiesDialog dialog = this.getDialog(this.selectedTracks);
		if (dialog != null) {
			dialog.display();
			// disable user input in the track management panel
			Viewer.getDesktop().getPanelUserChoices().getPanelTrackManagement().manageUserInput(false);
		}
		else {
			Utils.displayMessage("no properties dialog defined for this track type", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	@Override
	public void trackSelected(TrackSelectedEvent event) {
		this.selectedTracks = TrackEventWrapper.getTracksOnly(event.getTracks(), false);
		this.checkActionStatus(this.selectedTracks);
	}
	
	private void checkActionStatus(AbstractTrack[] selectedTracks) {
		boolean status = false;
		// Null or empty disables the action. For example, two tracks of one class enable it, and
		// adding a third of another class disables it at the first mismatch. Classes are compared
		// exactly, so a subclass counts as different from its parent.
		if ((selectedTracks != null) && (selectedTracks.length > 0)) {
			AbstractTrack firstTrack = selectedTracks[0];
			status = true;
			for (AbstractTrack track : selectedTracks) {
				if (!track.getClass().equals(firstTrack.getClass())) {
					status = false;
					break;
				}
			}
		}
		this.setEnabled(status);
	}
	
	/**
	 * Gets the dialog associated to the tracks
	 * @param selectedTracks
	 * @return dialog or null if not defined
	 */
	private AbstractTrackPropertiesDialog getDialog(AbstractTrack[] selectedTracks) {
		AbstractTrackPropertiesDialog dialog = null;
		if ((selectedTracks != null) && (selectedTracks.length > 0)) {
			// Only the first track builds the dialog; when the action was enabled through the
			// selection check, the other selected tracks share its class.
			dialog = selectedTracks[0].getTrackPropertiesInstance(GUIBuilder.getFrame(), Viewer.getDesktop().getPanelUserChoices().getPanelTrackManagement().getAllTracks(false));
		}
		return dialog;
	}
}
