package ch.braridor.viewer.control;

import ch.braridor.viewer.gui.tracks.AbstractTrack;

import java.util.EventObject;

/**
 * Event when one or more tracks has been removed
 *
 * @see TrackRemovedObserver
 * @see TrackRemovedEventListener
 */
public class TrackRemovedEvent extends EventObject {

    /**
     * Fixed so events serialized earlier stay readable; changing it breaks deserializing them.
     */
    private static final long serialVersionUID = -5363470896891359037L;

    private final AbstractTrack[] tracks;

    /**
     * constructor
     *
     * @param source the sender of the event
     * @param tracks the array of the removed tracks
     */
    public TrackRemovedEvent(Object source, AbstractTrack[] tracks) {

        super(source);
        // The array is kept uncopied, so listeners see the same instance the sender passed.
        this.tracks = tracks;
    }

    /**
     * getter
     *
     * @return the array of the removed tracks
     */
    public AbstractTrack[] getTracks() {

        return this.tracks;
    }
}
