/*
 * Lets the user reorder the selected tracks by sorting their short descriptions in a dialog table.
 * Selection events keep the latest selected wrappers. Triggering the action collects each track's
 * short description and opens DialogSort, which splits every description into columns on the
 * chosen separator and lets the user give each column a sort precedence and an order. Every change
 * re-sorts the table view through a new row sorter. On OK the rows are read back in view order,
 * rejoined into descriptions, matched back to tracks by sort(List), and sent out as one
 * track-moved event.
 */
package ch.braridor.viewer.gui.usercontrol.trackmanagement;

import ch.braridor.viewer.control.TrackEventWrapper;
import ch.braridor.viewer.control.TrackMovedEventObserver;
import ch.braridor.viewer.control.TrackSelectedEvent;
import ch.braridor.viewer.control.TrackSelectedEventListener;
import ch.braridor.viewer.control.TrackSelectedObserver;
import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.custom.ComboInteger;
import ch.braridor.viewer.gui.custom.ComboOrder;
import ch.braridor.viewer.gui.custom.component.CustomDialog;
import ch.braridor.viewer.gui.custom.component.CustomTable;
import ch.braridor.viewer.gui.custom.component.CustomTableModel;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 *         An action to change the order of selected tracks.
 */
public class ActionSortTrack extends AbstractAction implements TrackSelectedEventListener {

	private static final long serialVersionUID = 125351490234756001L;

	/**
	 * Replaced on every selection event and null until the first one arrives; sort(List) reads it
	 * again when OK is pressed.
	 */
	private TrackEventWrapper[] selectedTracks;
	/**
	 * Rebuilt each time the action runs, in the same order as selectedTracks.
	 */
	private List<String> trackIDs;

	/**
	 * Public constructor of the class ActionSortTrack.
	 * 
	 * @param name
	 *            the name of this action.
	 * @param description
	 *            the description of this action.
	 * @param mnemonic
	 *            the mnemonic of this action.
	 * @param icon
	 *            the icon of this action.
	 */
	public ActionSortTrack(String name, String description, int mnemonic, Icon icon) {
		super(name, icon);
		putValue(Action.SHORT_DESCRIPTION, description);
		putValue(Action.MNEMONIC_KEY, mnemonic);
		// Registration lets trackSelected keep selectedTracks current, so the dialog always works
		// on the latest selection.
		TrackSelectedObserver.getObserver().addTrackSelectedListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Without a selection there is nothing to sort, and no dialog is opened.
		if (selectedTracks == null || selectedTracks.length == 0) {
			return;
		}
		trackIDs = new ArrayList<>();
		for (TrackEventWrapper wrapper : selectedTracks) {
			String description = wrapper.getTrack().getShortDescription();
			trackIDs.add(description);
		}
		// The candidate separators come from Utils.getUniqueCharacters over all descriptions, and
		// the dialog is owned by the main frame.
		DialogSort dialog = new DialogSort(GUIBuilder.getFrame(), trackIDs, Utils.getUniqueCharacters(trackIDs));
		dialog.display();
	}

	@Override
	public void trackSelected(TrackSelectedEvent event) {
		this.selectedTracks = event.getTracks();
	}

	/**
	 * Convert a list to array by splitting according to separator if possible.
	 * 
	 * @param trackIDs
	 *            a list of entry to split.
	 * @param separator
	 *            the characters splitting the entries of the list.
	 * @return the resulting array.
	 */
	private Object[][] toArray(List<String> trackIDs, String separator) {
		Object[][] result = new Object[trackIDs.size()][];
		int i = 0;
		// Rows can differ in length. With a limit of -1, String.split keeps trailing empty tokens,
		// so "a_b_c" with "_" gives three cells and "a_b_" gives three, the last one empty.
		for (String line : trackIDs) {
			if (separator != null) {
				// Pattern.quote makes the separator match literally, so a character such as "." or
				// "|" is not read as a regex operator.
				String[] tokens = line.split(Pattern.quote(separator), -1);
				result[i] = new Object[tokens.length];
				int j = 0;
				for (String token : tokens) {
					result[i][j++] = token;
				}
			} else {
				// A null separator happens when the separator set is empty and the combo has no
				// selection, so each description fills a single cell.
				result[i] = new Object[] { line };
			}
			i++;
		}
		return result;
	}

	private CustomTableModel getNewTableModel(List<String> trackIDs, String separator) {
		Object[][] data = toArray(trackIDs, separator);
		// The column count comes from the longest row; the model answers null for the cells a
		// shorter row lacks.
		int nbrColumns = 0;
		for (Object[] row : data) {
			nbrColumns = Math.max(nbrColumns, row.length);
		}
		Object[] header = new Object[nbrColumns];
		for (int i = 0; i < header.length; i++) {
			header[i] = "click to sort";
		}
		return new CustomTableModel(header, data);
	}

