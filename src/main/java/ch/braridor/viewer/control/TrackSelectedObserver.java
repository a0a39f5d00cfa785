package ch.braridor.viewer.control;

import javax.swing.event.EventListenerList;

/**
 * fires an event when a track or number of tracks has been selected
 *
 * @see TrackSelectedEvent
 * @see TrackSelectedEventListener
 *
 */
public class TrackSelectedObserver {

    /**
     * Holds registrations for one listener type; a null listener is ignored on add and on remove.
     */
    private final EventListenerList listeners = new EventListenerList();

    private TrackSelectedObserver() {

    }

    /**
     * adds a new listener to the list of event listener
     *
     * @param listener
     */
    public void addTrackSelectedListener(TrackSelectedEventListener listener) {

        this.listeners.add(TrackSelectedEventListener.class, listener);
    }

    /**
     * removes a listener from the list of event listener
     *
     * @param l
     */
    public void removeTrackSelectedListener(TrackSelectedEventListener l) {

        this.listeners.remove(TrackSelectedEventListener.class, l);
    }

    /**
     * emits the event an all it's listeners
     *
     * @param source    the source who placed the event
     * @param tracks    the array of selected tracks
     * @param nbrClicks the number of clicks the user performed
     */
    public void fireTrackSelected(Object source, TrackEventWrapper[] tracks, int nbrClicks) {

        // Iterates a snapshot, so changes to registrations during firing only count from the next
        // fire. An exception from one listener skips the rest.
        for (TrackSelectedEventListener listener : this.listeners.getListeners(TrackSelectedEventListener.class)) {

            // A null source makes the EventObject constructor throw IllegalArgumentException, but
            // only if a listener is registered.
            listener.trackSelected(new TrackSelectedEvent(source, tracks, nbrClicks));
        }
    }

    /**
     * the holder
     *
     */
    private static class Holder {

        /**
         * Created on the first getObserver call; class initialization makes it a single shared
         * instance.
         */
        private static final TrackSelectedObserver INSTANCE = new TrackSelectedObserver();
    }

    /**
     * the static method to get the observer instance
     *
     * @return
     */
    public final static TrackSelectedObserver getObserver() {

        return Holder.INSTANCE;
    }


}
