/*
 * Asks whether to print or save a panel and routes the answer to the shared print or export action
 * obtained from ActionFactory's manager. The parent window and panel are stored at construction
 * and can be replaced through the setters, and actionPerformed reads them each time, so it works
 * on the latest pair.
 */
package ch.braridor.viewer.gui.printas;

import ch.braridor.viewer.factories.ActionFactory;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ActionPrintAs extends AbstractAction
{
	private static final long serialVersionUID = -4704622306841885360L;
	/**
	 * Button labels in answer order; showOptionDialog returns the index of the chosen label.
	 */
	private String[] options = new String[]{"Print", "Save", "Cancel"};
	private Window parentComponent;
	private JPanel panelToPrintAs;
	
    public ActionPrintAs(Window parentComponent, JPanel panelToPrintAs, String text, String description, int mnemonic, Icon icon) 
    {
        super(text, icon);
        this.putValue(SHORT_DESCRIPTION, description);
        this.putValue(MNEMONIC_KEY, mnemonic);
        this.parentComponent = parentComponent;
        this.panelToPrintAs = panelToPrintAs;
    }
    
    public void actionPerformed(ActionEvent e)
    {
    	printAs(parentComponent, panelToPrintAs);
    }
    
	public void printAs(Window parentComponent, JPanel panelToPrintAs) 
	{
		int reply = JOptionPane.showOptionDialog(parentComponent, 
                "Would you like to print or save to a file?", 
                "Print or save", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, 
                null, options, options[0]);
        // Index 0 (Print) equals YES_OPTION and 1 (Save) equals NO_OPTION; Cancel (2) or closing
        // the dialog (CLOSED_OPTION, -1) does nothing.
        if (reply == JOptionPane.YES_OPTION)
        	ActionFactory.getManager().getActionPrint().print(parentComponent, panelToPrintAs);
    	else if (reply == JOptionPane.NO_OPTION)
    		ActionFactory.getManager().getActionExportDisplay().export(parentComponent, panelToPrintAs);
	}

	public void setParentComponent(Window parentComponent) {
		this.parentComponent = parentComponent;
	}

	public void setPanelToPrintAs(JPanel panelToPrintAs) {
		this.panelToPrintAs = panelToPrintAs;
	}

	public Window getParentComponent() {
		return parentComponent;
	}

	public JPanel getPanelToPrintAs() {
		return panelToPrintAs;
	}
	
	
}
