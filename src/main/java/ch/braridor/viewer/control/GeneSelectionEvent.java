/*
 * Event carrying a map of selected gene IDs; unlike its fields-final siblings, the map reference
 * can be swapped through the setter.
 */
package ch.braridor.viewer.control;

import java.util.EventObject;
import java.util.Map;

public class GeneSelectionEvent extends EventObject {

	private static final long serialVersionUID = -2189995493287382124L;
	Map<String, String> geneIDs;
	
	public GeneSelectionEvent(Object source, Map<String, String> geneIDs) {
		super(source);
		this.geneIDs = geneIDs;
	}

	/**
	 * @return the geneIDs
	 */
	public Map<String, String> getGeneIDs() {
		return geneIDs;
	}

	/**
	 * @param geneIDs the geneIDs to set
	 */
	public void setGeneIDs(Map<String, String> geneIDs) {
		// Affects only this event object: GeneSelectionObserver builds a separate event per
		// listener, so other listeners keep the original map.
		this.geneIDs = geneIDs;
	}
	
}
