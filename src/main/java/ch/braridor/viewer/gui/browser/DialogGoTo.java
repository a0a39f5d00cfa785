/*
 * Dialog in which the user picks a chromosome and types a from/to range; pressing Go to clamps
 * that range and broadcasts it as a chromosome selection for the view index fixed at construction.
 * The constructor places the chromosome combo and the two number fields in the centre and the Go
 * to and Close buttons below, then wires Go to to goTo() and Close to close(). Bad input never
 * reaches the observer: goTo() turns it into an error message.
 */
package ch.braridor.viewer.gui.browser;

import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.custom.ComboChromosomes;
import ch.braridor.viewer.gui.custom.component.CustomDialog;
import ch.braridor.viewer.gui.custom.component.CustomNumberTextField;
import ch.braridor.viewer.utils.Utils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DialogGoTo extends CustomDialog {

	private static final long serialVersionUID = 1680405871797921886L;
	
	/**
	 * Passed to the superclass constructor as the dialog title.
	 */
	public static final String dialogName = "Enter coordinates";
	private final JLabel labelChromosome = new JLabel("Chromosome");
	private final JLabel labelFrom = new JLabel("from");
	private final JLabel labelTo = new JLabel("to");
	
	private final String stringPanel = "Browse by coordinates"; 
	private final String goToActionCommande = "Go to";
	private final String goToToolTip = "Go to a specific location";
	
	private final JButton buttonGoto, buttonClose;
	private final ComboChromosomes comboChromosomes;
	private final CustomNumberTextField textFrom, textTo;
	
	/**
	 * Forwarded unchanged with each selection, so only listeners bound to this index react;
	 * PanelBrowser compares it with its own index.
	 */
	private final int viewIndex;

	public DialogGoTo(JFrame frame, Location location, int viewIndex) {
		super(frame, dialogName);
		
		setLayout(new BorderLayout());
		
		JPanel panelContent = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		this.viewIndex = viewIndex;
		
		comboChromosomes = new ComboChromosomes(false);
		
		buttonGoto = new JButton(goToActionCommande);
		buttonGoto.setActionCommand(buttonGoto.getText());
		buttonGoto.setToolTipText(goToToolTip);
		buttonGoto.setMnemonic('G');
		
		buttonClose = ButtonFactory.getButton(EnumButtons.CLOSE);
		
		textFrom = new CustomNumberTextField();
		// Sizes the field to the longest number it accepts.
		textFrom.setColumns(textFrom.getMaxCharacters());
		
		textTo = new CustomNumberTextField();
		textTo.setColumns(textTo.getMaxCharacters());
		
		panelContent.add(labelChromosome);
		panelContent.add(comboChromosomes);
		
		panelContent.add(labelFrom);
		panelContent.add(textFrom);
		
		panelContent.add(labelTo);
		panelContent.add(textTo);
		
		panelButtons.add(buttonGoto);
		panelButtons.add(buttonClose);
		
		add(panelContent, BorderLayout.CENTER);
		add(panelButtons, BorderLayout.SOUTH);
		
		buttonGoto.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				goTo();
			}
		});
		
		buttonClose.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
	}

	@Override
	public String toString() {
		return stringPanel;
	}

	private void goTo() {
		try {
			// The selected item's text serves both as the chromosome ID of the new location and as
			// the key for looking up the chromosome length.
			final String chromID = comboChromosomes.getSelectedItem().toString();
			
			// Negative starts are raised to 0 (for example, -50 becomes 0); empty or non-numeric
			// text makes parseInt throw, which the catch below handles.
			final int from = Math.max(0, Integer.parseInt(textFrom.getText()));			
			// The end is capped at the chromosome length: with a length of 1000, a typed 5000
			// becomes 1000.
			final int to = Math.min(DataFactory.getChromosomes().getChromosome(chromID).getLength(),
					Integer.parseInt(textTo.getText()));
			
			final Location nextLocation = new Location(null, chromID, from, to);
			
			// The order check runs after clamping. On a chromosome of length 1000, from 1200 and
			// to 5000 give to = 1000 < 1200, so the request is rejected.
			if ( from > to )
				throw new NumberFormatException("'From' position cannot be bigger than 'To' position");
			
			// The dialog is the event source and viewIndex picks the target view.
			ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, nextLocation, false, false, false, viewIndex);
			
		}
		catch (NumberFormatException n){
			// This one message covers unparsable numbers and reversed ranges alike.
			Utils.displayMessage("Error, incorrect position values", JOptionPane.ERROR_MESSAGE);
		}
	}
}
