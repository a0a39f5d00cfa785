/*
 * Singleton hub for track-group changes: components register GroupTrackEventListener instances,
 * and fireGroupTrackModified builds a fresh GroupTrackEvent from the track and its previous and
 * new group IDs for each listener, calling them in turn on the caller's thread.
 */
package ch.braridor.viewer.control;

import ch.braridor.viewer.gui.tracks.AbstractTrack;

import javax.swing.event.EventListenerList;

public class GroupTrackEventObserver {

	private final EventListenerList listeners = new EventListenerList();
	
	private GroupTrackEventObserver(){}
	
	public void addGroupTrackEventListener(GroupTrackEventListener listener){
		listeners.add(GroupTrackEventListener.class, listener);
	}
	
	public void removeGroupTrackEventListener(GroupTrackEventListener listener){
		listeners.remove(GroupTrackEventListener.class, listener);
	}
	
	public void fireGroupTrackModified(Object source, AbstractTrack track, String previousGroupID, String newGroupID){
		// Snapshot of current registrations; a listener added twice appears twice and is notified
		// twice.
		GroupTrackEventListener[] listenerList = listeners.getListeners(GroupTrackEventListener.class);
		for(GroupTrackEventListener listener: listenerList){
			listener.groupTrackModified(new GroupTrackEvent(source, track, previousGroupID, newGroupID));
		}
	}
	
	/**
	 * Holder idiom: the JVM initialises this nested class, and so creates the instance, only on
	 * the first getObserver call.
	 */
	private static class Holder{
		private static final GroupTrackEventObserver INSTANCE = new GroupTrackEventObserver();
	}
	
	public static final GroupTrackEventObserver getObserver(){
		return Holder.INSTANCE;
	}
}
