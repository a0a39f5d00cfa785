/*
 * Singleton broadcaster of repaint-start notices: fireRepaintStart creates a new RepaintStartEvent
 * for the given panel per registered RepaintStartEventListener and calls repaintStarted on each in
 * turn. The instance is created lazily through Holder on the first getObserver call.
 */
package ch.braridor.viewer.control;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public final class RepaintStartObserver {

	private final EventListenerList listeners = new EventListenerList();
	
	private RepaintStartObserver(){}
	
	public void addRepaintStartListener(RepaintStartEventListener listener) {
		this.listeners.add(RepaintStartEventListener.class, listener);
	}
	
	public void removeRepaintStartListener(RepaintStartEventListener listener) {
		this.listeners.remove(RepaintStartEventListener.class, listener);
	}
	
	public void fireRepaintStart(JPanel source){
		// Iterates a snapshot, so removals during dispatch do not skip listeners; a null panel
		// throws from EventObject.
		for( RepaintStartEventListener listener :  this.listeners.getListeners(RepaintStartEventListener.class)) {
			listener.repaintStarted( new RepaintStartEvent(source) );
		}
	}
	
	private static class Holder{
		private static final RepaintStartObserver INSTANCE = new RepaintStartObserver();
	}
	
	public static final RepaintStartObserver getObserver(){
		return Holder.INSTANCE;
	}
}
