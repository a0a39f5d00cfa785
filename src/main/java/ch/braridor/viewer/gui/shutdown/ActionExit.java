package ch.braridor.viewer.gui.shutdown;

import ch.braridor.viewer.gui.actions.ActionLoadParent;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

/**
 * Action to exit the application. Called when you click on "Exit" in the menubar, or call <code>close()</code>.
 * Asks you before closing.
 */

public class ActionExit extends ActionLoadParent implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	private SwingWorkerExit swingWorkerExit;

	private final JFrame parentFrame;

	/**
	 * This public text is the prompt shown in the exit confirmation dialog.
	 */
	public final static String message = "Leave the application ?";

	/**
	 * @param parentFrame parent frame
	 * @param text name
	 * @param icon icon
	 * @param description short description
	 * @param mnemonic mnemonic
	 */
	public ActionExit(JFrame parentFrame, String text, Icon icon, String description, int mnemonic) {
		super(parentFrame,text,icon);
		this.parentFrame = parentFrame;

		putValue(Action.SHORT_DESCRIPTION, description);
		putValue(Action.MNEMONIC_KEY, mnemonic);
	}

	/*(non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */

	@Override
	public void actionPerformed(ActionEvent e) {
		close();	
	}

	/**
	 * Ask to close with a dialog, before exiting;
	 */
	public void close() {
		// Only Yes starts shutdown; No or closing the dialog keeps the application running.
		if (JOptionPane.showConfirmDialog(parentFrame, message, "Confirm", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			launchWorker();
		}
	}

	/**
	 * Launch a worker
	 */
	private void launchWorker() {
		swingWorkerExit = new SwingWorkerExit(parentFrame);
		// The listener is attached before execute, so the change to DONE cannot be missed.
		swingWorkerExit.addPropertyChangeListener(this);
		swingWorkerExit.execute();
		swingWorkerExit.displayProgress();
	}

	/*(non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		if ("state".equals(evt.getPropertyName())) {
			// DONE is reached even when the background task throws, so the application still exits
			// if closing the caches fails.
			if (evt.getNewValue().equals(SwingWorker.StateValue.DONE)) {
				swingWorkerExit.removePropertyChangeListener(this);	
				// The exit status is 0 whatever the outcome of the worker.
				System.exit(0);
			}
		}
	}
}
