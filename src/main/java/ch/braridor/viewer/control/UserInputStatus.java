package ch.braridor.viewer.control;

import java.util.EventObject;

/**
 * event embodies the user input properties
 *
 * @see UserInputStatusListener
 * @see UserInputStatusObserver
 *
 */
public class UserInputStatus extends EventObject {

    /**
     * Fixed so events serialized earlier stay readable; changing it breaks deserializing them.
     */
    private static final long serialVersionUID = -2214849545553611497L;

    /**
     * The three flags are independent; no combination is enforced or rejected.
     */
    private final boolean enabledUI;

    private final boolean enabledStreaming;

    private final boolean displayWaitIcon;

    /**
     * constructor
     *
     * @param source           the sender
     * @param enabledUI        enable the ui
     * @param enabledStreaming enable streaming services
     * @param displayWaitIcon  enable wait icons
     */
    public UserInputStatus(Object source, boolean enabledUI, boolean enabledStreaming, boolean displayWaitIcon) {

        // The source must not be null, or the EventObject constructor throws
        // IllegalArgumentException.
        super(source);
        this.enabledUI = enabledUI;
        this.enabledStreaming = enabledStreaming;
        this.displayWaitIcon = displayWaitIcon;
    }


    /**
     * getter to check if the user interface should be enabled
     * @return
     */
    public boolean isEnabledUI() {

        return this.enabledUI;
    }


    /**
     * getter to check if the streaming services should be enabled
     * @return
     */
    public boolean isEnableStreaming() {

        return this.enabledStreaming;
    }

    /**
     * returns if a wait icon should be displayed or not
     *
     * @return
     */
    public boolean isDisplayWaitIcon() {

        return displayWaitIcon;
    }
}
