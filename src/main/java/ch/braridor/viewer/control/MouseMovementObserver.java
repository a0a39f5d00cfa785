package ch.braridor.viewer.control;

import ch.braridor.viewer.gui.tracks.ITrackView;

import javax.swing.event.EventListenerList;

public final class MouseMovementObserver {

	private final EventListenerList listeners = new EventListenerList();
	
	/**
	 * Private; the holder creates the single instance on the first getObserver call.
	 */
	private MouseMovementObserver(){}
	
	public void addMouseMovementListener(MouseMovementEventListener listener){
		listeners.add(MouseMovementEventListener.class, listener);
	}
	
	public void removeMouseMovementListener(MouseMovementEventListener listener){
		listeners.remove(MouseMovementEventListener.class, listener);
	}
	
	/**
	 * Fire that the mouse has move and deliver the expected position
	 * of the view based on the offset
	 * @param source the view the mouse moved in
	 * @param from the start of the view
	 * @param to the end of the view
	 * @param viewIndex the index of the view
	 */
	public void fireMouseMovement(ITrackView source, int from, int to, int viewIndex){
		// One event per listener with identical values; from, to and viewIndex are passed through
		// unchecked.
		MouseMovementEventListener[] listenerList = listeners.getListeners(MouseMovementEventListener.class);
		for(MouseMovementEventListener listener: listenerList){
			listener.mouseMovement(new MouseMovementEvent(source, from, to, viewIndex));
		}
	}
	
	private static class Holder{
		private static final MouseMovementObserver INSTANCE = new MouseMovementObserver();
	}
	
	public static final MouseMovementObserver getObserver(){
		return Holder.INSTANCE;
	}

	/**
	 * @return the listeners
	 */
	public Object[] getListeners() {
		// Returns the internal pairs array, class then listener, not a copy; callers must treat it
		// as read-only.
		return listeners.getListenerList();
	}
}
