/*
 * Lets the user pick one installed Swing look and feel by its class name, apply it to the main
 * frame and the preferences dialog, and store it under the "lookAndFeel" preference key. A static
 * initializer applies the stored class name when the class is loaded, and falls back to the
 * cross-platform look and feel when nothing is stored. The save button applies the choice first
 * and then persists it through the varargs savePrefs. The plain loadPrefs and savePrefs hooks are
 * empty here.
 */
package ch.braridor.viewer.gui.prefs;

import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.preferences.UserPreferences;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class PanelLookAndFeelPrefs extends AbstractPanelPrefs implements ActionListener  {

	private static final long serialVersionUID = -3373663207115932912L;

	private JList<String> listLookAndFeels;
	
	private static final String keyLookAndFeel = "lookAndFeel";

	// Apply the stored look & feel as soon as the class is loaded
	static {
		// Runs once, when the class is loaded, so the stored look and feel is already installed
		// before any instance of this panel is constructed.
		setLookAndFeelStatic(UserPreferences.getPrefs());
	}

	public PanelLookAndFeelPrefs(Preferences prefs, DialogPreferences dialog, String name) {
		super(dialog, name, prefs);
	}

	@Override
	protected void init() {
		// The list holds class names rather than display names, so the selected entry can go
		// straight to UIManager.setLookAndFeel.
		listLookAndFeels = new JList<String>(getLookAndFeelNames());
		listLookAndFeels.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listLookAndFeels.setLayoutOrientation(JList.VERTICAL);
		listLookAndFeels.setVisibleRowCount(-1);
		final JScrollPane scrollList	= new JScrollPane(listLookAndFeels);
		// Fixes the preferred size at 100 by 100 pixels; the scroll pane scrolls when there are
		// more entries than fit.
		scrollList.setPreferredSize(new Dimension(100, 100));
		add(scrollList, BorderLayout.NORTH);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(getButtonSave().getActionCommand())) {
			// With no selection, nothing is applied and nothing is saved.
			if (listLookAndFeels.getSelectedValue() != null) {
				final String lookAndFeel = listLookAndFeels.getSelectedValue().toString();
				// Errors inside setLookAndFeel are only printed, so the name is saved on the next
				// line whether or not applying it worked.
				setLookAndFeel(lookAndFeel, GUIBuilder.getFrame(), getDialog());
				savePrefs(getPrefs(), lookAndFeel);
			}
		}

		else if (e.getActionCommand().equals(getButtonClose().getActionCommand())) {
			getDialog().close();
		}
	}

	/**
	 * Sets the specified look & feel and refreshes the given windows that are not null
	 */
	private static final void setLookAndFeel(String lookAndFeel, Window... topLevelComponents) {
		// All four checked exceptions of UIManager.setLookAndFeel are caught and printed to
		// stderr, so callers never see a failure.
		try {
			UIManager.setLookAndFeel(lookAndFeel);
			// The static initializer passes (null, null), which arrives as an array of two nulls;
			// the array check covers an explicit null array and the element check skips each null
			// window.
			if (topLevelComponents != null) {
				for (Window component : topLevelComponents) {
					if (component != null) {
						// Reinstalls the UI delegates of every component in the window, and pack
						// then resizes it to the new preferred sizes.
						SwingUtilities.updateComponentTreeUI(component);
						component.pack();
					}
				}
			}
		}
		catch (InstantiationException i) {
			i.printStackTrace();
			System.err.println(i.getMessage());
		}
		catch (ClassNotFoundException c) {
			c.printStackTrace();
			System.err.println(c.getMessage());
		}
		catch (UnsupportedLookAndFeelException u) {
			u.printStackTrace();
			System.err.println(u.getMessage());
		}
		catch (IllegalAccessException l) {
			l.printStackTrace();
			System.err.println(l.getMessage());
		}
	}

	/**
	 * Returns one class name per installed look and feel, in the order UIManager reports them.
	 */
	private String[] getLookAndFeelNames() {
		final UIManager.LookAndFeelInfo[] info = UIManager.getInstalledLookAndFeels();
		final String[] lookAndFeelNames = new String[info.length];

		for (int i = 0; i < info.length; ++i) {
			lookAndFeelNames[i] = info[i].getClassName();
		}
		return lookAndFeelNames;
	}

	/**
	 * Prints one "display name, class name" line per installed look and feel to stdout.
	 */
	public void displayLookAndFeels() {
		final UIManager.LookAndFeelInfo[] info = UIManager.getInstalledLookAndFeels();
		for (UIManager.LookAndFeelInfo lookAndFeelInfo : info) {
			final String nomLF    = lookAndFeelInfo.getName();
			final String nomClasse = lookAndFeelInfo.getClassName();
			System.out.println(nomLF + " " + nomClasse);
		}
	}

	public static void setLookAndFeelStatic(Preferences prefs) {
		// The cross-platform class name is the default when the key is absent.
		setLookAndFeel(prefs.get(keyLookAndFeel, UIManager.getCrossPlatformLookAndFeelClassName()), null, null);
	}
	
	@Override
	public void loadPrefs(Preferences prefs) {

	}

	@Override
	public void savePrefs(Preferences prefs) {
		
	}

	@Override
	public void savePrefs(Preferences prefs, Object... values) {
		// Expects values[0] to be the class name; an empty array throws
		// ArrayIndexOutOfBoundsException.
		prefs.put(keyLookAndFeel, values[0].toString());
	}
}
