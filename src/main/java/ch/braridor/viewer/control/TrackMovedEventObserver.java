package ch.braridor.viewer.control;

import javax.swing.event.EventListenerList;

/**
 * fires an event when a track or number of tracks has been moved
 *
 * @see TrackMovedEvent
 * @see TrackMovedEventListener
 *
 */
public class TrackMovedEventObserver {

    /**
     * Holds registrations for one listener type; a null listener is ignored on add and on remove.
     */
    private final EventListenerList listeners = new EventListenerList();

    /**
     * private default constructor
     */
    private TrackMovedEventObserver() {

    }

    /**
     * adds a listener
     *
     * @param listener
     */
    public void addTrackMovedListener(TrackMovedEventListener listener) {

        this.listeners.add(TrackMovedEventListener.class, listener);
    }

    /**
     * removes a listener
     *
     * @param l
     */
    public void removeTrackMovedListener(TrackMovedEventListener l) {

        this.listeners.remove(TrackMovedEventListener.class, l);
    }

    /**
     * fires the event
     *
     * @param source  the sender
     * @param wrapper an array warpping one or possible more tracks
     */
    public void fireTrackMoved(Object source, TrackEventWrapper[] wrapper) {

        // Iterates a snapshot, so listeners added or removed meanwhile only count from the next
        // fire. An exception from one listener skips the rest.
        for (TrackMovedEventListener listener : this.listeners.getListeners(TrackMovedEventListener.class)) {

            // A null source makes the EventObject constructor throw IllegalArgumentException, but
            // only when a listener is registered.
            listener.trackMoved(new TrackMovedEvent(source, wrapper));
        }
    }

    /**
     * the holder instance
     *
     */
    private static class Holder {

        private static final TrackMovedEventObserver INSTANCE = new TrackMovedEventObserver();
    }

    /**
     * static method to access the observer
     *
     * @return
     */
    public final static TrackMovedEventObserver getObserver() {

        // The instance is created on first call and is the same for all callers.
        return Holder.INSTANCE;
    }


}
