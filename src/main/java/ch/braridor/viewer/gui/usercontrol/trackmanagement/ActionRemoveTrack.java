package ch.braridor.viewer.gui.usercontrol.trackmanagement;

import ch.braridor.viewer.control.TrackEventWrapper;
import ch.braridor.viewer.control.TrackRemovedObserver;
import ch.braridor.viewer.control.TrackSelectedEvent;
import ch.braridor.viewer.control.TrackSelectedEventListener;
import ch.braridor.viewer.control.TrackSelectedObserver;
import ch.braridor.viewer.gui.tracks.AbstractTrack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 *         An action to remove selected tracks.
 */
public class ActionRemoveTrack extends AbstractAction implements TrackSelectedEventListener {

	private static final long serialVersionUID = 6519386984617264439L;

	/**
	 * Holds the most recent selection received through trackSelected, and is replaced on every
	 * selection event.
	 */
	private TrackEventWrapper[] trackEventWrappers = new TrackEventWrapper[0];

	/**
	 * Public constructor of the class ActionRemoveTrack.
	 * 
	 * @param name
	 *            the name of this action.
	 * @param description
	 *            the description of this action.
	 * @param mnemonic
	 *            the mnemonic of this action.
	 * @param icon
	 *            the icon of this action.
	 */
	public ActionRemoveTrack(String name, String description, int mnemonic, Icon icon) {
		super(name, icon);
		putValue(Action.SHORT_DESCRIPTION, description);
		putValue(Action.MNEMONIC_KEY, mnemonic);
		// Registering with the shared observer is what keeps trackEventWrappers up to date.
		// Without it, actionPerformed would never see a selection.
		TrackSelectedObserver.getObserver().addTrackSelectedListener(this);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Removes whatever was selected last, not what is selected at the moment the action fires.
		AbstractTrack[] tracks = TrackEventWrapper.getTracksOnly(trackEventWrappers, true);
		TrackRemovedObserver.getObserver().fireTrackRemoved(tracks);
	}

	@Override
	public void trackSelected(TrackSelectedEvent event) {
		this.trackEventWrappers = event.getTracks();
	}

}
