/*
 * Prints a panel through Utils.print and reports the outcome in a message. A panel that is not
 * Printable is rejected with an IllegalArgumentException, which is caught and shown like any other
 * failure. On every path the panel's height is then reset to its preferred height.
 */
package ch.braridor.viewer.gui.printas;

import ch.braridor.viewer.utils.Utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.print.Printable;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ActionPrint extends AbstractAction
{
	private static final long serialVersionUID = 1L;

    public ActionPrint(String text, String description, int mnemonic, Icon icon) 
    {
        super(text, icon);
        putValue(SHORT_DESCRIPTION, description);
        putValue(MNEMONIC_KEY, mnemonic);
    }
    
    /**
     * Empty; printing is started through print.
     */
    public void actionPerformed(ActionEvent e) {}
    
    public void print(Component parentComponent, JPanel printable) 
    {
        try 
        {
        	if(!(printable instanceof Printable)) 
        		throw new IllegalArgumentException("this is not a printable panel");
        	// The success message appears only when Utils.print returns true.
        	if (Utils.print((Printable) printable))
        		Utils.displayMessage(parentComponent, "Printing successful", JOptionPane.INFORMATION_MESSAGE);
        } 
        catch(Exception ex)
        {
            Utils.displayDetailedMessage(parentComponent, "Error, cannot print", ex);
            return;
        }
        finally
        {
        	// Runs after success or failure, keeping the current width and restoring the preferred
        	// height.
        	printable.setSize(new Dimension(printable.getWidth(), (int) printable.getPreferredSize().getHeight()));
        }
    }
}
