package ch.braridor.viewer.gui.actions;

import ch.braridor.viewer.gui.custom.DialogProgress;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;

/**
 * Displays progress.
 * 
 */
public abstract class SwingWorkerParent extends SwingWorker<Object, Object>
		implements ActionListener {

	/**
	 * Default time in ms before displaying the progress dialog.
	 */
	private final int DEFAULT_TIME_BEFORE_DISPLAY = 300;

	/**
	 * Time in ms before displaying the progress dialog.
	 */
	private int timeBeforeDisplay;

	/**
	 * Parent component of the progress dialog.
	 */
	private final Window parentComponent;

	/**
	 * Progress dialog.
	 */
	private final DialogProgress dialogProgress;

	/**
	 * Timer delaying the display of the progress dialog.
	 */
	private Timer timer;

	/**
	 * Tells whether the progress dialog is displayed.
	 */
	private boolean isDialogDisplayed;

	/**
	 * Tells whether the current operation is being cancelled.
	 */
	private boolean isCancelling;

	/**
	 * Initializes the progress dialog.
	 * 
	 * @param window
	 *            The parent window.
	 */
	public SwingWorkerParent(Window window) {
		this.parentComponent = window;
		this.dialogProgress = new DialogProgress(window);
		init();
	}

	/**
	 * Initializes the progress dialog.
	 */
	private final void init() {
		// Stays at 300 ms unless displayProgress changes it before the background work starts.
		timeBeforeDisplay = DEFAULT_TIME_BEFORE_DISPLAY;
		dialogProgress.getButtonCancel().addActionListener(this);
		// SwingWorker fires "progress" on the event dispatch thread, so the dialog can be updated
		// directly here.
		addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if ("progress".equals(evt.getPropertyName())) {
					dialogProgress.setProgress((Integer) evt.getNewValue());
				}
			}
		});
	}

	/**
	 * Starts the timer that displays the progress dialog after the delay and
	 * calls the corresponding method in the child class.
	 * 
	 * @return Result of the long operation.
	 */
	@Override
	protected Object doInBackground() throws Exception {
		// The delay is read when the background work starts, so a later displayProgress call does
		// not change it. The timer fires once, on the event dispatch thread, into actionPerformed.
		timer = new Timer(timeBeforeDisplay, this);
		timer.setRepeats(false);
		timer.start();
		return doInBackgroundChild();
	}

	@Override
	protected void done() {
		// done runs on the event dispatch thread after success, exception or cancel, so the dialog
		// is closed in every case.
		dialogProgress.close();
	}

	/**
	 * Placeholder for the child classes.
	 */
	protected abstract Object doInBackgroundChild() throws Exception;

	/**
	 * Called when the operation is cancelled.
	 */
	protected void cancelling() {
		// This only raises the flag and relabels the button. The worker is not interrupted, so
		// subclasses must poll isCancelling themselves.
		setCancelling(true);
		getDialogProgress().getButtonCancel().setText("Cancelling");
	}

	/**
	 * Updates the progress dialog.
	 * 
	 */
	protected void updateDialog(final boolean indeterminate,
			final String status) {
		if (getDialogProgress() != null) {
			// Called from the background thread, so the Swing changes are posted to the event
			// dispatch thread.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					getDialogProgress().setIndeterminate(indeterminate);
					getDialogProgress().setStatus(status);
				}
			});
		}
	}

	/**
	 * Displays the progress dialog with default time before display.
	 */
	public void displayProgress() {
		displayProgress(DEFAULT_TIME_BEFORE_DISPLAY);
	}

	/**
	 * Displays the progress dialog.
	 * 
	 * @param timeBeforeDisplay
	 *            : Time in ms before displaying
	 */
	public void displayProgress(int timeBeforeDisplay) {
		this.timeBeforeDisplay = timeBeforeDisplay;
		isDialogDisplayed = true;
	}

	/**
	 * Tells whether the progress dialog is displayed.
	 * 
	 * @return true if it is displayed.
	 */
	public boolean isDialogDisplayed() {
		return isDialogDisplayed;
	}

	/**
	 * Sets whether the progress dialog has to be displayed
	 * 
	 * @param isDialogDisplayed
	 *            true if it has to be displayed false otherwise
	 */
	public void setDialogDisplayed(boolean isDialogDisplayed) {
		this.isDialogDisplayed = isDialogDisplayed;
	}

	/**
	 * Returns the progress dialog.
	 */
	public DialogProgress getDialogProgress() {
		return dialogProgress;
	}

	/**
	 * Returns the parent component of the progress dialog.
	 * 
	 * @return Returns the parent component of the progress dialog.
	 */
	public Component getParentComponent() {
		return parentComponent;
	}

	/**
	 * Returns the minimum progress displayed in the Progress bar.
	 * 
	 * @return Returns the minimum progress.
	 */
	public int getMinProgress() {
		return 0;
	}

	/**
	 * Returns the maximum progress (100 for a % of completion) displayed in the
	 * Progress bar.
	 * 
	 * @return Returns the maximum progress.
	 */
	public int getMaxProgress() {
		return 100;
	}

	/**
	 * Returns true if the operation is being cancelled.
	 * 
	 * @return true if the operation is being cancelled.
	 */
	public boolean isCancelling() {
		return isCancelling;
	}

	/**
	 * Sets whether the command is being cancelled.
	 * 
	 * @param isCancelling
	 *            true if the operation is being cancelled.
	 */
	public void setCancelling(boolean isCancelling) {
		this.isCancelling = isCancelling;
	}

	/**
	 * Returns the time before display of the progress dialog.
	 * 
	 * @return Returns the time before display of the progress dialog.
	 */
	public int getTimeBeforeDisplay() {
		return timeBeforeDisplay;
	}

	/**
	 * Sets the progress.
	 * 
	 * @param current
	 *            the current progress.
	 * @param max
	 *            the maximum progress.
	 */
	public void setProgress(int current, int max) {
		// SwingWorker.setProgress rejects values outside 0..100, hence the clamp. Example: 37 of
		// 200 gives 18. With max 0, a positive current gives Infinity, which casts to
		// Integer.MAX_VALUE and is clamped to 100. 0 of 0 gives NaN, which casts to 0.
		int progress = Math.min((int) (((float) current / max) * getMaxProgress()),
				getMaxProgress());
		setProgress(progress);
	}

	/**
	 * Sets the button state in the progress dialog.
	 * 
	 * @param enabled
	 *            true to enable the button.
	 */
	public void setDialogButtonState(boolean enabled) {
		getDialogProgress().setButtonState(enabled);
	}

	/**
	 * Handles events for this class : if it is the progress dialog cancel
	 * button, call for cancelling. If it is the timer, start the dialog display
	 * 
	 * @param e
	 *            Corresponding event.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == dialogProgress.getButtonCancel()) {
			cancelling();
		} else if (e.getSource() == timer) {
			// The dialog is shown only if displayProgress was requested and the work is still
			// running, so quick tasks never show it.
			if (isDialogDisplayed && !isDone()) {
				getDialogProgress().display();
			}
		}
	}
}
