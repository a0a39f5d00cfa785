package ch.braridor.viewer.control;

import ch.braridor.viewer.enums.EnumTrackProperty;

import javax.swing.event.EventListenerList;

/**
 * fires an event when a property of a track has been modified
 *
 * @see TrackPropertyModifiedEvent
 * @see TrackPropertyModifiedListener
 *
 */
public class TrackPropertyModifiedObserver {

    /**
     * Holds registrations for one listener type; a null listener is ignored on add and on remove.
     */
    private final EventListenerList listeners = new EventListenerList();

    /**
     * private default constructor
     */
    private TrackPropertyModifiedObserver() {

    }

    /**
     * adds a listener
     *
     * @param listener
     */
    public void addTrackPropertyModifiedListener(TrackPropertyModifiedListener listener) {

        this.listeners.add(TrackPropertyModifiedListener.class, listener);
    }

    /**
     * removes a listener
     *
     * @param l
     */
    public void removeTrackPropertyModifiedListener(TrackPropertyModifiedListener l) {

        this.listeners.remove(TrackPropertyModifiedListener.class, l);
    }

    /**
     * fires the event
     *
     * @param source   the sender of the event
     * @param property the property
     * @param value    the value of the property
     */
    public void fireTrackPropertyModified(Object source, EnumTrackProperty property, Object value) {

        // Iterates a snapshot of the listeners, so registrations changed during firing only count
        // from the next fire. An exception from one listener skips the rest.
        for (TrackPropertyModifiedListener listener : this.listeners.getListeners(TrackPropertyModifiedListener.class)) {

            // A null source makes the EventObject constructor throw IllegalArgumentException, but
            // only when at least one listener is registered.
            listener.trackPropertyModified(new TrackPropertyModifiedEvent(source, property, value));
        }
    }

    /**
     * the holder instance
     *
     */
    private static class Holder {

        /**
         * Built on the first getObserver call; class initialization makes this thread-safe.
         */
        private static final TrackPropertyModifiedObserver INSTANCE = new TrackPropertyModifiedObserver();
    }

    /**
     * static method to access the observer
     *
     * @return the corresponding TrackPropertyModified observer
     */
    public final static TrackPropertyModifiedObserver getObserver() {

        return Holder.INSTANCE;
    }


}
