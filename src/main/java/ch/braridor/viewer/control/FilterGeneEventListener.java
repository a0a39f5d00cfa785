/*
 * Callback contract through which listeners receive FilterGeneEvent instances carrying gene filter
 * criteria.
 */
package ch.braridor.viewer.control;

import java.util.EventListener;

public interface FilterGeneEventListener extends EventListener{

	public void filterGene(FilterGeneEvent event);

}
