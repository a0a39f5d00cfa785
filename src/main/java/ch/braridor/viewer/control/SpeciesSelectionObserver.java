/*
 * Singleton broadcaster of species selections: components register SpeciesSelectionListener
 * instances, and fireSpeciesSelection builds a new SpeciesSelectionEvent from the caller's source
 * and species for each listener, calling them synchronously. The sole instance comes lazily from
 * the Holder class.
 */
package ch.braridor.viewer.control;

import ch.braridor.viewer.data.component.species.AbstractSpecies;

import javax.swing.event.EventListenerList;

public class SpeciesSelectionObserver {

	private final EventListenerList listeners = new EventListenerList();
	
	private SpeciesSelectionObserver(){}
	
	public void addSpeciesSelectionListener(SpeciesSelectionListener listener){
		listeners.add(SpeciesSelectionListener.class, listener);
	}
	
	public void removeSpeciesSelectionListener(SpeciesSelectionListener listener){
		listeners.remove(SpeciesSelectionListener.class, listener);
	}
	
	public void fireSpeciesSelection(Object source, AbstractSpecies species){
		// Snapshot array; a listener registered twice is called twice, and changes made during the
		// loop apply next time.
		SpeciesSelectionListener[] listenerList = listeners.getListeners(SpeciesSelectionListener.class);
		for(SpeciesSelectionListener listener: listenerList){
			listener.speciesSelected(new SpeciesSelectionEvent(source, species));
		}
	}
	
	/**
	 * Initialised by the JVM only when getObserver first touches this class, giving one lazily
	 * built instance.
	 */
	private static class Holder{
		private static final SpeciesSelectionObserver INSTANCE = new SpeciesSelectionObserver();
	}
	
	public static final SpeciesSelectionObserver getObserver(){
		return Holder.INSTANCE;
	}
}
