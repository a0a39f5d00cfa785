package ch.braridor.viewer.control;

import java.util.EventListener;

/**
 * listener for track(s) removed event
 *
 * @see TrackRemovedEvent
 * @see TrackRemovedObserver
 */
public interface TrackRemovedEventListener extends EventListener {

    /**
     * when one or more tracks are removed, method will be invoked
     *
     * @param e the corresponding event
     */
    public void trackRemoved(TrackRemovedEvent e);

}
