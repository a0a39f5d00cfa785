/*
 * Deprecated panel with a view combo, a chromosome combo, two number fields and a Go to button,
 * all created disabled. It registers as a view listener so the view combo follows view changes:
 * ADD and REMOVE add or remove an entry, FOCUS selects the event's index, and other modifications
 * are ignored. No listener is attached to the button here; callers reach it and its action command
 * through the getters.
 */
package ch.braridor.viewer.gui.browser;

import ch.braridor.viewer.control.ViewEvent;
import ch.braridor.viewer.control.ViewEventListener;
import ch.braridor.viewer.control.ViewEventObserver;
import ch.braridor.viewer.gui.custom.ComboChromosomes;
import ch.braridor.viewer.gui.custom.ComboViews;
import ch.braridor.viewer.gui.custom.component.CustomNumberTextField;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

@Deprecated
public class PanelGoTo extends JPanel implements ViewEventListener {

	private static final long serialVersionUID = 2275332017820057032L;
	
	private final JLabel labelView = new JLabel("View");
	private final JLabel labelChromosome = new JLabel("Chromosome");
	private final JLabel labelFrom = new JLabel("from");
	private final JLabel labelTo = new JLabel("to");
	
	private final String stringPanel = "Browse by coordinates"; 
	private final String goToActionCommande = "Go to";
	private final String goToToolTip = "Go to a specific location";
	
	private final JButton buttonGoto;
	private final ComboViews comboViews;
	private final ComboChromosomes comboChromosomes;
	private final CustomNumberTextField textFrom, textTo;

	public PanelGoTo() {
		setLayout(new FlowLayout(FlowLayout.LEFT));

		this.comboViews = new ComboViews();
		this.comboViews.setEnabled(false);
		
		comboChromosomes = new ComboChromosomes(false);
		comboChromosomes.setEnabled(false);

		buttonGoto = new JButton(goToActionCommande);
		// The action command equals the label "Go to", which getGoToActionCommande returns for
		// matching.
		buttonGoto.setActionCommand(buttonGoto.getText());
		buttonGoto.setToolTipText(goToToolTip);
		buttonGoto.setEnabled(false);

		textFrom = new CustomNumberTextField();
		textFrom.setColumns(textFrom.getMaxCharacters());
		textFrom.setEnabled(false);

		textTo = new CustomNumberTextField();
		textTo.setColumns(textTo.getMaxCharacters());
		textTo.setEnabled(false);

		add(labelView);
		add(comboViews);
		
		add(labelChromosome);
		add(comboChromosomes);

		add(labelFrom);
		add(textFrom);

		add(labelTo);
		add(textTo);

		add(buttonGoto);
		
		// Registers in the constructor, so every view event from then on updates the combo.
		ViewEventObserver.getObserver().addViewListener(this);
	}
	
	@Override
	public void viewModified(ViewEvent viewEvent) {
		
		switch (viewEvent.getModification()) {
		case ADD:
			comboViews.addView(); 
			break;
		case REMOVE:
			comboViews.removeView();
			break;
		case FOCUS:
			// Only FOCUS uses the event's index.
			comboViews.focusView(viewEvent.getIndex());
			break;
		// SYNCHRONIZE and any other modification leave the combo unchanged.
		default:
			break;
		}

	}
	
	@Override
	public String toString() {
		return stringPanel;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		buttonGoto.setEnabled(enabled);
	}

	public String getGoToActionCommande() {
		return goToActionCommande;
	}
	
	public ComboChromosomes getComboChromosomes() {
		return comboChromosomes;
	}
	
	public CustomNumberTextField getTextFrom() {
		return textFrom;
	}
	
	public CustomNumberTextField getTextTo() {
		return textTo;
	}
	
	public JButton getButtonGoto() {
		return buttonGoto;
	}
	
	public ComboViews getComboViews() {
		return comboViews;
	}
}
