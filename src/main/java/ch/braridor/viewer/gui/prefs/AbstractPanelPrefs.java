/*
 * Provides the base panel for one page of the preferences dialog. It builds a Save and Close
 * button bar and listens to both buttons and to its own show and hide events. It then lets the
 * subclass build its content and fills it from the stored values. The panel is the listener for
 * its own buttons, so the subclass's actionPerformed decides what Save and Close do. Each show or
 * hide reloads the fields from the preference node, which replaces any unsaved edits.
 */
package ch.braridor.viewer.gui.prefs;

import ch.braridor.viewer.data.remoteaccess.IPreferences;
import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.factories.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class AbstractPanelPrefs extends JPanel implements IPreferences, ActionListener, ComponentListener {
    private static final long serialVersionUID = -2704392471691993213L;
    private final String name;
    private final DialogPreferences dialog;
    private final Preferences prefs;

    private final JPanel panelButtons;
    private final JButton buttonClose;
    private final JButton buttonSave;

    /**
     * A null dialog or prefs is rejected, but a null name is accepted and later returned by
     * toString and getName.
     */
    public AbstractPanelPrefs(DialogPreferences dialog, String name, Preferences prefs) {
        if (dialog == null || prefs == null) {
            throw new IllegalArgumentException("Error, cannot build preference panel with a null arguments");
        } else {
            this.prefs = prefs;
            this.dialog = dialog;
            this.name = name;

            setLayout(new BorderLayout(10,10));
            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

            panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonClose = ButtonFactory.getButton(EnumButtons.CLOSE);
            buttonSave = ButtonFactory.getButton(EnumButtons.SAVE);

            panelButtons.add(buttonSave);
            panelButtons.add(buttonClose);

            add(panelButtons, BorderLayout.SOUTH);

            buttonSave.addActionListener(this);
            buttonClose.addActionListener(this);

            addComponentListener(this);

            // init runs inside this constructor, before subclass field initializers. A subclass
            // must therefore create its components in init, and loadPrefs comes second because it
            // fills those components.
            init();

            loadPrefs(getPrefs());
        }
    }

    protected abstract void init();

    @Override
    public String toString() {
        return name;
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        loadPrefs(getPrefs());
    }

    @Override
    public void componentMoved(ComponentEvent e) {}

    @Override
    public void componentResized(ComponentEvent e) {}

    @Override
    public void componentShown(ComponentEvent e) {
        loadPrefs(getPrefs());
    }

    public String getName() {
        return name;
    }

    protected void addButton(JButton button, int position) {
        panelButtons.add(button, position);
    }

    protected JButton getButtonClose() {
        return buttonClose;
    }

    protected JButton getButtonSave() {
        return buttonSave;
    }

    protected DialogPreferences getDialog() {
        return dialog;
    }

    protected JPanel getPanelButtons() {
        return panelButtons;
    }

    protected Preferences getPrefs() {
        // Reset removes the node given at construction, so the node now at its path is used.
        return Preferences.userRoot().node(prefs.absolutePath());
    }
}
