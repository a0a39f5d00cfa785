package ch.braridor.viewer.control;

import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.ITrackView;

import javax.swing.event.EventListenerList;

/**
 * fires an event when a track has been resized
 *
 * @see TrackResizedEvent
 * @see TrackResizedEventListener
 *
 */
public final class TrackResizedObserver {

    /**
     * Holds registrations for one listener type; a null listener is ignored on add and on remove.
     */
    private final EventListenerList listeners = new EventListenerList();

    /**
     * private default constructor
     */
    private TrackResizedObserver() {

    }

    /**
     * adds a listener
     *
     * @param listener
     */
    public void addTrackResizedListener(TrackResizedEventListener listener) {

        this.listeners.add(TrackResizedEventListener.class, listener);
    }

    /**
     * removes a listener
     *
     * @param l
     */
    public void removeTrackResizedListener(TrackResizedEventListener l) {

        this.listeners.remove(TrackResizedEventListener.class, l);
    }

    /**
     * fires the event
     */
    public void fireTrackResized(AbstractTrack track, ITrackView view) {

        // Iterates a snapshot, so listeners removed while firing may still get this event. An
        // exception from one listener skips the rest.
        for (TrackResizedEventListener listener : this.listeners.getListeners(TrackResizedEventListener.class)) {

            // The source is always this observer, so listeners cannot tell which component did the
            // resize.
            listener.trackResized(new TrackResizedEvent(this, track, view));
        }
    }

    /**
     * the holder instance
     *
     */
    private static class Holder {

        /**
         * Created on the first getObserver call; class initialization guarantees a single
         * instance.
         */
        private static final TrackResizedObserver INSTANCE = new TrackResizedObserver();
    }

    /**
     * static method to access the observer
     *
     * @return the corresponding TrackResizedObserver
     */
    public final static TrackResizedObserver getObserver() {

        return Holder.INSTANCE;
    }


}
