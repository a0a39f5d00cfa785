/*
 * Holds one movement on the main panel: the kind of browse, a movement amount, a zoom factor and
 * the index of the target view, plus the source. All four values are stored for every type and
 * never changed after construction.
 */
package ch.braridor.viewer.control;

import ch.braridor.viewer.enums.EnumBrowseType;

import java.util.EventObject;

/**
 * Model for a BrowseEvent. Use when the user does movements on the main panel
 * (translation, vertical zoom etc)
 * 
 */
public class BrowseEvent extends EventObject {

	private static final long serialVersionUID = -7297747084789610509L;

	private final EnumBrowseType type;
	private final int movementAmount;
	private final float zoomFactor;
	private final int viewIndex;

	public BrowseEvent(final Object source, final EnumBrowseType type,
			final int movementAmount, final float zoomFactor,
			final int viewIndex) {
		super(source);
		this.type = type;
		this.movementAmount = movementAmount;
		this.zoomFactor = zoomFactor;
		this.viewIndex = viewIndex;
	}

	public EnumBrowseType getType() {
		return type;
	}

	public int getMovementAmount() {
		return movementAmount;
	}

	public float getZoomFactor() {
		return zoomFactor;
	}

	public int getViewIndex() {
		return viewIndex;
	}
}
