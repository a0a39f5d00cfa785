package ch.braridor.viewer.control;

import ch.braridor.viewer.enums.EnumTrackProperty;

import java.util.EventObject;

/**
 * the event when something changes inside a track
 */
public class TrackPropertyModifiedEvent extends EventObject {

    /**
     * Fixed so events serialized earlier stay readable; changing it breaks deserializing them.
     */
    private static final long serialVersionUID = -9158507665815177117L;

    private final EnumTrackProperty property;

    /**
     * Untyped: its runtime type is whatever the sender passed for the property, so readers must
     * cast to match.
     */
    private final Object value;

    /**
     * constructor
     *
     * @param source   who fired this event
     * @param property the property changed
     * @param value    the value of the changes
     */
    public TrackPropertyModifiedEvent(Object source, EnumTrackProperty property, Object value) {

        super(source);
        this.property = property;
        this.value = value;
    }

    /**
     * getter
     *
     * @return
     */
    public EnumTrackProperty getProperty() {

        return this.property;
    }

    /**
     * getter
     *
     * @return
     */
    public Object getValue() {

        return this.value;
    }
}
