package ch.braridor.viewer.gui.reporting;

import ch.braridor.viewer.gui.custom.ComboChromosomes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pagelayout.CellGrid;
import pagelayout.Column;
import pagelayout.GridRows;

/**
 * Panel to create new slices. Contains three fields, which correspond to a position range and a chromosome.
 * There are also two buttons, one for adding a slice and another for removing one.
 */

@Deprecated
class PanelManualSlice extends JPanel {

	private static final long serialVersionUID = -5616865219477124698L;

	private final DialogReporting dialogReporting;

	private final JPanel panelOneSlice;

	private final JPanel panelButtonSlices;

	private final JButton buttonAdd;

	private final JButton buttonRemove;

	private final ComboChromosomes comboChromosomes;
	
	private final JFormattedTextField textFrom;

	private final JFormattedTextField textTo;

	private final JLabel labelFrom;

	private final JLabel labelTo;

	private final JLabel labelChromosome;

	/**
	 * Constructor
	 * @param dialogReporting parent dialog
	 */
	public PanelManualSlice(DialogReporting dialogReporting) {
		super();
		this.dialogReporting = dialogReporting;
		setLayout(new BorderLayout());
		
		panelOneSlice = new JPanel();
		panelButtonSlices = new JPanel(new FlowLayout(FlowLayout.CENTER));
		
		buttonAdd = new JButton("+");
		buttonAdd.setMnemonic(KeyEvent.VK_A);
		buttonAdd.setToolTipText("Click to add a slice of chromosome");
		// The action command equals the button label, so listeners receive "+" for add and "-" for
		// remove.
		buttonAdd.setActionCommand(buttonAdd.getText());
		buttonRemove = new JButton("-");
		buttonRemove.setMnemonic(KeyEvent.VK_R);
		buttonRemove.setToolTipText("Click to remove a slice of chromosome");
		buttonRemove.setActionCommand(buttonRemove.getText());
		// Remove starts disabled because a new panel holds no slice to remove.
		buttonRemove.setEnabled(false);
		
		comboChromosomes = new ComboChromosomes(false);
		
		// An Integer initial value makes the field format and parse whole numbers; both positions
		// start at 0.
		textFrom = new JFormattedTextField(new Integer(0));
		textFrom.setColumns(dialogReporting.textFieldColumn);
		textTo = new JFormattedTextField(new Integer(0));
		textTo.setColumns(dialogReporting.textFieldColumn);
		
		labelFrom = new JLabel("From position :");
		labelFrom.setLabelFor(textFrom);
		labelTo = new JLabel("To :");
		labelTo.setLabelFor(textTo);
		labelChromosome = new JLabel("On chromosome : ");
		labelChromosome.setLabelFor(comboChromosomes);
		
		panelButtonSlices.add(buttonAdd);
		panelButtonSlices.add(buttonRemove);
		
		GridRows rows = new GridRows();
		rows.newRow().
		add(labelFrom).add(textFrom);
		rows.newRow().
		add(labelTo).add(textTo);
		rows.newRow().
		add(labelChromosome).add(1, 0, comboChromosomes);
		CellGrid grid = rows.createCellGrid();
		Column column = new Column(2, 1, grid);
		column.setFixedWidth(true, grid);
		column.setFixedHeight(true, grid);
		column.createLayout(panelOneSlice);
		
		// The range and chromosome fields take the centre, and the add and remove buttons sit
		// below them.
		add(panelOneSlice,BorderLayout.CENTER);
		add(panelButtonSlices, BorderLayout.SOUTH);
	}

	/*(non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Any list or combo that renders this panel through toString shows it as "Manual".
		return "Manual";
	}

	/**
	 * Callback for committing the changes in text fields
	 * @throws ParseException if values are not integers
	 */
	void commitTextFields() throws ParseException {
		// commitEdit parses the typed text into the field value. From is committed first, so if it
		// fails To is left uncommitted; if To fails, From keeps its new value.
		textFrom.commitEdit();
		textTo.commitEdit();
	}

	/**
	 * Get add button
	 * @return the button
	 */
	public JButton getButtonAdd() {
		return buttonAdd;
	}

	/**
	 * Get remove button
	 * @return the button
	 */
	public JButton getButtonRemove() {
		return buttonRemove;
	}

	/**
	 * Get text field corresponding to from position
	 * @return the text field
	 */
	public JFormattedTextField getTextFrom() {
		return textFrom;
	}

	/**
	 * Get text field corresponding to to position
	 * @return the text field
	 */
	public JFormattedTextField getTextTo() {
		return textTo;
	}

	/**
	 * Get chromosome box
	 * @return the box
	 */
	public ComboChromosomes getComboChromosomes() {
		return comboChromosomes;
	}
}
