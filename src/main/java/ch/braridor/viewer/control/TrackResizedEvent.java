package ch.braridor.viewer.control;

import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.ITrackView;

import java.util.EventObject;

/**
 * event when the user changed the height of a track
 *
 * @see TrackResizedObserver
 * @see TrackResizedEventListener
 *
 */
public class TrackResizedEvent extends EventObject {

    /**
     * Fixed so events serialized earlier stay readable; changing it breaks deserializing them.
     */
    private static final long serialVersionUID = -7039129808199713878L;

    private final AbstractTrack track;
    /**
     * Neither track nor view is checked, so either may be null.
     */
    private final ITrackView view;

    /**
     * constructor
     *
     * @param source the sender
     * @param track  the the affected track
     * @param view   the view
     */
    public TrackResizedEvent(Object source, AbstractTrack track, ITrackView view) {

        super(source);
        // The source must not be null, or the EventObject constructor throws
        // IllegalArgumentException.
        this.track = track;
        this.view = view;
    }

    /**
     * getter
     *
     * @return
     */
    public AbstractTrack getTrack() {

        return this.track;
    }

    /**
     * getter
     *
     * @return
     */
    public ITrackView getView() {

        return view;
    }
}
