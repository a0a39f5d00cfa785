package ch.braridor.viewer.gui.actions;

import ch.braridor.viewer.utils.Utils;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Button to view documentation
 */
public class ActionDocumentation extends AbstractAction 
{
	private static final long serialVersionUID = -8866690701579755091L;
	private final String adress;

	/**
	 * Constructor
	 * 
	 * @param text menu description
	 * @param tooltip tooltip text to show when mouse over
	 * @param mnemo goto key ASCII number for keyboard shortcut 
	 */
	public ActionDocumentation (String text, String tooltip, int mnemo) 
	{
		super (text);
		
		this.adress = "http://help.example/viewer/how_to.pdf";
		this.putValue (SHORT_DESCRIPTION, tooltip);
		this.putValue (MNEMONIC_KEY, mnemo);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed (ActionEvent e) 
	{
		// Browsing is only attempted when the Desktop API is available. Otherwise the user gets an
		// error naming the address.
		if (Desktop.isDesktopSupported()) 
		{
		    try 
		    {
		        // A malformed URI and a failed browser launch both end in the same catch and the
		        // same error message.
		        Desktop.getDesktop().browse(new URI(adress));
		        
		    } catch (Exception ex) 
		    {
		        Utils.displayMessage("Error, cannot go to " + adress, JOptionPane.ERROR_MESSAGE);
		    }
		}
		else
		{
            Utils.displayMessage("Error, cannot go to " + adress + ", unsupported method", JOptionPane.ERROR_MESSAGE);   
		}
	}
}
