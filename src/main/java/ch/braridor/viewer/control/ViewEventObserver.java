package ch.braridor.viewer.control;

import ch.braridor.viewer.enums.EnumViewModification;
import ch.braridor.viewer.gui.tracks.ITrackView;

import javax.swing.event.EventListenerList;

/**
 * fires the change in a view, e.g. a view as been shown, a view
 * has been changed or a view is going to be removed,...
 *
 * @see ViewEvent
 * @see ViewEventListener
 *
 */
public class ViewEventObserver {

    /**
     * Holds registrations for one listener type; a null listener is ignored on add and on remove.
     */
    private final EventListenerList listeners = new EventListenerList();

    /**
     * default constructor
     */
    private ViewEventObserver() {

    }


    /**
     * adds a listener to get informed in future events
     *
     * @param listener
     */
    public void addViewListener(ViewEventListener listener) {

        this.listeners.add(ViewEventListener.class, listener);
    }

    /**
     * remove a listener to not be informed anymore
     *
     * @param l
     */
    public void removeViewListener(ViewEventListener l) {

        this.listeners.remove(ViewEventListener.class, l);
    }

    /**
     * Fires the event
     *
     * @param source the sender
     * @param view   the affected view
     * @param type   the modification set
     * @param index  the index of the modification
     */
    public void fireViewModified(Object source, ITrackView view, EnumViewModification type, int index) {

        // Iterates a snapshot, so a listener removing itself here still receives this event. An
        // exception from one listener skips the rest.
        for (ViewEventListener listener : this.listeners.getListeners(ViewEventListener.class)) {

            // A null source makes the EventObject constructor throw IllegalArgumentException, but
            // only if at least one listener is registered.
            listener.viewModified(new ViewEvent(source, view, type, index));
        }
    }

    /**
     * the static holder for the view event
     *
     */
    private static class Holder {

        private static final ViewEventObserver INSTANCE = new ViewEventObserver();
    }

    /**
     * static getter to get the access
     *
     * @return
     */
    public final static ViewEventObserver getObserver() {

        // The instance is built on the first call here, and all callers share it.
        return Holder.INSTANCE;
    }


}
