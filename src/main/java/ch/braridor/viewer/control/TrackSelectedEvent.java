package ch.braridor.viewer.control;

import java.util.EventObject;

/**
 * the emitted event when user selected one or more tracks
 *
 * @see TrackSelectedEventListener
 *
 */
public class TrackSelectedEvent extends EventObject {

    /**
     * Fixed so events serialized earlier stay readable; changing it breaks deserializing them.
     */
    private static final long serialVersionUID = 8426438462618298734L;

    private final TrackEventWrapper[] tracks;

    /**
     * Taken as given, with no range check.
     */
    private final int nbrClicks;

    /**
     * constructor
     *
     * @param source    the sender of the event
     * @param tracks    the selected tracks
     * @param nbrClicks the number of clicks the user performed
     */
    public TrackSelectedEvent(Object source, TrackEventWrapper[] tracks, int nbrClicks) {

        super(source);
        // Stored without copying, so the array is shared with the sender and all listeners.
        this.tracks = tracks;
        this.nbrClicks = nbrClicks;
    }

    /**
     * getter
     *
     * @return
     */
    public TrackEventWrapper[] getTracks() {

        return tracks;
    }

    /**
     * getter
     *
     * @return
     */
    public int getNbrClicks() {

        return nbrClicks;
    }


}
