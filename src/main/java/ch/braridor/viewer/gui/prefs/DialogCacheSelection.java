/*
 * Sets up a dialog that asks for a cache directory. It has a read-only explanation, a read-only
 * path field, an Open button that runs a directory chooser, and an OK button that stays disabled
 * until a directory is chosen. The window's close box does nothing, so OK is the only control in
 * the dialog that closes it. getCachePath then returns the last chosen directory.
 */
package ch.braridor.viewer.gui.prefs;

import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.gui.custom.component.CustomDialog;
import ch.braridor.viewer.gui.custom.component.CustomTextArea;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class DialogCacheSelection extends CustomDialog implements ActionListener {
	private static final long serialVersionUID = -3599966759530205672L;
	private final String description = "Cache directory cannot be found, possible causes are:\n"
			+ "- application was started for the first time on the current computer.\n"
			+ "- cache directory was moved manually, without using the dedicated feature found in the Preferences menu.\n"
			+ "Please select a directory that is to be used for cache.";

	private final JPanel panelLoad;
    private final JTextArea textArea;
    private final JTextField textPath;
	private final JButton buttonLoad;
	private final JButton buttonOK;

	private File cachePath;

	public DialogCacheSelection(JFrame frame, String dialogName) {
        super(frame, dialogName);
        setLayout(new BorderLayout(5, 5));
        // With the close box ignored, the dialog ends only through OK or an outside call to close.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // create components
        panelLoad = new JPanel(new FlowLayout(FlowLayout.LEFT));

        textArea = new CustomTextArea(5, 20);
        textArea.setText(description);
        textArea.setEditable(false);
        textPath = new JTextField(30);
        textPath.setEditable(false);

        buttonLoad = ButtonFactory.getButton(EnumButtons.OPEN);
        buttonOK = ButtonFactory.getButton(EnumButtons.OK);

        // OK is enabled only after the chooser returns a directory, so closing through OK implies
        // cachePath is set.
        buttonOK.setEnabled(false);

        // build interface
        panelLoad.add(textPath);
        panelLoad.add(buttonLoad);
        panelLoad.add(buttonOK);

        add(new JScrollPane(textArea), BorderLayout.CENTER);
        add(panelLoad, BorderLayout.SOUTH);

        // events
        buttonLoad.addActionListener(this);
        buttonOK.addActionListener(this);
    }

    /**
     * Close the dialog
     */
    @Override
    public void close() {
        dispose();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The buttons are told apart by action command, so the factory's OK and Open buttons must
        // carry different commands.
        if (e.getActionCommand().equals(buttonOK.getActionCommand())) {
            close();
        } else if (e.getActionCommand().equals(buttonLoad.getActionCommand())) {
    		// select a new cache directory
            JFileChooser fileChooser = new JFileChooser();

            fileChooser.setMultiSelectionEnabled(false);
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

            // A cancelled chooser leaves the path, the field and the OK state unchanged, and a
            // later choice replaces the earlier one.
            if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                cachePath = fileChooser.getSelectedFile();
                textPath.setText(cachePath.getPath());
                buttonOK.setEnabled(true);
            }
        }
    }

    /**
     * Returns null until a directory has been chosen.
     */
    public File getCachePath() {
        return cachePath;
    }
}
