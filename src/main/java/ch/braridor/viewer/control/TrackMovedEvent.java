package ch.braridor.viewer.control;

import java.util.EventObject;

/**
 * event when the user moves the tracks
 *
 * @see TrackMovedEventListener
 * @see TrackMovedEventObserver
 *
 */
public class TrackMovedEvent extends EventObject {

    /**
     * Fixed so events serialized earlier stay readable; changing it breaks deserializing them.
     */
    private static final long serialVersionUID = -8854950074054480272L;

    private final TrackEventWrapper[] wrapper;

    /**
     * constructor
     *
     * @param source  the sender of the event
     * @param wrapper an array warpping one or possible more tracks
     */
    public TrackMovedEvent(Object source, TrackEventWrapper[] wrapper) {

        super(source);

        // Stored as given, not copied, so it is shared with the sender and all listeners.
        this.wrapper = wrapper;
    }

    /**
     * getter
     *
     * @return
     */
    public TrackEventWrapper[] getWrapper() {

        return wrapper;
    }
}
