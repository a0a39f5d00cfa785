/*
 * Singleton broadcaster of gene selections: each registered GeneSelectionEventListener receives
 * its own new GeneSelectionEvent wrapping the same map whenever fireGeneSelection runs. The
 * instance is built lazily by the Holder class on the first getObserver call.
 */
package ch.braridor.viewer.control;

import java.util.Map;

import javax.swing.event.EventListenerList;

public final class GeneSelectionObserver {
	private final EventListenerList listeners = new EventListenerList();
	
	private GeneSelectionObserver(){}
	
	public void addGeneSelectionListener(GeneSelectionEventListener listener){
		listeners.add(GeneSelectionEventListener.class, listener);
	}
	
	public void removeGeneSelectionListener(GeneSelectionEventListener listener){
		listeners.remove(GeneSelectionEventListener.class, listener);
	}
	
	public void fireGeneSelection(Map<String, String> geneIDs){
		GeneSelectionEventListener[] listenerList = listeners.getListeners(GeneSelectionEventListener.class);
		for(GeneSelectionEventListener listener: listenerList){
			// The observer itself is passed as source, so getSource never tells a listener which
			// component made the selection.
			listener.geneSelected(new GeneSelectionEvent(this, geneIDs));
		}
	}
	
	private static class Holder{
		private static final GeneSelectionObserver INSTANCE = new GeneSelectionObserver();
	}
	
	public static final GeneSelectionObserver getObserver(){
		return Holder.INSTANCE;
	}
}
