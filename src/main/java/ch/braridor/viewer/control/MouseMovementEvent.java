/*
 * Event reporting a from/to range and a view index, with its source restricted to an ITrackView.
 */
package ch.braridor.viewer.control;

import ch.braridor.viewer.gui.tracks.ITrackView;

import java.util.EventObject;

public class MouseMovementEvent extends EventObject {

	private static final long serialVersionUID = -6340937345265837264L;
	private final int from;
	private final int to;
	private final int viewIndex;
	
	/**
	 * Typing the source as ITrackView lets listeners cast getSource safely; EventObject rejects a
	 * null source with an exception.
	 */
	public MouseMovementEvent(ITrackView source, int from, int to, int viewIndex) {
		super(source);
		this.from = from;
		this.to = to;
		this.viewIndex = viewIndex;
	}
	/**
	 * @return the from
	 */
	public int getFrom() {
		return from;
	}
	/**
	 * @return the to
	 */
	public int getTo() {
		return to;
	}
	/**
	 * @return the viewIndex
	 */
	public int getViewIndex() {
		return viewIndex;
	}
	
	
}
