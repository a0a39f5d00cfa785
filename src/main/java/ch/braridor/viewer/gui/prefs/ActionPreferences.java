/*
 * Sets up a menu or toolbar action that builds the preferences dialog and its content panel once,
 * at construction. Each trigger then shows that same dialog. Closing the window with its frame
 * calls revertDefault on the panel and then disposes the dialog, so this path differs from a
 * panel's own Close button.
 */
package ch.braridor.viewer.gui.prefs;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;

public class ActionPreferences extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private final JFrame parentFrame;
	private final DialogPreferences dialog;
	private final PanelPreferences panelPreferences;

	public ActionPreferences(JFrame parentFrame, String text, String description, int mnemonic, Icon icon) {
		super(text, icon);
		this.parentFrame = parentFrame;
		dialog = new DialogPreferences(this.parentFrame);
		panelPreferences = new PanelPreferences(dialog);
		putValue(SHORT_DESCRIPTION, description);
		putValue(MNEMONIC_KEY, mnemonic);
		dialog.setContentPane(panelPreferences);
		// The minimum size is taken from the preferred size before pack runs.
		dialog.setMinimumSize(dialog.getPreferredSize());
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// restore previous settings
				panelPreferences.revertDefault();
				dialog.dispose();
			}
		});
		dialog.pack();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.display();
	}

    public PanelPreferences getPanelPreferences() {
		return this.panelPreferences;
	}
}
