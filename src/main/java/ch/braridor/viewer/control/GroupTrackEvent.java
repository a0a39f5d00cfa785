/*
 * Event describing a track moving between groups, identified by a previous and a new group ID
 * string.
 */
package ch.braridor.viewer.control;

import ch.braridor.viewer.gui.tracks.AbstractTrack;

import java.util.EventObject;

public class GroupTrackEvent extends EventObject {

	private static final long serialVersionUID = 6645112556101984405L;
	/**
	 * Group ID value that stands for the absence of a group; compare IDs against it with equals.
	 */
	public static final String NO_GROUP = "noGroup";
	private final AbstractTrack track;
	private final String previousGroupID;
	private final String newGroupID;
	
	
	public GroupTrackEvent(Object source, AbstractTrack track, String previousGroupID, String newGroupID) {
		super(source);
		this.track = track;
		this.previousGroupID = previousGroupID;
		this.newGroupID = newGroupID;
	}
	@Override
	public String toString(){
		// Needs a non-null track, because the track's own toString is called; null group IDs
		// simply print as null.
		return 
				getClass().getName() + 
				" " + getTrack().toString() + 
				" " + getPreviousGroupID() + 
				" " + getNewGroupID();
	}
	/**
	 * @return the track
	 */
	public AbstractTrack getTrack() {
		return track;
	}
	/**
	 * @return the previousGroupID
	 */
	public String getPreviousGroupID() {
		return previousGroupID;
	}
	/**
	 * @return the newGroupID
	 */
	public String getNewGroupID() {
		return newGroupID;
	}
	
	
	
}
