package ch.braridor.viewer.control;

import javax.swing.event.EventListenerList;

public final class FilterGeneEventObserver {

	private final EventListenerList listeners = new EventListenerList();
	
	private FilterGeneEventObserver(){}
	
	public void addFilterGeneListener(FilterGeneEventListener listener){
		// Adding the same listener twice registers it twice; remove drops only one registration.
		listeners.add(FilterGeneEventListener.class, listener);
	}
	
	public void removeFilterGeneListener(FilterGeneEventListener listener){
		listeners.remove(FilterGeneEventListener.class, listener);
	}
	 
	/**
	 * Fires an event for filtered genes to all the listeners
	 * @param source the source of the event
	 * @param from the start of region to search in
	 * @param to the end of the region
	 * @param at the position
	 * @param withID the search based on gene ID
	 * @param onChromosome the chromosome identifier
	 * @param biotype the gene biotype
	 * @param rangeSNP the range to search SNPs in (not passed on to the event)
	 */
	public void fireFilterGene(Object source, int from, int to, int at, String withID, 
			String onChromosome, String biotype, int rangeSNP){
		// Snapshot in reverse order of addition; later add or remove calls only affect the next
		// fire.
		FilterGeneEventListener[] listenerList = listeners.getListeners(FilterGeneEventListener.class);
		for(FilterGeneEventListener listener: listenerList){
			// Each listener receives a fresh event with the same values; a null source throws
			// before any listener runs.
			listener.filterGene(new FilterGeneEvent(source, from, to, at, withID, onChromosome, biotype));
		}
	}
	
	private static class Holder{
		private static final FilterGeneEventObserver INSTANCE = new FilterGeneEventObserver();
	}
	
	public static final FilterGeneEventObserver getObserver(){
		return Holder.INSTANCE;
	}
}
