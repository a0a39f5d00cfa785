/*
 * Event that hands a map of filtered genes from its source to GeneFilteredEventListener callbacks.
 */
package ch.braridor.viewer.control;

import java.util.EventObject;
import java.util.Map;

public class GeneFilteredEvent extends EventObject {

	private static final long serialVersionUID = 5483780615447478668L;
	/**
	 * Held by reference and not copied, so every receiver sees any later change to the same map.
	 */
	private final Map<String, String> filteredGenes;
	public GeneFilteredEvent(Object source, Map<String, String> filteredGenes) {
		super(source);
		this.filteredGenes = filteredGenes;
	}

	public Map<String, String> getFilteredGenes() {
		return filteredGenes;
	}
}
