package ch.braridor.viewer.gui.usercontrol.trackmanagement;

import ch.braridor.viewer.control.TrackEventWrapper;
import ch.braridor.viewer.control.TrackMovedEventObserver;
import ch.braridor.viewer.control.TrackSelectedEvent;
import ch.braridor.viewer.control.TrackSelectedEventListener;
import ch.braridor.viewer.control.TrackSelectedObserver;
import ch.braridor.viewer.gui.tracks.AbstractTrack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Base action class to move tracks
 * 
 */
public abstract class AbstractActionMoveTrack extends AbstractAction implements TrackSelectedEventListener{

	private static final long serialVersionUID = -6157133796401768657L;
	private TrackEventWrapper[] trackEventWrappers;
	private final int direction;
	
	public AbstractActionMoveTrack(String nameAction, String shortDescription, int keyEvent, Icon icon, int direction) {
		super(nameAction, icon);
		this.direction = direction;
		this.putValue(AbstractAction.SHORT_DESCRIPTION, shortDescription);
		this.putValue(AbstractAction.MNEMONIC_KEY, keyEvent);
		TrackSelectedObserver.getObserver().addTrackSelectedListener(this);
	}
	
	@Override
	public void trackSelected(TrackSelectedEvent event) {
		// Replaces the previous selection. The next move acts on exactly these wrappers.
		this.trackEventWrappers = event.getTracks();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Does nothing before a selection event, since the array is only set in trackSelected. The result
		// has one wrapper per selected track, in selection order.
		if (this.trackEventWrappers == null) {
			return;
		}
		TrackEventWrapper[] resultWrapper = new TrackEventWrapper[this.trackEventWrappers.length];
	  	int i = 0;
		for (TrackEventWrapper wrapper : this.trackEventWrappers) {
	   		AbstractTrack track = wrapper.getTrack();
	   		int before = wrapper.getBefore();
	   		// The target is the current position shifted by this action's direction. Only the
	   		// lower bound is enforced here.
	   		int after = before + this.getDirection();
	   		// Clamps at 0. For example, a track at 0 moved with direction -1 gets 0 as its target,
	   		// not -1.
	   		after = Math.max(0, after);
	   		resultWrapper[i] = new TrackEventWrapper(track, before, after);
	   		i++;
		}
		this.move(resultWrapper);
  	}
	
	/**
	 * Tells the TrackMove observer to fire the move
	 * @param wrapper : wrapper of tracks and destination
	 */
	protected final void move(TrackEventWrapper[] wrapper) {
		TrackMovedEventObserver.getObserver().fireTrackMoved(this, wrapper);
	}

	public int getDirection() {
		return direction;
	}
	
}
