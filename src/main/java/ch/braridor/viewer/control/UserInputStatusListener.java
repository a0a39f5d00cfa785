package ch.braridor.viewer.control;

import java.util.EventListener;

/**
 *
 * event/listener to notify live component about the
 * availability of the user input
 *
 * @see UserInputStatus
 * @see UserInputStatusObserver
 *
 */
public interface UserInputStatusListener extends EventListener {


    /**
     * Each call carries all three flags as a full status, not only the changed one.
     */
    public void userInputChanged(UserInputStatus e);
}
