/*
 * Lets the user map token columns to chromosome, start, end and score. Each combo lists the tokens
 * after a leading "Choose" placeholder. An item listener re-checks the choices on every change and
 * enables OK only when chromosome, start and end are all set, while score may stay unset. The
 * caller gets the OK button through getButtonOK to attach its own action and then reads token
 * indexes from getMapping. Cancel only closes the dialog.
 */
package ch.braridor.viewer.gui.ensemblmart;

import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.enums.EnumMapping;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.gui.custom.component.CustomDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pagelayout.CellGrid;
import pagelayout.Column;
import pagelayout.GridRows;

public class DialogMapping extends CustomDialog {

	private static final long serialVersionUID = -3768052478843026384L;
	private static final String dialogName = "Select mapping information";

	/**
	 * The placeholder sits at combo index 0 and means that no column has been chosen.
	 */
	private final String empty = "Choose";
	private final JComboBox<String> comboChromosome;
	private final JComboBox<String> comboStart;
	private final JComboBox<String> comboEnd;
	private final JComboBox<String> comboScore;
	private final JButton buttonOK;

	public DialogMapping(JFrame frame, String[] tokens) {
		super(frame, dialogName);

		setLayout(new BorderLayout());

		// init listener
		ComboListener comboListener = new ComboListener();

		// init main
		String[] finalTokens = new String[tokens.length + 1];
		// Shifting the tokens by one keeps index 0 free for the placeholder. For example, tokens
		// {"chr","pos"} become {"Choose","chr","pos"}.
		finalTokens[0] = empty;

		for (int i = 0; i < tokens.length; i++) {
			finalTokens[i + 1] = tokens[i];
		}

		// All four combos are built from the same array, but each keeps its own selection.
		comboChromosome = new JComboBox<String>(finalTokens);
		comboStart = new JComboBox<String>(finalTokens);
		comboEnd = new JComboBox<String>(finalTokens);
		comboScore = new JComboBox<String>(finalTokens);

		JPanel panelMain = new JPanel();

		GridRows rows = new GridRows();
		rows.newRow().
				add(new JLabel(EnumMapping.CHROMOSOME.getName())).
				add(comboChromosome);
		rows.newRow().
				add(new JLabel(EnumMapping.START.getName())).
				add(comboStart);
		rows.newRow().
				add(new JLabel(EnumMapping.END.getName())).
				add(comboEnd);
		rows.newRow().
				add(new JLabel(EnumMapping.SCORE.getName())).
				add(comboScore);

		CellGrid grid = rows.createCellGrid();
		Column column = new Column(2, 1, grid);
		column.setFixedWidth(true, grid);
		column.setFixedHeight(true, grid);

		// add to panel
		column.createLayout(panelMain);

		// init buttons
		buttonOK = ButtonFactory.getButton(EnumButtons.OK);
		// OK starts disabled because every combo starts on the placeholder.
		buttonOK.setEnabled(false);

		JButton buttonCancel = ButtonFactory.getButton(EnumButtons.CANCEL);

		// add buttons to panel
		JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panelButtons.add(buttonOK);
		panelButtons.add(buttonCancel);

		// add to main application
		add(panelMain, BorderLayout.CENTER);
		add(panelButtons, BorderLayout.PAGE_END);

		// add listeners
		buttonCancel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});

		comboChromosome.addItemListener(comboListener);
		comboStart.addItemListener(comboListener);
		comboEnd.addItemListener(comboListener);
		comboScore.addItemListener(comboListener);
	}

	private void checkOK() {
		// Score is not checked, so OK can be enabled while score is still on the placeholder.
		if (comboChromosome.getSelectedIndex() == 0 || comboStart.getSelectedIndex() == 0
				|| comboEnd.getSelectedIndex() == 0) {
			buttonOK.setEnabled(false);
		} else {
			buttonOK.setEnabled(true);
		}
	}

	public Map<EnumMapping, Integer> getMapping() {
		Map<EnumMapping, Integer> mapping = new HashMap<>();

		// Subtracting one turns a combo index back into a token index, and the placeholder gives
		// -1. For example, choosing "pos" at combo index 2 stores 1.
		mapping.put(EnumMapping.CHROMOSOME, comboChromosome.getSelectedIndex() - 1);
		mapping.put(EnumMapping.START, comboStart.getSelectedIndex() - 1);
		mapping.put(EnumMapping.END, comboEnd.getSelectedIndex() - 1);
		mapping.put(EnumMapping.SCORE, comboScore.getSelectedIndex() - 1);

		return mapping;
	}

	/**
	 * No listener is attached to OK here, so the caller must add the action that reads getMapping.
	 */
	public JButton getButtonOK() {
		return buttonOK;
	}

	/**
	 * One instance is shared by all four combos, so any selection change re-runs checkOK.
	 */
	private class ComboListener implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {
			checkOK();
		}
	}
}
