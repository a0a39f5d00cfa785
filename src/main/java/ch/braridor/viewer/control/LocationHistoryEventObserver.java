/*
 * Singleton dispatcher for location-history updates: each registered LocationHistoryEventListener
 * is called through newHistory with a new LocationHistoryEvent built from the caller's source,
 * history and direction. Dispatch is synchronous, so fireNewHistory returns only after every
 * listener has handled its event.
 */
package ch.braridor.viewer.control;

import ch.braridor.viewer.data.component.LocationHistory;
import ch.braridor.viewer.enums.EnumHistoryLocation;

import javax.swing.event.EventListenerList;

public class LocationHistoryEventObserver {

	private final EventListenerList listeners = new EventListenerList();
	
	private LocationHistoryEventObserver(){}
	
	public void addHistoryEventListener(LocationHistoryEventListener listener){
		listeners.add(LocationHistoryEventListener.class, listener);
	}
	
	public void removeHistoryEventListener(LocationHistoryEventListener listener){
		listeners.remove(LocationHistoryEventListener.class, listener);
	}
	
	public void fireNewHistory(Object source, LocationHistory locationHistory, EnumHistoryLocation direction){
		
		// Snapshot array from EventListenerList; registration changes a listener makes during this
		// loop take effect from the next fire.
		LocationHistoryEventListener[] listenerList = listeners.getListeners(LocationHistoryEventListener.class);
		for(LocationHistoryEventListener listener: listenerList){
			listener.newHistory(new LocationHistoryEvent(source, locationHistory, direction));
		}
	}
	
	/**
	 * Lazily created sole instance; the private constructor stops other code from making a second
	 * one.
	 */
	private static class Holder{
		private static final LocationHistoryEventObserver INSTANCE = new LocationHistoryEventObserver();
	}
	
	public static final LocationHistoryEventObserver getObserver(){
		return Holder.INSTANCE;
	}
}
