/*
 * Carries one bookmark change to listeners: the kind of modification and the Locations it
 * concerns, plus the source inherited from EventObject. Both values are set once in the
 * constructor.
 */
package ch.braridor.viewer.control;

import ch.braridor.viewer.data.component.Locations;
import ch.braridor.viewer.enums.EnumBookmarkModification;

import java.util.EventObject;

/**
 * 
 * Model for a bookmark event
 * 
 */
public class BookmarkEvent extends EventObject {

	private static final long serialVersionUID = -7468743867659997364L;

	private EnumBookmarkModification modification;
	private final Locations locations;

	public BookmarkEvent(final Object source,
			final EnumBookmarkModification modification,
			final Locations locations) {
		super(source);
		this.locations = locations;
		this.modification = modification;

	}

	public EnumBookmarkModification getModification() {
		return modification;
	}

	public Locations getLocations() {
		return locations;
	}

}
