package ch.braridor.viewer.gui.prefs;

import java.util.prefs.Preferences;

import javax.swing.JPanel;

/**
 * Panel that shows a properties object and writes it to a Preferences node. Changes are kept only
 * if saveProperties is called when the panel closes.
 */
public abstract class AbstractPanelProperties extends JPanel {
    private static final long serialVersionUID = -3566586627683775041L;

    public abstract void updateProperties(Object properties);

    /**
     * This method should be called when the panel is
     * closed to ensure that new properties if any
     * are saved
     *
     * @param prefs
     *            Preferences nodes to save the properties of this panel with
     */
    public abstract void saveProperties(Preferences prefs);
}
