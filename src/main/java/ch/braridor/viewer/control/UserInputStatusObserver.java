package ch.braridor.viewer.control;

import javax.swing.event.EventListenerList;

/**
 * fires the status of the user enabled input components
 *
 * @see UserInputStatus
 * @see UserInputStatusListener
 *
 */
public class UserInputStatusObserver {

    /**
     * Holds registrations for one listener type; a null listener is ignored on add and on remove.
     */
    private final EventListenerList listeners = new EventListenerList();

    /**
     * private default constructor
     */
    private UserInputStatusObserver() {

    }

    /**
     * adds a listener
     *
     * @param listener
     */
    public void addUserInputListener(UserInputStatusListener listener) {

        this.listeners.add(UserInputStatusListener.class, listener);
    }

    /**
     * removes a listener
     *
     * @param l
     */
    public void removeUserInputListener(UserInputStatusListener l) {

        this.listeners.remove(UserInputStatusListener.class, l);
    }

    /**
     * fires a change in user input status
     * @param enabledUI         enable the ui
     * @param enabledStreaming  enable streaming services
     * @param displayWaitIcon   enable wait icons
     */
    public void fireUserInputStatusChanged(Object source, boolean enabledUI, boolean enabledStreaming, boolean displayWaitIcon) {

        // Iterates a snapshot, so listeners added or removed during firing only count from the
        // next fire. An exception from one listener skips the rest.
        for (UserInputStatusListener listener : this.listeners.getListeners(UserInputStatusListener.class)) {

            // Each listener gets its own status object. A null source throws
            // IllegalArgumentException, but only when a listener exists.
            listener.userInputChanged(new UserInputStatus(source, enabledUI, enabledStreaming, displayWaitIcon));
        }
    }

    /**
     * the holder instance
     *
     */
    private static class Holder {

        /**
         * Created on the first getObserver call; class initialization guarantees one instance
         * across threads.
         */
        private static final UserInputStatusObserver INSTANCE = new UserInputStatusObserver();
    }

    /**
     * static method to access the observer
     *
     * @return the corresponding UserInputObserver
     */
    public final static UserInputStatusObserver getObserver() {

        return Holder.INSTANCE;
    }


}
