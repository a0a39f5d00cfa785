/*
 * Shows chart panels stacked vertically above a right-aligned Close button. Callers add the panels
 * through addPanels after construction, and the dialog is itself the Close button's listener.
 */
package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.gui.custom.component.CustomDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A dialog displaying a selected chart
 *
 * @deprecated
 */
@Deprecated
public class DialogChart extends CustomDialog implements ActionListener 
{
	
	private static final long serialVersionUID = -1600480982538884532L;
	
	private final JPanel panelDetails;
	private final JPanel panelButtons;
	private final JButton buttonClose;
	
	/**
	 * Constructor
	 * @param parent
	 * @param name
	 */
	public DialogChart(JFrame parent, String name)
	{
		super(parent, name);
		
		// init
		this.setLayout(new BorderLayout(5,5));
		
		panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
				
		panelDetails = new JPanel();
		// With a vertical BoxLayout, panels appear top to bottom in the order they were added.
		final BoxLayout boxLayout = new BoxLayout(panelDetails, BoxLayout.Y_AXIS);
		panelDetails.setLayout(boxLayout);

		// buttons
		buttonClose = ButtonFactory.getButton(EnumButtons.CLOSE);
		panelButtons.add(buttonClose);
		
		buttonClose.addActionListener(this);
		
		this.add(panelDetails, BorderLayout.CENTER);
		this.add(panelButtons, BorderLayout.SOUTH);
	}
	
	/**
	 * Add the corresponding chart panels
	 * @param panels panels of pictures to be added
	 */
	public void addPanels(JPanel[] panels)
	{	
		// Each call appends to what is already shown; earlier panels stay.
		for(JPanel panel: panels)
		{
			panelDetails.add(panel);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// The dialog closes only for events whose action command matches the Close button's.
		if(e.getActionCommand().equals(buttonClose.getActionCommand()))
		{
			close();
		}
		
	}
}
