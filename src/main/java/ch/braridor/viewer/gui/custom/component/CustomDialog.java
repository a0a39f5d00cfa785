package ch.braridor.viewer.gui.custom.component;

import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Customised dialog box which defines close operation and initializes content panel with empty border
 *
 */
public class CustomDialog extends JDialog {

	/**
	 * UID, use during the (de)serialization process
	 */
	private static final long serialVersionUID = -6908225522843006243L;

	/**
	 * Parent component of this frame
	 */
	private final Window parentComponent;

	/**
	 * Customises this dialog box
	 * @param window component of this frame
	 * @param dialogName name of this frame
	 */
	public CustomDialog(final Window window, final String dialogName) {
		// The window is kept so callers can retrieve it later through getParentComponent.
		super(window, dialogName);
		parentComponent = window;
		init();
	}

	/**
	 * Initialize this dialog, set it non-resizable, modal and close operation is set to dispose on close<br>
	 * Content panel gets an empty border
	 */
	private final void init() {
		// Because the dialog is modal, setVisible(true) in display blocks the caller until the
		// dialog is closed.
		setModal(true);
		setResizable(false);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// This cast holds only while the content pane is a JPanel.
		final JPanel contentPanel = (JPanel) getContentPane();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	}

	/**
	 * Displays this dialog, packs it, centers it on the screen and displays it
	 */
	public void display() {
		// Packing first means setLocationRelativeTo(null) centers the final size on the screen.
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * Disposes this component
	 */
	public void close() {
		dispose();
	}

	/**
	 * Gets the parent component
	 * @return {@link Window} parent component of this dialog
	 */
	public Window getParentComponent() {
		return parentComponent;
	}

}