	private void sort(List<String> trackIDs) {

		List<AbstractTrack> tracksToSort = new ArrayList<>();
		TrackEventWrapper[] resultWrapper = new TrackEventWrapper[selectedTracks.length];

		int i = 0;
		// Target positions start at this value and run consecutively, one per track placed.
		int firstPosition = TrackEventWrapper.getfirstPosition(selectedTracks);
		// Each string from the dialog is matched to the first selected track with an equal short
		// description that is not yet placed, so tracks sharing a description are assigned in
		// selection order. For example, selected tracks "b" and "a" with first position 3 and the
		// list ["a","b"] give "a" a new position of 3 and "b" a new position of 4.
		for (String trackID : trackIDs) {
			for (TrackEventWrapper wrapper : selectedTracks) {
				AbstractTrack track = wrapper.getTrack();
				if (track.getShortDescription().equals(trackID)) {
					if (!tracksToSort.contains(track)) {
						int before = wrapper.getBefore();
						int after = firstPosition + i;
						// The wrapper keeps the track's old position from the selection and its
						// new position from the sorted order.
						resultWrapper[i] = new TrackEventWrapper(track, before, after);
						tracksToSort.add(track);
						i++;
						break;
					}
				}
			}
		}

		// This action is passed as the event source together with the old and new positions.
		TrackMovedEventObserver.getObserver().fireTrackMoved(this, resultWrapper);

	}

	/**
	 * A custom dialog to sort elements in a custom table.
	 * 
	 */
	private class DialogSort extends CustomDialog {

		private static final long serialVersionUID = -9031333921181917588L;
		private static final String dialogName = "Sort tracks";

		private final JButton buttonOK = ButtonFactory.getButton(EnumButtons.OK);
		private final JButton buttonCancel = ButtonFactory.getButton(EnumButtons.CANCEL);

		private JPanel panelOptions;
		private JPanel panelSeparator;
		/**
		 * The selected item drives both the column split of the table and the join done on OK, so
		 * both use the same separator.
		 */
		private final JComboBox<String> comboSeparators;
		private JTable table;
		private JTable tableColums;
		private JTable tableOrders;

