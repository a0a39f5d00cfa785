package ch.braridor.viewer.gui.actions;

import ch.braridor.viewer.data.remoteaccess.DataSource;
import ch.braridor.viewer.utils.Utils;

import java.awt.Window;
import java.sql.SQLException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Specific swingworker that must be cacellable. This is needed when
 * the thread is waiting for a remote data source and we have no timeout
 */
public abstract class SwingWorkerInterruptibleParent extends SwingWorkerParent 
{
	private DataSource dataSource;
	
	public SwingWorkerInterruptibleParent(JFrame frame) 
	{
		super(frame);
	}

	public SwingWorkerInterruptibleParent(Window window) 
	{
		super(window);
	}

	public SwingWorkerInterruptibleParent(JDialog dialog) 
	{
		super(dialog);
	}
	
	/**
	 * The data source is closed because a thread blocked on a remote query without a timeout only
	 * returns once its connection is gone.
	 */
	protected void cancelling()
	{
		super.cancelling();
		if (this.dataSource != null)
		{
			try
			{
				this.dataSource.close();
			} catch (SQLException s)
			{
				// A failed close is reported, but cancel(true) still runs afterwards.
				Utils.displayMessage("Error, cannot close connection to the datasource", JOptionPane.ERROR_MESSAGE);
			}	
		}
		// This interrupts the worker thread after the connection has been closed.
		cancel(true);
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}	
}
