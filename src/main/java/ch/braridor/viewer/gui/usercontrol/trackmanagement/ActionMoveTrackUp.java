package ch.braridor.viewer.gui.usercontrol.trackmanagement;

import javax.swing.Icon;

/**
 *         An action to change the order of selected tracks.
 */
public class ActionMoveTrackUp extends AbstractActionMoveTrack {

    private static final long serialVersionUID = 6266449915545947654L;

    /**
     * Public constructor of the class ActionMoveTrackUp.
     *
     * @param name        the name of this action.
     * @param description the description of this action.
     * @param mnemonic    the mnemonic of this action.
     * @param icon        the icon of this action.
     */
    public ActionMoveTrackUp(String name, String description, int mnemonic, Icon icon) {
        // The last argument, -1, is the only difference from ActionMoveTrackDown, which passes 1.
        super(name, description, mnemonic, icon, -1);
    }

}
