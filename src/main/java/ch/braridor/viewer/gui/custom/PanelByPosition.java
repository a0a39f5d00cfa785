/*
 * Builds a three-row, two-column form with a from-position field, a to-position field and a
 * chromosome dropdown, each paired with a label. Every component is exposed through a getter, so
 * callers read, parse and check the entries. The panel adds no listeners or validation of its own.
 */
package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.gui.custom.component.CustomTextField;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panels that shows a text field for from position and to position, and a chromosome dropdown.
 */
public class PanelByPosition extends JPanel {

	private static final long serialVersionUID = 1122782010021773019L;

	private final JLabel labelFrom;
	private final JLabel labelTo;
	private final JLabel labelChromosome;

	private final CustomTextField textFrom;
	private final CustomTextField textTo;

	private final JComboBox<String> comboChromosomes;

	public PanelByPosition(){

		// GridLayout fills cells row by row, so the order of the add calls below pairs each label
		// with its component: from, to, then chromosome, with 5-pixel gaps and padding.
		setLayout(new GridLayout(3, 2, 5, 5));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// contains the chromosome names
		comboChromosomes = new ComboChromosomes(false);
		// ActionEvents from the combo carry the command "chromosomes", so any listener that checks
		// the command can tell them apart.
		comboChromosomes.setActionCommand("chromosomes");

		textFrom = new CustomTextField(10);
		textTo = new CustomTextField(10);

		labelChromosome = new JLabel("On chromosome "); 
		// setLabelFor links each label to its component, so the label's mnemonic moves focus there
		// and assistive tools read them as a pair.
		labelChromosome.setLabelFor(comboChromosomes);

		labelFrom = new JLabel("From position "); 
		labelFrom.setLabelFor(textFrom);

		labelTo = new JLabel("To position "); 
		labelTo.setLabelFor(textTo);


		// add components to screen
		add(labelFrom);
		add(textFrom);

		add(labelTo);
		add(textTo);

		add(labelChromosome);
		add(comboChromosomes);

	}

	public JLabel getLabelFrom() {
		return labelFrom;
	}

	public JLabel getLabelTo() {
		return labelTo;
	}

	public JLabel getLabelChromosome() {
		return labelChromosome;
	}

	public CustomTextField getTextFrom() {
		return textFrom;
	}

	public CustomTextField getTextTo() {
		return textTo;
	}

	public JComboBox<String> getComboChromosomes() {
		return comboChromosomes;
	}

	
}
