package ch.braridor.viewer.control;

import java.util.EventListener;

/**
 * the listener interface for notification over the view
 *
 * @see ViewEvent
 * @see ViewEventObserver
 *
 */
public interface ViewEventListener extends EventListener {

    /**
     * method to be used, when the event occurs
     *
     * @param e the corresponding event
     */
    public void viewModified(ViewEvent e);
}
