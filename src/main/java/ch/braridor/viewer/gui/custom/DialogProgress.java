package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.gui.custom.component.CustomDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A dialog to monitor the progress of a task
 *
 */
public class DialogProgress extends CustomDialog
{

	private static final long serialVersionUID = -5574540870071206500L;
	
	private static final String DIALOG_NAME = "Progress monitor";
	
	public static final int MIN_VALUE = 0, MAX_VALUE = 100;
	
	private JPanel panelButton;
	private JScrollPane scrollStatus;
	private JProgressBar progressBar;
	private JTextArea textStatus;
	private JButton buttonCancel;
	
	/**
	 * Constructor
	 * @param parent
	 */
	public DialogProgress(Window parent)
	{
		super(parent, DIALOG_NAME);
		init();
	}

	/**
	 * 
	 * @param parent
	 */
	public DialogProgress(JDialog parent)
	{
		super(parent, DIALOG_NAME);
		init();
	}
	/**
	 * 
	 * @param parent
	 */
	public DialogProgress(JFrame parent)
	{
		super(parent, DIALOG_NAME);
		init();
	}
	
	private final void init()
	{		
		//init graphics
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setLayout(new BorderLayout(10,10));
		
		panelButton = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		// The range is 0 to 100, starting at 0, with the percentage painted on the bar.
		progressBar = new JProgressBar(MIN_VALUE, MIN_VALUE, MAX_VALUE);
		progressBar.setStringPainted(true);
		
		textStatus = new JTextArea("Performing task");
		textStatus.setEditable(false);
		textStatus.setLineWrap(true);
		textStatus.setWrapStyleWord(true);
		textStatus.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		
		scrollStatus = new JScrollPane(textStatus);
		scrollStatus.setBorder(BorderFactory.createTitledBorder("Status"));
		scrollStatus.setPreferredSize(new Dimension(300,80));
		
		// Cancel has no listener here; callers attach one through getButtonCancel.
		buttonCancel = new JButton("Cancel");
		buttonCancel.setMnemonic(KeyEvent.VK_C);
		buttonCancel.setActionCommand(buttonCancel.getText());
		buttonCancel.setToolTipText("Click here to cancel this time-consuming task");
		
		//assemble components
		panelButton.add(buttonCancel);
		
		add(scrollStatus, BorderLayout.CENTER);
		add(panelButton, BorderLayout.EAST);
		add(progressBar, BorderLayout.SOUTH);
	}
	
	/**
	 * Close the dialog
	 */
	@Override
	public void close()
	{
		// This disposes the dialog, releasing its native resources rather than only hiding it.
		dispose();
	}
	
	/**
	 * Set the progress bar to a percentage of completion
	 * @param value a percentage (no minus sign)
	 */
	public void setProgress(int value)
	{
		// Values outside 0 to 100 are ignored and the bar keeps its last value, e.g. 150 or -1
		// change nothing.
		if(value >= MIN_VALUE && value <= MAX_VALUE)
		{
			progressBar.setValue(value);
		}
	}
	
	/** 
	 * Display a status text to the user
	 * @param status the status text
	 */
	public void setStatus(String status)
	{
		textStatus.setText(status);
	}
	
	/**
	 * Set state of progress bar
	 * @param indeterminate if true, display a moving icon to reflect the unknown state of the task
	 * if false, the progress bar is updated based on percentage completion
	 */
	public void setIndeterminate(boolean indeterminate)
	{
		if(indeterminate)
		{
			// Switching to indeterminate hides the percentage text. Switching back does not turn
			// it on again.
			progressBar.setStringPainted(!indeterminate);
		}		
		progressBar.setIndeterminate(indeterminate);
	}
	
	/**
	 * Set the state of the CANCEL button. 
	 * @param enabled true or false
	 */
	public void setButtonState(boolean enabled)
	{
		getButtonCancel().setEnabled(enabled);
	}
	/**
	 * @return the progressBar
	 */
	public JProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * @return the buttonCancel
	 */
	public JButton getButtonCancel() {
		return buttonCancel;
	}
}
