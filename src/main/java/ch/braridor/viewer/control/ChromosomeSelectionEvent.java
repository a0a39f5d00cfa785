/*
 * Holds a requested change of the shown chromosome region: a Location built from chromosome ID,
 * start, end and an ID to highlight, plus flags for whole-chromosome display, forced reload and
 * dragging, and the index of the target view. The coordinate getters all read from that Location.
 */
package ch.braridor.viewer.control;

import ch.braridor.viewer.data.component.Location;

import java.util.EventObject;

/**
 * Model for a ChromosomeSelectionEvent. Use when the user or the viewer
 * requires a chromosome selection change (zoom, search highlight, annotation
 * search)
 * 
 */
public class ChromosomeSelectionEvent extends EventObject {

	private static final long serialVersionUID = -3297000477145159579L;

	/**
	 * Special viewIndex values; the observer's overload without a view index sends ALL_VIEWS.
	 */
	public static final int ALL_VIEWS = -1;
	public static final int ALL_VIEWS_COLUMN = -2;
	public static final int NOTHING = -3;
	public static final int LAST = -4;

	private final Location location;
	private final boolean wholeChromosome;
	private final boolean forceReload;
	private final boolean dragging;
	private final int viewIndex;

	public ChromosomeSelectionEvent(final Object source,
			final String chromosomeID, final int from, final int to,
			final String idToHighlight, final boolean wholeChromosome,
			final boolean forceReload, final boolean dragging,
			final int viewIndex) {

		super(source);
		// Location takes the highlight ID first and the chromosome ID second, the reverse of this
		// constructor's parameter order.
		this.location = new Location(idToHighlight, chromosomeID, from, to);
		this.wholeChromosome = wholeChromosome;
		this.forceReload = forceReload;
		this.dragging = dragging;
		this.viewIndex = viewIndex;
	}

	public Location getLocation() {
		return location;
	}

	public String getChromosomeID() {
		return getLocation().getChromosome();
	}

	public int getFrom() {
		return getLocation().getFrom();
	}

	public int getTo() {
		return getLocation().getTo();
	}

	public String getIdToHighlight() {
		return getLocation().getId();
	}

	public boolean isWholeChromosome() {
		return wholeChromosome;
	}

	public boolean isForceReload() {
		return forceReload;
	}

	public boolean isDragging() {
		return dragging;
	}

	public int getViewIndex() {
		return viewIndex;
	}
}
