package ch.braridor.viewer.control;

import java.util.EventListener;

/**
 * the listener for moved events
 *
 * @see TrackMovedEvent
 * @see TrackMovedEventObserver
 *
 */
public interface TrackMovedEventListener extends EventListener {

    /**
     * when the event has been fired, method will be invoked
     * @param event
     */
    public void trackMoved(TrackMovedEvent event);
}
