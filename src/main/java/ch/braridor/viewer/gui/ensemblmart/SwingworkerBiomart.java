/*
 * Fetches data from a URL on a SwingWorker background thread and hands the stream to a
 * ManageBiomartResult parser, while an indeterminate progress bar shows activity. The parser
 * itself is returned as the background result, so its parsed value can be read from it afterwards.
 */
package ch.braridor.viewer.gui.ensemblmart;

import ch.braridor.viewer.gui.actions.SwingWorkerParent;

import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

class SwingworkerBiomart extends SwingWorkerParent {

	private final DialogEnsemblMart dialogEnsemblMart;
	private final String url;
	private final JProgressBar progressBar;
	private final ManageBiomartResult manager;

	public SwingworkerBiomart(DialogEnsemblMart dialogEnsemblMart, JFrame frame, String url,
			JProgressBar progressBar, ManageBiomartResult manager) {
		super(frame);
		this.dialogEnsemblMart = dialogEnsemblMart;
		this.url = url;
		this.progressBar = progressBar;
		this.manager = manager;

		// The bar is set when the worker is constructed, so the busy display starts even before
		// the worker is executed.
		this.progressBar.setValue(0);
		this.progressBar.setIndeterminate(true);
	}

	@Override
	protected Object doInBackgroundChild() throws Exception {

		URL temp = new URL(url);
		System.out.println(temp.toExternalForm());
		// The stream opened here is closed by the reader in tab-separated parsers once parsing
		// ends.
		manager.parse(temp.openStream());
		return manager;
	}

	@Override
	protected void done() {
		// The bar is reset once the background work finishes, whether it succeeded or failed.
		progressBar.setIndeterminate(false);
		progressBar.setValue(0);
	}

	private DialogEnsemblMart getOuterType() {
		return dialogEnsemblMart;
	}
}
