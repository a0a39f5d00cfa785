/*
 * Tells registered listeners that tracks were removed, through the one instance returned by
 * getObserver; listeners join and leave with the add and remove methods, and fireTrackRemoved
 * hands each of them its own event carrying the given array.
 */
package ch.braridor.viewer.control;

import ch.braridor.viewer.gui.tracks.AbstractTrack;

import javax.swing.event.EventListenerList;

/**
 * fires an event when one or more tracks has been removed
 *
 * @see TrackRemovedEvent
 * @see TrackRemovedEventListener
 */
public final class TrackRemovedObserver {


    private final EventListenerList listeners = new EventListenerList();

    /**
     * Private, so Holder.INSTANCE stays the only instance.
     */
    private TrackRemovedObserver() {
    }

    public void addTrackRemovedListener(TrackRemovedEventListener listener) {

        this.listeners.add(TrackRemovedEventListener.class, listener);
    }

    public void removeTrackRemovedListener(TrackRemovedEventListener l) {

        this.listeners.remove(TrackRemovedEventListener.class, l);
    }

    public void fireTrackRemoved(AbstractTrack[] tracks) {

        // getListeners returns a copy, so listeners added or removed during dispatch do not change
        // this loop.
        for (TrackRemovedEventListener listener : this.listeners.getListeners(TrackRemovedEventListener.class)) {

            listener.trackRemoved(new TrackRemovedEvent(this, tracks));
        }
    }

    /**
     * Holder is loaded on the first getObserver call, and the JVM runs that class initialisation
     * once, even across threads.
     */
    private static class Holder {
        private static final TrackRemovedObserver INSTANCE = new TrackRemovedObserver();
    }

    public final static TrackRemovedObserver getObserver() {
        return Holder.INSTANCE;
    }


}
