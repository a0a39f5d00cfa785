package ch.braridor.viewer.control;

import java.util.EventListener;

/**
 * interface for notifying about changes in a track
 */
public interface TrackPropertyModifiedListener extends EventListener {

    /**
     * when a change inside a track occurs, method will be invoked
     *
     * @param e the corresponding event
     */
    public void trackPropertyModified(TrackPropertyModifiedEvent e);

}
