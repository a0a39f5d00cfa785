package ch.braridor.viewer.control;

import java.util.EventObject;

/**
 * Model for a ChromosomesUpdatedEvent. Use when user swaps chromosomes order
 * 
 */
public class ChromosomesUpdatedEvent extends EventObject {

	/**
	 * This event carries no data apart from its source.
	 */
	private static final long serialVersionUID = -5167775671828961362L;

	public ChromosomesUpdatedEvent(final Object source) {
		super(source);
	}
}
