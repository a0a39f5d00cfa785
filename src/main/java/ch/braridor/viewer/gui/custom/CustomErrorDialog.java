package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.gui.custom.component.CustomDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Displays a custom error dialog with a composite message (an error associated with a Throwable object)
 * 
 *
 */
public class CustomErrorDialog extends CustomDialog implements ActionListener {

	private static final long serialVersionUID = 6409621922597900359L;
	
	/**
	 * Stream class meant to forward stack trace strings to text area
	 */
	private class CustomOutputStream extends OutputStream {
		 
		/**
		 * Appends one char per byte written, so the text area fills as the trace is printed.
		 */
		@Override
		public void write(int b) throws IOException {
			textArea.append(String.valueOf((char) b));
		}
	}
	
	private final CustomOutputStream outputStream;
	private final JScrollPane scrollPane;
	private final JTextArea textArea;
	
	private final JPanel panelButtons;
	private final JPanel panelNorth;
	
	private final JButton buttonOK;
	
	/**
	 * 
	 * @param owner Owner frame
	 * @param throwable Must be non-null
	 * @param description Error message
	 */
	public CustomErrorDialog(JFrame owner, Throwable throwable, String description) {
		super(owner, "Error");
		// Leaves 5 px gaps between the north, center and south regions.
		setLayout(new BorderLayout(5, 5));
		
		// ****************   CENTER   ****************
		// Init text area
		textArea = new JTextArea(7, 30);
		// Read-only, so the trace can be selected and copied but not altered.
		textArea.setEditable(false);
		
		// Print stacktrace in output stream, output stream forwarding to text area
        outputStream = new CustomOutputStream();
        // The stream writes into textArea, so the text area must be created before this line. The
        // trace is fully present before the dialog is shown. A null throwable fails here.
        throwable.printStackTrace(new PrintStream(outputStream));
		
		// Init scroll pane with text area as view
		scrollPane = new JScrollPane(textArea);
		// The titled border separates the stack trace from the one-line description above it.
		scrollPane.setBorder(BorderFactory.createTitledBorder("Details"));
		// ****************   SOUTH   ****************
		buttonOK = ButtonFactory.getButton(EnumButtons.OK);
		// ****************   NORTH   ****************
		panelNorth = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		// ****************   COMPOSITE TOP   ****************
		panelNorth.add(new JLabel(UIManager.getIcon("OptionPane.errorIcon")));
		panelNorth.add(Box.createHorizontalStrut(10));
		// The description is shown as a single-line label next to the error icon.
		panelNorth.add(new JLabel(description));
		// ****************   COMPOSITE BUTTONS   ****************
		panelButtons.add(buttonOK);
		
		// ****************   COMPOSITE END   ****************
		add(panelNorth, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
		add(panelButtons, BorderLayout.SOUTH);
		
		// The dialog is registered as the listener so actionPerformed can close it.
		buttonOK.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Matches on the action command, so only the OK button closes the dialog.
		if (e.getActionCommand().equals(buttonOK.getActionCommand())) {
			close();
		}
	}
}
