/*
 * Singleton broadcaster of repaint-completion notices: fireRepaintDone creates a new
 * RepaintOverEvent for the given panel per registered RepaintOverEventListener and calls
 * repaintOver on each in turn. The instance is created lazily through Holder on the first
 * getObserver call.
 */
package ch.braridor.viewer.control;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public final class RepaintOverObserver {

	private final EventListenerList listeners = new EventListenerList();
	
	private RepaintOverObserver(){}
	
	public void addRepaintDoneListener(RepaintOverEventListener listener) {
		this.listeners.add(RepaintOverEventListener.class, listener);
	}
	
	public void removeRepaintDoneListener(RepaintOverEventListener listener) {
		this.listeners.remove(RepaintOverEventListener.class, listener);
	}
	
	public void fireRepaintDone(JPanel source){
		// A null panel makes the event constructor throw, since EventObject rejects a null source.
		for( RepaintOverEventListener listener :  listeners.getListeners(RepaintOverEventListener.class)) {
			listener.repaintOver( new RepaintOverEvent(source) );
		}
	}
	
	private static class Holder{
		private static final RepaintOverObserver INSTANCE = new RepaintOverObserver();
	}
	
	public static final RepaintOverObserver getObserver(){
		return Holder.INSTANCE;
	}
}
