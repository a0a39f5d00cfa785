package ch.braridor.viewer.control;

import ch.braridor.viewer.enums.EnumTrackLocation;

import java.util.EventObject;

/**
 * embodies an event when a Track has been added
 */
public class TrackAddedEvent extends EventObject {

    /**
     * Fixed so events serialized earlier stay readable; changing it breaks deserializing them.
     */
    private static final long serialVersionUID = 5064092008815559256L;

    private final TrackEventWrapper[] trackAndPositions;

    private final EnumTrackLocation trackLocation;

    /**
     * constructor
     *
     * @param source
     * @param trackAndPositions
     * @param trackLocation
     */
    public TrackAddedEvent(Object source, TrackEventWrapper[] trackAndPositions, EnumTrackLocation trackLocation) {

        super(source);
        // The array is stored as given, not copied, so the sender and every listener share the
        // same instance.
        this.trackAndPositions = trackAndPositions;
        this.trackLocation = trackLocation;
    }

    /**
     * getter
     *
     * @return
     */
    public TrackEventWrapper[] getTracksAndPositions() {

        return trackAndPositions;
    }

    /**
     * getter
     *
     * @return
     */
    public EnumTrackLocation getTrackLocation() {

        return trackLocation;
    }
}
