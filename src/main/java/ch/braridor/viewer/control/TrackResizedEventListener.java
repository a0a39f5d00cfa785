package ch.braridor.viewer.control;

import java.util.EventListener;

/**
 * the listener for resized events
 *
 * @see TrackResizedEvent
 * @see TrackResizedObserver
 *
 */
public interface TrackResizedEventListener extends EventListener {

    /**
     * when the event has been fired, method will be invoked
     * @param event
     */
    public void trackResized(TrackResizedEvent event);
}
