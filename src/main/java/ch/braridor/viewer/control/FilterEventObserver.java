package ch.braridor.viewer.control;

import ch.braridor.viewer.data.component.WrapperFilterResult;
import ch.braridor.viewer.enums.EnumFilter;

import javax.swing.event.EventListenerList;

/**
 * An implementation of the observer for {@link FilterResultEvent}.
 * Responsible of providing the singleton
 *
 */
public class FilterEventObserver {

	private final EventListenerList listeners = new EventListenerList();
	
	private FilterEventObserver(){}

	/**
	 * Adds a listener to the observer
	 * @param listener the listener to be added
	 */
	public void addFilterEventListener(FilterEventListener listener){
		listeners.add(FilterEventListener.class, listener);
	}

	/**
	 * Removes a listener from the observer
	 * @param listener the listener to be droped
	 */
	public void removeFilterListener(FilterEventListener listener){
		listeners.remove(FilterEventListener.class, listener);
	}

	/**
	 * Fires a filter result event to all the listeners of the
	 * observer 
	 * @param source the source of the event
	 * @param type the search based on a position, biotype, etc. {@link EnumFilter}
	 * @param result the result of the filtering
	 */
	public void fireFilterEvent( Object source, EnumFilter type, WrapperFilterResult result ) {
		// Snapshot of the listeners, most recently added first, so adding or removing during
		// dispatch only affects the next fire. Delivery is synchronous, and an exception from one
		// listener skips the rest.
		FilterEventListener[] listenerList = listeners.getListeners( FilterEventListener.class );
		for (FilterEventListener listener : listenerList) {
			// A null source throws IllegalArgumentException here, but only if some listener is
			// registered.
			listener.filterResult( new FilterResultEvent( source, type, result ));
		}
	}
	
	/**
	 * Created on the first getObserver call; class initialization makes this thread-safe without
	 * locking.
	 */
	private static class Holder{
		private static final FilterEventObserver INSTANCE = new FilterEventObserver();
	}
	
	/**
	 * Return an unique instance of this class
	 * @return the single instance
	 */
	public static final FilterEventObserver getObserver(){
		return Holder.INSTANCE;
	}
}
