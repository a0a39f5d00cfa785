package ch.braridor.viewer.control;

import java.util.EventListener;

/**
 * the listener interface for those how are interessted in selection of one or more tracks
 *
 * @see TrackSelectedEvent
 * @see TrackSelectedObserver
 *
 */
public interface TrackSelectedEventListener extends EventListener {

    /**
     * method to be used
     * when the event occurs
     *
     * @param e the corresponding event
     */
    public void trackSelected(TrackSelectedEvent e);
}
