package ch.braridor.viewer.gui.actions;

import ch.braridor.viewer.factories.DataFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Button managing the network status, enabled (on line) or disabled
 */
public class ActionNetworkStatus extends AbstractAction 
{
	private static final long serialVersionUID = -8773253047108480946L;
	public final static String propertyName = "network";

	/**
	 * Constructor
	 * 
	 * @param text menu description
	 * @param tooltip tooltip text to show when mouse over
	 * @param mnemo goto key ASCII number for keyboard shortcut
	 * @param icon button icon
	 */
	public ActionNetworkStatus (String text, String tooltip, int mnemo, Icon icon) 
	{
		super (text, icon);
		
		this.putValue (SHORT_DESCRIPTION, tooltip);
		this.putValue (MNEMONIC_KEY, mnemo);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed (ActionEvent e) 
	{
		// Each click flips the remote data source between on line and off line.
		DataFactory.getRemoteDataSourceAccess().setEnabled(!DataFactory.getRemoteDataSourceAccess().isEnabled());
		// This is read after the toggle, so the old value is the negation of the new state.
		// Listeners on "network" always receive two different booleans.
		firePropertyChange(propertyName, !DataFactory.getRemoteDataSourceAccess().isEnabled(), DataFactory.getRemoteDataSourceAccess().isEnabled());
	}
}
