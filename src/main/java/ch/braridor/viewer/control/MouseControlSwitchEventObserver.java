/*
 * Singleton broadcaster of mouse control mode switches: firePositionChanged wraps the scrolling
 * flag in a MouseControlSwitchedEvent for each registered MouseControlSwitchedEventListener and
 * calls it synchronously. The instance is created lazily by the Holder class on first access.
 */
package ch.braridor.viewer.control;

import javax.swing.event.EventListenerList;

public final class MouseControlSwitchEventObserver {

	private final EventListenerList listeners = new EventListenerList();
	
	private MouseControlSwitchEventObserver(){}
	
	public void addMouseControlSwitchedListener(MouseControlSwitchedEventListener listener){
		listeners.add(MouseControlSwitchedEventListener.class, listener);
	}
	
	public void removeMouseControlSwitchedListener(MouseControlSwitchedEventListener listener){
		listeners.remove(MouseControlSwitchedEventListener.class, listener);
	}
	
	public void firePositionChanged(boolean scrolling){
		MouseControlSwitchedEventListener[] listenerList = listeners.getListeners(MouseControlSwitchedEventListener.class);
		for(MouseControlSwitchedEventListener listener: listenerList){
			// The observer is the event source, so the scrolling flag is the only information a
			// listener gets.
			listener.mouseControlSwitchedEvent(new MouseControlSwitchedEvent(this, scrolling));
		}
	}
	
	private static class Holder{
		private static final MouseControlSwitchEventObserver INSTANCE = new MouseControlSwitchEventObserver();
	}
	
	public static MouseControlSwitchEventObserver getObserver(){
		return Holder.INSTANCE;
	}

	/**
	 * @return the listeners
	 */
	public Object[] getListeners() {
		// Returns EventListenerList's raw array of alternating listener-class and listener
		// entries, so its length is twice the number of registrations.
		return listeners.getListenerList();
	}
}
