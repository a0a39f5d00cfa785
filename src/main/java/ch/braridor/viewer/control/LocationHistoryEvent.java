/*
 * Event pairing a LocationHistory with an EnumHistoryLocation direction, delivered to
 * LocationHistoryEventListener callbacks.
 */
package ch.braridor.viewer.control;

import ch.braridor.viewer.data.component.LocationHistory;
import ch.braridor.viewer.enums.EnumHistoryLocation;

import java.util.EventObject;

public class LocationHistoryEvent extends EventObject {

	private static final long serialVersionUID = 1782155195720297021L;
	private final LocationHistory locationHistory;
	/**
	 * Both fields are final, but the LocationHistory object itself is shared by reference with the
	 * sender.
	 */
	private final EnumHistoryLocation direction;

	public LocationHistoryEvent(Object source, LocationHistory locationHistory, EnumHistoryLocation direction) {
		super(source);
		this.locationHistory = locationHistory;
		this.direction = direction;
	}

	public LocationHistory getLocationHistory() {
		return locationHistory;
	}

	public EnumHistoryLocation getDirection() {
		return direction;
	}
}