		public DialogSort(JFrame frame, List<String> trackIDs, Set<String> separators) {
			super(frame, dialogName);
			this.setResizable(true);
			this.setLayout(new BorderLayout(5, 5));

			// A JComboBox built from a non-empty array selects its first item, so the table is
			// first split on that separator.
			comboSeparators = new JComboBox<String>(separators.toArray(new String[separators.size()]));
			table = new CustomTable(getNewTableModel(trackIDs, (String) comboSeparators.getSelectedItem()));
			JScrollPane scrollpane = new JScrollPane(table);
			scrollpane.setPreferredSize(new Dimension(500, 100));
			table.setTableHeader(null);
			panelSeparator = new JPanel(new FlowLayout(FlowLayout.CENTER));
			// With a single separator the combo is left out of the panel but still supplies the
			// split character.
			if (comboSeparators.getItemCount() > 1) {
				panelSeparator.add(new JLabel("Separators : "));
				panelSeparator.add(comboSeparators);
			}
			panelOptions = generatePanelOptions(table.getColumnCount());
			JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			panelButtons.add(buttonOK);
			panelButtons.add(buttonCancel);

			add(panelOptions, BorderLayout.NORTH);
			add(scrollpane, BorderLayout.CENTER);
			add(panelButtons, BorderLayout.SOUTH);

			// A new separator can change the column count, so the model and the options panel are
			// both rebuilt and the view is sorted again. Adding panelSeparator to the new options
			// panel takes it out of the old one, because a Swing component has only one parent.
			comboSeparators.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					String separator = (String) comboSeparators.getSelectedItem();
					CustomTableModel tableModel = getNewTableModel(trackIDs, separator);
					table.setModel(tableModel);
					tableModel.fireTableDataChanged();
					DialogSort.this.remove(panelOptions);
					panelOptions = generatePanelOptions(table.getColumnCount());
					DialogSort.this.add(panelOptions, BorderLayout.NORTH);
					getContentPane().validate();
					sort();
				}
			});

			buttonOK.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					List<String> result = new ArrayList<>();
					// getValueAt uses view indices, so rows are read in the order the installed
					// row sorter shows them.
					for (int i = 0; i < table.getRowCount(); i++) {
						StringBuilder temp = new StringBuilder();
						for (int j = 0; j < table.getColumnCount(); j++) {
							Object value = table.getValueAt(i, j);
							// A null cell marks the end of a row shorter than the widest one; the
							// empty strings that split keeps are not null, so "a_b_" is rejoined
							// as "a_b_".
							if (value == null) {
								break;
							}
							if (j > 0) {
								temp.append((String) comboSeparators.getSelectedItem());
							}
							temp.append(value);
						}
						result.add(temp.toString());
					}
					ActionSortTrack.this.sort(result);
					dispose();
				}
			});
			buttonCancel.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			// Applies the default keys at once, so the dialog opens already sorted.
			sort();
		}

		private JPanel generatePanelOptions(int nbrColumns) {
			JPanel result = new JPanel(new BorderLayout());
			JComboBox<?>[] comboColumns = new JComboBox[nbrColumns];
			JComboBox<?>[] comboOrders = new JComboBox[nbrColumns];
			Object[] defaultColumns = new Object[nbrColumns];
			Object[] defaultOrder = new Object[nbrColumns];
			@SuppressWarnings("rawtypes")
			JComboBox tempCombo;
			for (int i = 0; i < nbrColumns; i++) {
				// Each column gets a precedence combo over 1 to nbrColumns, and a change re-sorts
				// the table at once.
				tempCombo = new ComboInteger(1, nbrColumns, true);
				tempCombo.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						sort();
					}
				});
				comboColumns[i] = tempCombo;
				tempCombo = new ComboOrder(false);
				tempCombo.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						sort();
					}
				});
				comboOrders[i] = tempCombo;
				// Defaults give column i the precedence i+1 and ascending order, so the first
				// column is the main key.
				defaultColumns[i] = i + 1;
				defaultOrder[i] = SortOrder.ASCENDING;
			}
			tableColums = generateTable(comboColumns, defaultColumns);
			tableOrders = generateTable(comboOrders, defaultOrder);
			result.add(panelSeparator, BorderLayout.NORTH);
			result.add(tableColums, BorderLayout.CENTER);
			result.add(tableOrders, BorderLayout.SOUTH);
			return result;
		}

		/**
		 * Builds a one-row table whose cells are edited by the given combos; the row's cell values
		 * are what getRowSorter reads.
		 */
		private JTable generateTable(JComboBox<?>[] comboBoxes, Object[] defaultValues) {
			int nbrColumns = comboBoxes.length;
			Object[][] data = new Object[1][nbrColumns];
			Object[] header = new Object[nbrColumns];

			for (int i = 0; i < nbrColumns; i++) {
				header[i] = "";
				data[0][i] = defaultValues[i];
			}

			CustomTable result = new CustomTable(data, header);
			for (int i = 0; i < nbrColumns; i++) {
				result.getColumnModel().getColumn(i).setCellEditor(new DefaultCellEditor(comboBoxes[i]));
			}

			return result;
		}

		private TableRowSorter<TableModel> getRowSorter() {
			// A new sorter is built and installed on each call, so keys from an earlier sort never
			// carry over.
			TableRowSorter<TableModel> result = new TableRowSorter<>(table.getModel());
			table.setRowSorter(result);
			List<RowSorter.SortKey> sortKeys = new ArrayList<>();
			Map<Integer, SortWrapper> sortedKeys = new HashMap<>();

			for (int columnIndex = 0; columnIndex < tableColums.getColumnCount(); columnIndex++) {
				Object selectedItem = tableColums.getValueAt(0, columnIndex);
				// A column whose precedence cell holds "-" is left out of the sort.
				if (!selectedItem.equals("-")) {
					int precedence = Integer.parseInt(String.valueOf(selectedItem));
					SortOrder sortOrder = (SortOrder) tableOrders.getValueAt(0, columnIndex);
					SortWrapper temp = new SortWrapper(columnIndex, sortOrder);
					// The map is keyed by precedence, so when two columns choose the same
					// precedence the later column replaces the earlier one.
					sortedKeys.put(precedence, temp);
				}
			}
			// Sort keys are added in the order the map's key set returns them.
			for (Integer precedence : sortedKeys.keySet()) {
				SortWrapper temp = sortedKeys.get(precedence);
				RowSorter.SortKey sortKey = new RowSorter.SortKey(temp.getColumnIndex(), temp.getSortOrder());
				sortKeys.add(sortKey);
			}
			result.setSortKeys(sortKeys);
			return result;
		}

		/**
		 * The return value is not used, because getRowSorter has already installed the sorter on
		 * the table.
		 */
		private void sort() {
			getRowSorter();
		}

		/**
		 * Holds one column and its chosen order until getRowSorter turns them into a
		 * RowSorter.SortKey.
		 */
		private class SortWrapper {
			private final int columnIndex;
			private final SortOrder sortOrder;

			private SortWrapper(int columnIndex, SortOrder sortOrder) {
				this.columnIndex = columnIndex;
				this.sortOrder = sortOrder;
			}

			private int getColumnIndex() {
				return columnIndex;
			}

			private SortOrder getSortOrder() {
				return sortOrder;
			}
		}

	}

}
