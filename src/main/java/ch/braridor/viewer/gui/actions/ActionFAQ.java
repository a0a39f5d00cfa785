package ch.braridor.viewer.gui.actions;

import ch.braridor.viewer.gui.custom.DialogFAQ;
import ch.braridor.viewer.gui.custom.component.CustomDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Button to show FAQ
 */
public class ActionFAQ extends AbstractAction 
{
	private static final long serialVersionUID = 1685693305426628335L;

	/**
	 * Constructor
	 * 
	 * @param text menu description
	 * @param tooltip tooltip text to show when mouse over
	 * @param mnemo goto key ASCII number for keyboard shortcut
	 */
	public ActionFAQ (String text, String tooltip, int mnemo) 
	{
		super (text);
		
		this.putValue (SHORT_DESCRIPTION, tooltip);
		// Swing reads MNEMONIC_KEY as an Integer key code.
		this.putValue (MNEMONIC_KEY, mnemo);
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed (ActionEvent e) 
	{
		// A fresh FAQ dialog is created and shown on each click.
		CustomDialog dialog = new DialogFAQ ();
		dialog.display ();
	}
}
