package ch.braridor.viewer.control;

import java.util.EventObject;

/**
 * Model for a DataLoadedEvent. Use when the a player thread as finished loading
 * and parsing everything.
 * 
 */
public class DataLoadedEvent extends EventObject {

	private static final long serialVersionUID = -6161829089658463202L;

	/**
	 * DataLoadedObserver passes itself as the source.
	 */
	public DataLoadedEvent(Object event) {
		super(event);
	}

}
