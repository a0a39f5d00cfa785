package ch.braridor.viewer.gui.prefs;

import ch.braridor.viewer.data.remoteaccess.DataSource;
import ch.braridor.viewer.enums.EnumDataSource;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.actions.SwingWorkerInterruptibleParent;
import ch.braridor.viewer.utils.Utils;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Tests each data source's connection on a pool thread, capped at 10 s per source. Returns true
 * only when every source answered true.
 */
public class SwingWorkerTestConnections extends SwingWorkerInterruptibleParent {

	/**
	 * Class for creating the callable
	 *
	 *
	 */
	private class RunnableConnectionTest implements Callable<Boolean> {

		/**
		 * DataSource to test
		 */
		private DataSource dataSource;

		/**
		 * Constructor for storing the data source into the class
		 *
		 * @param dataSource
		 */
		public RunnableConnectionTest(DataSource dataSource) {

			if (dataSource == null)
				throw new IllegalArgumentException("Error, cannot build a thread with a null argument");

			this.dataSource = dataSource;

		}

		/*
		 * (non-Javadoc)
		 *
		 * @see java.util.concurrent.Callable#call()
		 */
		@Override
		public Boolean call() throws Exception {
			return dataSource.testConnection();
		}

	}

	/**
	 * Time out duration to kill the Runnable thread
	 */
	private final int timeOut = 10000;

	/**
	 * Constructor from a Window
	 */
	public SwingWorkerTestConnections(Window window) {
		super(window);
	}

	/**
	 * Constructor from a JFrame
	 *
	 * @param frame
	 *            JFrame
	 */
	public SwingWorkerTestConnections(JFrame frame) {
		super(frame);
	}

	/**
	 * Constructor from a JDialog
	 *
	 * @param parent
	 *            JDialog parent
	 */
	public SwingWorkerTestConnections(JDialog parent) {
		super(parent);
	}

	@Override
	protected Object doInBackgroundChild() throws Exception {
		return testConnections();
	}

	/**
	 * Create the connections to all of the datasource to test if the database system is currently reachable
	 *
	 * @return true if all of the data sources are reachable
	 */
	private boolean testConnections() {

		// If getNbrDataSources returns 0, newFixedThreadPool throws IllegalArgumentException
		// before any test runs.
		Map<EnumDataSource, Map<String, ? extends DataSource>> dataSources = DataFactory.getRemoteDataSourceAccess()
				.getAllDataSources();

		// Get the number of data source
		final int nbrDataSources = DataFactory.getRemoteDataSourceAccess().getNbrDataSources();

		// Create a thread pool with the same number of threads than the number of data sources
		ExecutorService executorService = Executors.newFixedThreadPool(nbrDataSources);

		// i counts processed sources for the progress bar. missed counts sources that failed,
		// timed out or were skipped.
		int i = 0;
		int missed = 0;
		boolean result = false;
		try {
			for (EnumDataSource enumDataSource : dataSources.keySet()) {

				for (DataSource dataSource : dataSources.get(enumDataSource).values()) {

					// Setup the current datasource, necessary for progress
					// checking
					setDataSource(dataSource);

					// Display progress bar
					updateDialog(false, "Testing data source:\n" + dataSource);

					// If the datasource access is not enabled then set the data source offline
					if (!DataFactory.getRemoteDataSourceAccess().isEnabled()) {
						// With remote access disabled, every source is marked offline and counted
						// as missed without connecting, so the result is false.
						dataSource.setOnline(false);
						missed++;
						continue;
					}

					// Create runnable to know if this datasource is reachable
					// or not
					RunnableConnectionTest runnableTest = new RunnableConnectionTest(dataSource);

					// Run in background
					Future<Boolean> future = executorService.submit(runnableTest);

					// Launch a time out to give a maximum of 10s to create the
					// connection
					Timer timer = new Timer(timeOut, new TimerAction(future));

					// Only let it run once
					timer.setRepeats(false);

					// Start the count down
					timer.start();

					// get() blocks until the test ends or the timer cancels it, so sources are
					// tested one after another. A timeout surfaces as CancellationException and is
					// handled below like any failure.
					try {
						result = future.get();

						if (!result)
							missed++;
					} catch (Exception e) {
						dataSource.setOnline(false);
						missed++;
					} finally {
						// Closed whether or not the test succeeded. An SQLException here ends the
						// whole run at the outer catch, and the remaining sources are not tested.
						dataSource.close();
						i++;
						// For example, after 3 of 4 sources the progress is 3/4.
						setProgress(i, nbrDataSources);
						// If cancelled, return false
						if (isCancelling()) {
							// Cancellation is checked after each source, so at most the current
							// test finishes before returning.
							return false;
						}
					}

				}

			}

			if (missed > 0) {
				return false;
			}

			return true;
		}

		catch (SQLException s) {
			Utils.displayMessage("Error, cannot close connection to the datasource", JOptionPane.ERROR_MESSAGE);
		} finally {
			// Runs on every exit path and interrupts any test still running.
			executorService.shutdownNow();

		}
		return false;

	}

	/**
	 * Timer action listener to force the termination of the thread after a certain time
	 *
	 *
	 */
	private class TimerAction implements ActionListener {

		/**
		 * Future object used to cancel the task
		 */
		private Future<Boolean> future;

		/**
		 * Constructor
		 *
		 * @param future
		 */
		public TimerAction(Future<Boolean> future) {
			this.future = future;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see
		 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
		 * )
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Runs on the EDT after the delay. Finished tasks are left alone, and cancel(true)
			// interrupts the thread inside testConnection.
			if (!future.isCancelled() && !future.isDone()) {
				future.cancel(true);
			}

		}
	}
}
