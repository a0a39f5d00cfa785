/*
 * Process-wide broadcaster of filtered-gene maps: components register GeneFilteredEventListener
 * instances, and fireGeneFilter wraps the given source and map in a new GeneFilteredEvent for each
 * listener, calling them synchronously on the caller's thread. The single instance is created
 * lazily through the Holder class.
 */
package ch.braridor.viewer.control;

import java.util.Map;

import javax.swing.event.EventListenerList;

public final class GeneFilteredEventObserver{

	private final EventListenerList listeners = new EventListenerList();
	
	private GeneFilteredEventObserver(){}
	
	public void addGeneFilterListener(GeneFilteredEventListener listener) {
		this.listeners.add(GeneFilteredEventListener.class, listener);
	}
	
	public void removeGeneFilterListener(GeneFilteredEventListener listener) {
		this.listeners.remove(GeneFilteredEventListener.class, listener);
	}
	
	public void fireGeneFilter(Object source, Map<String, String> geneIDs) {
		// Loops over a snapshot array, so listeners added or removed during dispatch only matter
		// for later fires.
		for(GeneFilteredEventListener listener: this.listeners.getListeners(GeneFilteredEventListener.class)){
			listener.geneFiltered(new GeneFilteredEvent(source,geneIDs));
		}
	}
	
	private static class Holder {
		private static final  GeneFilteredEventObserver INSTANCE = new  GeneFilteredEventObserver();
	}
	
	public static final GeneFilteredEventObserver getObserver(){
		return Holder.INSTANCE;
	}
}
