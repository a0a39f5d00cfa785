/*
 * Sets up the preference page for the cache directory. It has a read-only path field, filled from
 * the stored "cachePath" key or the user's home directory when the key is absent, and an Open
 * button that picks a directory with a chooser. Save stores the field's text under that key
 * through the varargs savePrefs and tells the user a restart is needed. Close disposes the dialog
 * without storing anything. The one-argument savePrefs does nothing, so the path is written only
 * from the Save button.
 */
package ch.braridor.viewer.gui.prefs;

import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.utils.Utils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pagelayout.CellGrid;
import pagelayout.Column;
import pagelayout.GridRows;

public class PanelCachePrefs extends AbstractPanelPrefs implements ActionListener {
	private static final long serialVersionUID = -2233324509849091373L;
	private JTextField textCachePath;
	private JButton buttonCachePath;

	public PanelCachePrefs(Preferences prefs, DialogPreferences dialog, String name) {
		super(dialog, name, prefs);
	}

	@Override
	protected final void init() {
		JPanel panelParameters = new JPanel();

		// create components
		textCachePath = new JTextField(20);
		textCachePath.setEditable(false);
		JLabel labelCachePath = new JLabel("Cache directory :");
		labelCachePath.setLabelFor(textCachePath);

		buttonCachePath = ButtonFactory.getButton(EnumButtons.OPEN);

		// build interface
		GridRows rows = new GridRows();

		rows.newRow().add(labelCachePath);
		rows.newRow().add(textCachePath).add(buttonCachePath);

		CellGrid grid = rows.createCellGrid();
		Column column = new Column(2, 1, grid);
		column.setFixedWidth(true, grid);
		column.setFixedHeight(true, grid);
		column.createLayout(panelParameters);

		add(panelParameters, BorderLayout.CENTER);

		// events
		buttonCachePath.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Save, Close and Open all arrive here because the base panel also registers itself on its
		// own buttons.
		if (e.getActionCommand().equals(getButtonClose().getActionCommand())) {
			getDialog().dispose();
		}
		else if (e.getActionCommand().equals(buttonCachePath.getActionCommand())) {
			// load new cache directory
			JFileChooser fileChooser = new JFileChooser(textCachePath.getText());

			fileChooser.setMultiSelectionEnabled(false);
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

			if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				textCachePath.setText(fileChooser.getSelectedFile().getPath());
			}
		}
		else if (e.getActionCommand().equals(getButtonSave().getActionCommand())) {
			// save text path
			savePrefs(getPrefs(), textCachePath.getText());
			Utils.displayMessage(this, "<html>You have to exit and restart the application to make the changes effective.<br>"
					+ "Data in the cache will not be copied to its new location.<br>"
					+ "You can do it by hand before restarting the application</html>", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	@Override
	public void loadPrefs(Preferences prefs) {
		textCachePath.setText(prefs.get("cachePath", System.getProperty("user.home")));
	}

	@Override
	public void savePrefs(Preferences prefs) {
		// unused
	}

	/**
	 * Saves the preferences
	 *
	 * @param prefs the Preferences to save to
	 * @param values first value is the new cache directory
	 */
	@Override
	public void savePrefs(Preferences prefs, Object... values) {
		// Only the first value is read. Calling with no values throws
		// ArrayIndexOutOfBoundsException, and a null first value throws NullPointerException.
		prefs.put("cachePath", values[0].toString());
	}
}
