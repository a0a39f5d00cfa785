package ch.braridor.viewer.gui.shutdown;

import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.actions.SwingWorkerParent;

import javax.swing.JFrame;

/**
 * A <code>SwingWorkerParent</code>for exiting the application.
 * Will properly close caches.
 */

public class SwingWorkerExit extends SwingWorkerParent {

	/**
	 * Constructor
	 * @param frame parent frame
	 */
	public SwingWorkerExit(JFrame frame) {
		super(frame);
		setDialogButtonState(false);
	}

	/* (non-Javadoc)
	 * @see ch.braridor.viewer.gui.actions.SwingWorkerParent#doInBackgroundChild()
	 */
	@Override
	protected Void doInBackgroundChild() throws Exception {
		updateDialog(true, "Shutting down application");
		// This runs on the worker thread; if it throws, the worker still reaches DONE and
		// ActionExit exits.
		DataFactory.getData().closeCaches();
		return null;
	}
}
