package ch.braridor.viewer.gui.actions;

import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.custom.DialogAbout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Button to open a dialog to display information about the application version
 * and date
 */
public class ActionAbout extends AbstractAction 
{
	private static final long serialVersionUID = 2654109344327716709L;
	private final String version;
	private final String date;

	/**
	 * Constructor
	 * 
	 * @param version application version
	 * @param date date of the latest version build
	 * @param text menu description
	 * @param tooltip tooltip text to show when mouse over
	 * @param mnemo goto key ASCII number for keyboard shortcut
	 */
	public ActionAbout (String version, String date, String text, String tooltip, int mnemo) 
	{
		super (text);
		this.version = version;
		this.date = date;
		
		this.putValue (SHORT_DESCRIPTION, tooltip);
		// Swing reads MNEMONIC_KEY as an Integer key code, so the int is boxed here.
		this.putValue (MNEMONIC_KEY, mnemo);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed (ActionEvent e) 
	{
		// A new dialog, owned by the main frame, is built on every click with the version and date
		// given at construction.
		DialogAbout dialogAbout = new DialogAbout (GUIBuilder.getFrame(), this.version, this.date);
		dialogAbout.display ();
	}
}
