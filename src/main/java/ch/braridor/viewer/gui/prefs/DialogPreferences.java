/*
 * Sets up a resizable dialog titled Preferences that hosts the preference panels. Closing it
 * disposes the window instead of only hiding it.
 */
package ch.braridor.viewer.gui.prefs;

import ch.braridor.viewer.gui.custom.component.CustomDialog;

import javax.swing.JFrame;

public class DialogPreferences extends CustomDialog {
    private static final long serialVersionUID = -8586612306451934426L;
    private static final String DIALOG_NAME = "Preferences";

    public DialogPreferences(JFrame parentFrame) {
        super(parentFrame,DIALOG_NAME);
        init();
    }

    private void init() {
        setResizable(true);
    }

    /**
     * Close the dialog
     */
    @Override
    public void close() {
        dispose();
    }
}
