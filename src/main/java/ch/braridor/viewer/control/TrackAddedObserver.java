package ch.braridor.viewer.control;

import ch.braridor.viewer.enums.EnumTrackLocation;

import javax.swing.event.EventListenerList;

/**
 * sends an event when a track has been added
 *
 * @see TrackAddedEvent
 *
 */
public final class TrackAddedObserver {

    /**
     * Holds registrations for one listener type; a null listener is ignored on add and on remove.
     */
    private final EventListenerList listeners = new EventListenerList();

    /**
     * default constructor
     */
    private TrackAddedObserver() {
    }

    /**
     * add the listener
     *
     * @param listener
     */
    public void addTrackAddedListener(TrackAddedEventListener listener) {

        this.listeners.add(TrackAddedEventListener.class, listener);
    }

    /**
     * removes the listener
     *
     * @param l
     */
    public void removeTrackAddedListener(TrackAddedEventListener l) {

        this.listeners.remove(TrackAddedEventListener.class, l);
    }

    /**
     * fires the event
     *
     * @param tracksAndPositions
     * @param trackPosition
     */
    public void fireTrackAdded(TrackEventWrapper[] tracksAndPositions, EnumTrackLocation trackPosition) {

        // getListeners returns a snapshot, so listeners added or removed while firing only count
        // from the next fire. An exception from one listener skips the rest.
        for (TrackAddedEventListener listener : this.listeners.getListeners(TrackAddedEventListener.class)) {

            // The source is always this observer, and all events share the caller's array.
            listener.trackAdded(new TrackAddedEvent(this, tracksAndPositions, trackPosition));
        }
    }

    /***
     * the holder
     */
    private static class Holder {
        /**
         * Created on the first getObserver call; class initialization makes it a single instance
         * even across threads.
         */
        private static final TrackAddedObserver INSTANCE = new TrackAddedObserver();
    }

    public final static TrackAddedObserver getObserver() {
        return Holder.INSTANCE;
    }


}
