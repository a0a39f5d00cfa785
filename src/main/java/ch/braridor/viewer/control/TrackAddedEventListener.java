package ch.braridor.viewer.control;

import java.util.EventListener;

/**
 * the listener for track added events
 */
public interface TrackAddedEventListener extends EventListener {

    /**
     * Called once per registration, so a listener added twice is called twice.
     */
    public void trackAdded(TrackAddedEvent e);

}
