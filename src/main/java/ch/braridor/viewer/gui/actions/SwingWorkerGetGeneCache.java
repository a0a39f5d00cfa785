package ch.braridor.viewer.gui.actions;

import ch.braridor.viewer.factories.DataFactory;

import javax.swing.JFrame;

/**
 * Load the gene data of the current assembly version from the local cache
 */
public class SwingWorkerGetGeneCache extends SwingWorkerParent
{
	public SwingWorkerGetGeneCache(JFrame frame)
	{
		super(frame);
		// The dialog button is disabled, so the user cannot cancel this load.
		this.setDialogButtonState(false);
	}

	protected Object doInBackgroundChild() throws Exception 
	{
		this.updateDialog(true, "Gathering gene data from cache...");
		String assemblyVersion = DataFactory.getRemoteDataSourceAccess().getCurrentAssemblyVersion();
		
		// It is returned as Object, so the consumer has to cast the result back to GeneCache.
		return DataFactory.getData().getGeneCache(assemblyVersion);
	}
}
