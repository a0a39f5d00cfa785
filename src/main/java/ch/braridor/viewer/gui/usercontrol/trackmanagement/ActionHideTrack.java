/*
 * Toggles the hidden flag of each track in the latest selection, then fires a single
 * visibility-property event so that views repaint. The selection comes from the track-selected
 * observer the constructor registers with, and each selection event also enables the action only
 * when at least one track is selected.
 */
package ch.braridor.viewer.gui.usercontrol.trackmanagement;

import ch.braridor.viewer.control.TrackEventWrapper;
import ch.braridor.viewer.control.TrackPropertyModifiedObserver;
import ch.braridor.viewer.control.TrackSelectedEvent;
import ch.braridor.viewer.control.TrackSelectedEventListener;
import ch.braridor.viewer.control.TrackSelectedObserver;
import ch.braridor.viewer.enums.EnumTrackProperty;
import ch.braridor.viewer.gui.tracks.AbstractTrack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Hides or displays selected tracks
 * 
 */
public class ActionHideTrack extends AbstractAction implements TrackSelectedEventListener{

	private static final long serialVersionUID = 2761459198219983L;
	/**
	 * Starts empty, so a click before any selection toggles nothing but still fires the visibility
	 * event.
	 */
	private TrackEventWrapper[] trackEventWrappers = new TrackEventWrapper[0];
	
	public ActionHideTrack(String name, String shortDescription, int mnemonic, Icon icon) {
		super(name, icon);
		this.putValue(AbstractAction.SHORT_DESCRIPTION, shortDescription);
		this.putValue(AbstractAction.MNEMONIC_KEY, mnemonic);
		TrackSelectedObserver.getObserver().addTrackSelectedListener(this);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		for (TrackEventWrapper wrapper : this.trackEventWrappers) {
			AbstractTrack track = wrapper.getTrack();
			// Each track flips on its own, so a selection of one hidden and one shown track swaps
			// both rather than making them match.
			track.setHidden(!track.isHidden());
		}
		// send fire to repaint (tracks themselves are responsible of their own repaint)
		TrackPropertyModifiedObserver.getObserver().fireTrackPropertyModified(this, EnumTrackProperty.VISIBILITY, null);
	}
	
	@Override
	public void trackSelected(TrackSelectedEvent event) {
		this.trackEventWrappers = event.getTracks();
		if ((this.trackEventWrappers != null) && (this.trackEventWrappers.length > 0)) {
			this.setEnabled(true);
		}
		else {
			this.setEnabled(false);
		}
	}

}
