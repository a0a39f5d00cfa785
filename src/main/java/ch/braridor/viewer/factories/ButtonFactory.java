package ch.braridor.viewer.factories;

import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.enums.EnumIcons;

import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 *
 * @description Small factory for building common buttons.
 *
 */
public final class ButtonFactory {

    /**
     * Forbidding instantiation of this class.
     */
    private ButtonFactory() {
    }

    /**
     * Building a button.
     *
     * @param type
     *            Type of button to build.
     * @return The demanded button.
     * @throws IllegalArgumentException
     *             If the button type was not recognized.
     */
    public static final JButton getButton(final EnumButtons type) throws IllegalArgumentException {
        JButton button = null;
        int mnemonic = 0;
        String toolTip = null;

        // A null type throws NullPointerException at the switch itself, before the default branch
        // is reached.
        switch (type) {
        case OK:
            button = new JButton("Ok");
            mnemonic = KeyEvent.VK_O;
            toolTip = "Ok";
            break;
        case SAVE:
            button = new JButton("Save");
            mnemonic = KeyEvent.VK_S;
            toolTip = "Save";
            break;
        case OPEN:
            // OPEN is built from an icon alone, and IconFactory returns null when the image file
            // is missing.
            button = new JButton(IconFactory.createImageIcon(EnumIcons.LOAD, "Open icon"));
            mnemonic = KeyEvent.VK_O;
            toolTip = "Open";
            break;
        case CLOSE:
            button = new JButton("Close");
            mnemonic = KeyEvent.VK_C;
            toolTip = "Close this window";
            break;
        case CANCEL:
            button = new JButton("Cancel");
            mnemonic = KeyEvent.VK_C;
            toolTip = "Cancel this action";
            break;
        default:
            throw new IllegalArgumentException("Wrong button enum");
        }

        button.setMnemonic(mnemonic);
        // Listeners see the label as the action command ("Ok", "Save", "Close", "Cancel"), so
        // renaming a label changes the command they receive.
        button.setActionCommand(button.getText());
        button.setToolTipText(toolTip);

        return button;
    }
}
