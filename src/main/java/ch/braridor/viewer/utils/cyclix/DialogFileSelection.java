package ch.braridor.viewer.utils.cyclix;

import ch.braridor.viewer.control.TrackRemovedEvent;
import ch.braridor.viewer.control.TrackRemovedEventListener;
import ch.braridor.viewer.control.TrackRemovedObserver;
import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.enums.EnumDisplayStatus;
import ch.braridor.viewer.enums.EnumIcons;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.factories.IconFactory;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.custom.component.CustomCellRenderer;
import ch.braridor.viewer.gui.custom.component.CustomDialog;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import pagelayout.Cell;
import pagelayout.CellGrid;
import pagelayout.Column;
import pagelayout.GridRow;
import pagelayout.GridRows;

/**
 * Provides a dialog and corresponding functions to select files
 * 
 *
 */
class DialogFileSelection extends CustomDialog {

	/**
	 * Tooltips are also passed to IconFactory as the icon descriptions of the matching buttons.
	 */
	private static final long serialVersionUID = 3277076158142821124L;
	private final String addTooltip = "Add selection";
	private final String addFromFileTooltip = "Add from file";
	private final String removeTooltip = "Remove selection";
	private final String saveTooltip = "Save selection";
	private final String hintString = "shift + click to select/unselect all elements in a column";
	/**
	 * Translucent red marks list entries whose combination does not exist; it is also the legend
	 * swatch.
	 */
	private final Color unavailableColor = new Color(255, 0, 0, 50);
	/**
	 * Translucent grey marks list entries already in LOADED_ELEMENTS; it is also the legend
	 * swatch.
	 */
	private final Color alreadyColor = new Color(150, 150, 150, 50);
	private final JList<String> listTracks;
	private DefaultListModel<String> listModel;
	private final JButton buttonAdd;
	private final JButton buttonAddFromFile;
	private final JButton buttonRemove;
	private final JButton buttonSave;
	private final JButton buttonOK;
	private final JButton buttonCancel;

	/**
	 * Keyed by category in the order of getOrderedCategories. Hidden categories have lists here
	 * too, so each lookup by a known category returns a list.
	 */
	private final HashMap<String, List<JCheckBox>> checkboxes;
	private final Files files;
	/**
	 * Static so the listener is built and registered with TrackRemovedObserver only once, however
	 * many dialogs are created.
	 */
	private static TrackListener trackListener;

	/**
	 * Holds the shift state of the last mouse press on any checkbox. Changes made by code or the
	 * keyboard reuse that value.
	 */
	private boolean shiftDown;

	/**
	 * Static and shared by all dialogs. Holds list entries, exactly as shown in the list, that
	 * getElementsFromList has handed out. TrackListener removes them again.
	 */
	private static final List<String> LOADED_ELEMENTS = new ArrayList<String>();

	/**
	 * Creates a new DialogFileSelection object with the complete list of
	 * possible combination of files based on the given file list to create the
	 * checkboxes
	 * 
	 * @param frame
	 *            The associated frame
	 * @param files
	 *            The file list wrapper
	 * @param hasCancel
	 *            If the dialog contains a cancel button
	 */
	public DialogFileSelection(final JFrame frame, final Files files, boolean hasCancel) {
		super(frame, "File selection");
		this.files = files;
		setResizable(true);
		setAlwaysOnTop(true);
		setLayout(new BorderLayout(5, 5));

		// Without a cancel button the window's close control does nothing, so OK is the only way
		// out.
		if (!hasCancel) {
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		}

		// add the listener to the TrackRemovedObserver
		if (trackListener == null) {
			trackListener = new TrackListener();
		}

		// LinkedHashMap keeps column order. updateList, resetCheckboxes and checkAddButton walk
		// the keys left to right and depend on that order.
		checkboxes = new LinkedHashMap<String, List<JCheckBox>>();
		listModel = new DefaultListModel<String>();
		listTracks = new JList<String>(listModel);

		// buttons definition
		buttonOK = ButtonFactory.getButton(EnumButtons.OK);
		buttonOK.setEnabled(false);
		buttonCancel = ButtonFactory.getButton(EnumButtons.CANCEL);
		buttonAdd = new JButton(">");
		buttonAdd.setEnabled(false);
		buttonAdd.setToolTipText(addTooltip);
		buttonAddFromFile = new JButton(IconFactory.createImageIcon(EnumIcons.ADD, addFromFileTooltip));
		buttonAddFromFile.setToolTipText(addFromFileTooltip);
		buttonSave = new JButton(IconFactory.createImageIcon(EnumIcons.EXPORT, saveTooltip));
		buttonSave.setEnabled(false);
		buttonSave.setToolTipText(saveTooltip);
		buttonRemove = new JButton(IconFactory.createImageIcon(EnumIcons.REMOVE, removeTooltip));
		buttonRemove.setEnabled(false);
		buttonRemove.setToolTipText(removeTooltip);
		JButton buttonNotAvailable = new JButton(" ");
		buttonNotAvailable.setEnabled(false);
		buttonNotAvailable.setBackground(unavailableColor);
		JButton buttonAlreadyLoaded = new JButton(" ");
		buttonAlreadyLoaded.setEnabled(false);
		buttonAlreadyLoaded.setBackground(alreadyColor);

		// add the buttons to the panels
		JToolBar toolbarList = new JToolBar();
		toolbarList.add(buttonAddFromFile);
		toolbarList.add(buttonRemove);
		toolbarList.add(buttonSave);
		JScrollPane scrollPaneList = new JScrollPane(listTracks);

		// container for button and list
		JPanel panelContent = new JPanel(new BorderLayout());

		// add the panels to the dialog
		JPanel panelCheckBoxes = generateCheckboxPanel(this.files);

		// the button add needs to be in the center of the dialog
		JPanel panelActions = new JPanel();
		BoxLayout layout = new BoxLayout(panelActions, BoxLayout.Y_AXIS);
		panelActions.setLayout(layout);

		// add the list and the buttons for the list
		JPanel panelList = new JPanel(new BorderLayout());
		panelList.setBorder(BorderFactory.createTitledBorder("Tracks to load"));

		// legend
		final JPanel panelListInfo = new JPanel();

		// cancel and OK
		// add the OK and cancel button and help message at the bottom
		final JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		// list info
		GridRows rows = new GridRows();
		rows.newRow().add(new Component[] { buttonNotAvailable }).add(new Component[] { new JLabel(" = not available") });
		rows.newRow().add(new Component[] { buttonAlreadyLoaded }).add(new Component[] { new JLabel(" = already loaded") });
		CellGrid grid = rows.createCellGrid();
		Column column = new Column(1, 1, new Cell[] { grid });
		column.setFixedWidth(true, new Cell[] { grid });
		column.setFixedHeight(true, new Cell[] { grid });
		column.createLayout(panelListInfo);

		// organize panels
		panelActions.add(Box.createVerticalGlue());
		panelActions.add(buttonAdd);
		panelActions.add(Box.createVerticalGlue());
		panelList.add(toolbarList, BorderLayout.NORTH);
		panelList.add(scrollPaneList, BorderLayout.CENTER);
		panelList.add(panelListInfo, BorderLayout.SOUTH);
		panelContent.add(panelCheckBoxes, BorderLayout.WEST);
		panelContent.add(panelActions, BorderLayout.CENTER);
		panelContent.add(panelList, BorderLayout.EAST);
		// information
		panelContent.add(new JLabel(hintString), BorderLayout.SOUTH);

		panelButtons.add(buttonOK);
		if (hasCancel) {
			panelButtons.add(buttonCancel);
		}

		add(panelContent, BorderLayout.CENTER);
		add(panelButtons, BorderLayout.SOUTH);

		// set the drag and drop for the files
		panelList.setTransferHandler(new CustomCyclixFileTransferHandler(this));

		// listeners ----------------------------------------------------------
		// close the dialog
		getButtonCancel().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				close();
			}

		});

		// remove button is enabled when there is at least one element selected
		// in the list
		listTracks.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (listTracks.getSelectedValues().length == 0) {
					buttonRemove.setEnabled(false);
				} else {
					buttonRemove.setEnabled(true);
				}
			}
		});

		buttonAdd.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// add elements selected to list
				updateList(listModel, checkboxes);
				// unselect checkboxes
				resetCheckboxes(checkboxes);
				// enable or not the OK and save buttons
				checkListButtons();
			}
		});

		// load an exiting list
		buttonAddFromFile.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				askForFile();
			}
		});

		// remove selected element from list
		buttonRemove.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Object[] selectedValues = listTracks.getSelectedValues();
				// remove values from list
				for (Object value : selectedValues) {
					listModel.removeElement(value);
				}
				buttonRemove.setEnabled(false);
				checkFileExistence(files);
				// enable or not the OK and save buttons
				checkListButtons();
			}
		});

		// save the combinations of files in a file
		buttonSave.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				saveList();
			}
		});
	}

	/**
	 * Creates a panel that contains all the checkboxes related to the file list
	 * given
	 * 
	 * @param files
	 *            The associated file list
	 * @return The panel containing the checkboxes
	 */
	private JPanel generateCheckboxPanel(Files files) {
		// Captured by every checkbox listener, so the graph is built once per dialog.
		Graph graph = files.toGraph();

		// extract the headers in order to have the category and the display
		// status
		List<String> orderedCategories = files.getOrderedCategories();
		final JPanel panel = new JPanel();

		// create the rows
		GridRows rows = new GridRows();
		GridRow row = rows.newRow();

		// add the headers to the panel first
		for (String category : orderedCategories) {
			// Every category gets a list, hidden or not, before any checkbox is created.
			checkboxes.put(category, new ArrayList<JCheckBox>());

			EnumDisplayStatus displayStatus = files.getCategories().get(category).getDisplayStatus();

			if (displayStatus == EnumDisplayStatus.SHOW) {
				row.add(new Component[] { new JLabel(category) });
			}
		}

		// add the checkboxes
		for (final String[] line : files.toArray(false)) {
			// A value's position in the line picks its category. A line longer than
			// orderedCategories would fail in get(index).
			int index = 0;

			row = rows.newRow();

			// create a checkbox for each value in the line
			for (final String value : line) {
				final String category = orderedCategories.get(index);
				// The last column has no next category. checkNextCheckboxes then returns at once.
				final String nextCategory = index < orderedCategories.size() - 1 ? orderedCategories.get(index + 1)
						: null;

				// An empty cell still takes a label slot in shown columns so the grid stays
				// aligned with the header row.
				if (value == null || value.isEmpty()) {
					// add an empty label instead of a checkbox if the
					// category is shown
					if (files.getCategories().get(category).getDisplayStatus() == EnumDisplayStatus.SHOW) {
						row.add(new Component[] { new JLabel() });
					}
				} else { // create a checkbox only if the value is not empty
					final JCheckBox checkBox = new JCheckBox(value);

					// diable all the checkboxes for the moment, only the
					// checkboxes in the first column are enabled
					if (index > 0) {
						// Later columns start disabled. They are enabled only through
						// checkNextCheckboxes once something is selected to their left.
						checkBox.setEnabled(false);
					}
					checkboxes.get(category).add(checkBox);

					// add the checkbox only if the category is set to show
					// and hide it otherwise
					if (files.getCategories().get(category).getDisplayStatus() == EnumDisplayStatus.SHOW) {
						row.add(new Component[] { checkBox });
					} else {
						// Hidden checkboxes stay in the map, so checkAddButton still needs one of
						// them selected and updateList still reads them.
						checkBox.setVisible(false);
					}

					// check the checkboxes which are related to the ones
					// selected and enable/disable/select all corresponding
					// checkboxes
					checkBox.addItemListener(new ItemListener() {
						@Override
						public void itemStateChanged(ItemEvent e) {
							// check the checkboxes from the next column if it
							// exists
							checkNextCheckboxes(checkboxes, graph, category, nextCategory);

							// with shift down, select or unselect all the
							// enabled checkboxes of the same column
							if (shiftDown) {
								if (e.getStateChange() == ItemEvent.SELECTED) {
									selectAll(checkboxes.get(category), true);
								} else {
									selectAll(checkboxes.get(category), false);
								}
							}

							// if a combination is possible enable the add
							// button, disable it otherwise
							checkAddButton(checkboxes);
						}
					});

					// check if shift is down
					checkBox.addMouseListener(new MouseAdapter() {
						@Override
						public void mousePressed(MouseEvent e) {
							// A mouse press comes before the item event of the same click, so the
							// flag is current when itemStateChanged runs.
							shiftDown = e.isShiftDown();
						}
					});
				}

				// increase the index to select the category
				index++;
			}
		}
		// create the layout and add it to the panel
		CellGrid grid = rows.createCellGrid();
		Column column = new Column(2, 1, new Cell[] { grid });
		column.setFixedWidth(true, new Cell[] { grid });
		column.setFixedHeight(true, new Cell[] { grid });
		column.createLayout(panel);

		// select the checkboxes of columns with a single possibility or that
		// are hidden
		checkSingleCheckbox(checkboxes, files.getCategories());
		return panel;
	}

	/**
	 * Selects all checkboxes in a column if there is no other possible
	 * combination
	 * 
	 * @param checkboxes
	 *            List of checkboxes
	 * @param displayStatuses
	 *            The list of display status of each category
	 */
	private void checkSingleCheckbox(final Map<String, List<JCheckBox>> checkboxes,
			final Map<String, CategoryWrapper> displayStatuses) {
		for (String category : checkboxes.keySet()) {
			List<JCheckBox> checkboxesCategory = checkboxes.get(category);

			// if there is only one checkbox, select it and disable it
			if (checkboxesCategory.size() == 1) {
				JCheckBox checkBox = checkboxesCategory.get(0);
				select(checkBox, true);
				checkBox.setEnabled(false);
			}
			// select all the checkboxes if the column is hidden
			else {
				// Hidden columns get all values selected; the user cannot see them to choose.
				if (displayStatuses.get(category).getDisplayStatus() == EnumDisplayStatus.HIDE) {
					for (int i = 0; i < checkboxesCategory.size(); i++) {
						JCheckBox checkBox = checkboxesCategory.get(i);
						select(checkBox, true);
					}
				}
			}
		}
	}

	/**
	 * Selects a given checkbox if the state is different
	 * 
	 * @param checkBox
	 *            The checkbox to select/unselect
	 * @param selected
	 *            If the checkbox must be selected
	 */
	private void select(JCheckBox checkBox, boolean selected) {
		// setSelected is called only when the state changes, so no item event fires for a box
		// already in the wanted state.
		if ((checkBox.isSelected() && !selected) || (!checkBox.isSelected() && selected)) {
			checkBox.setSelected(selected);
		}
	}

	/**
	 * Checks along the category graph all the next possible values and display
	 * them/enables them in the next columns
	 * 
	 * @param checkboxes
	 *            A checkboxes list
	 * @param graph
	 *            A graph containing all the combinations of the files
	 * @param focusedCategory
	 *            The focused category that always selected the next columns
	 * @param nextCategory
	 *            The column next to the selected one, if it's null, nothing is
	 *            done
	 */
	private void checkNextCheckboxes(final HashMap<String, List<JCheckBox>> checkboxes, final Graph graph,
			final String focusedCategory, final String nextCategory) {
		// get the checkboxes of the next column
		List<JCheckBox> checkboxesToEnable = checkboxes.get(nextCategory);

		// do nothing if the next category does not exist or it contains only
		// one element
		if (nextCategory == null || checkboxesToEnable.size() <= 1) {
			return;
		}

		// get only selected and focused values
		List<String> selectedValues = getSelectedValues(checkboxes, focusedCategory);

		// get all possible values of the focused category
		List<String> valuesToEnable = new ArrayList<String>();
		for (String selectedValue : selectedValues) {
			// Union of the successors of every selected value. With nothing selected it is empty,
			// and the whole next column is cleared and disabled.
			valuesToEnable.addAll(graph.getValuesFor(focusedCategory, selectedValue));
		}

		// iterate through all the checkboxes in the next column to
		// enable only the possible ones
		for (JCheckBox checkbox : checkboxesToEnable) {
			if (valuesToEnable.contains(checkbox.getText())) {
				checkbox.setEnabled(true);
				// Hidden values cannot be chosen by the user, so they are selected again.
				if (!checkbox.isVisible()) {
					select(checkbox, true);
				}
			}
			// if the property "enable" is removed the checkbox must also be
			// unclicked
			else {
				// Deselecting fires that box's listener, so the clearing cascades into the columns
				// further right.
				select(checkbox, false);
				checkbox.setEnabled(false);
			}
		}
	}

	/**
	 * Gets the selected values of a given category
	 * 
	 * @param checkboxes
	 *            A list of checkboxes
	 * @param category
	 *            The category to extract values
	 * @return A list of string
	 */
	private List<String> getSelectedValues(final HashMap<String, List<JCheckBox>> checkboxes, final String category) {
		List<String> selectedValues = new ArrayList<String>();
		for (JCheckBox checkbox : checkboxes.get(category)) {
			if (checkbox.isSelected()) {
				selectedValues.add(checkbox.getText());
			}
		}

		return selectedValues;
	}

	/**
	 * Selects/unselects all the enabled checkboxes of the given list
	 * 
	 * @param checkBoxes
	 *            List of checkboxes among with some need to be selected
	 * @param select
	 *            If true select the following checkboxes
	 */
	private void selectAll(List<JCheckBox> checkBoxes, boolean select) {
		for (JCheckBox checkBox : checkBoxes) {
			if (checkBox.isEnabled()) {
				select(checkBox, select);
			}
		}
	}

	/**
	 * If the list of file contains at least one elements, the Save and OK
	 * buttons are enabled, disabled otherwise
	 */
	private void checkListButtons() {
		if (listModel.isEmpty()) {
			buttonOK.setEnabled(false);
			buttonSave.setEnabled(false);
		} else {
			buttonOK.setEnabled(true);
			buttonSave.setEnabled(true);
		}
	}

	/**
	 * Enables or disables the button add based on the combination possibilities
	 * 
	 * @param checkboxes
	 *            The checkboxes to check
	 */
	private void checkAddButton(final HashMap<String, List<JCheckBox>> checkboxes) {
		// Add is enabled only when every category, hidden ones included, has at least one selected
		// box.
		boolean status = true; // defines if the add button should be enabled
								// or not

		// for each category check if at least one elements has been selected
		for (String category : checkboxes.keySet()) {
			if (!isCategorySelected(checkboxes.get(category))) {
				status = false;
				break;
			}
		}

		// set the new status
		buttonAdd.setEnabled(status);
	}

	/**
	 * Unselects all the checkboxes of the given list
	 * 
	 * @param checkBoxes
	 *            The checkboxes to reset
	 */
	private void resetCheckboxes(final HashMap<String, List<JCheckBox>> checkBoxes) {
		for (String category : checkboxes.keySet()) {
			for (JCheckBox checkBox : checkBoxes.get(category)) {
				// if the checkboxes is not visible it means that the header has
				// been removed and the column must be selected
				if (!checkBox.isVisible()) {
					// Hidden boxes are re-selected after every reset, so they never block the Add
					// button.
					select(checkBox, true);
				} else // otherwise unselect only if enabled
				{
					// Clearing a box in an early column also clears and disables the dependent
					// columns through its listener. Disabled single values stay selected.
					if (checkBox.isEnabled() && checkBox.isSelected()) {
						select(checkBox, false);
					}
				}
			}
		}
	}

	/**
	 * Checks if at least one element of a given category value is selected
	 * 
	 * @param checkBoxes
	 *            Checkboxes to check
	 * @return True if the category has a selected element, false otherwise
	 */
	private boolean isCategorySelected(List<JCheckBox> checkBoxes) {
		for (JCheckBox checkBox : checkBoxes) {
			if (checkBox.isSelected()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Updates the list with the values of the checkboxes
	 * 
	 * @param listModel
	 *            The list to update
	 * @param checkboxes
	 *            The checkboxes to extract the values from
	 */
	private void updateList(DefaultListModel<String> listModel, HashMap<String, List<JCheckBox>> checkboxes) {
		// create the data wrapper representing the new line and the old ones
		ListDataWrapper data = new ListDataWrapper();
		// The new line is added first; fillListAndKeep then appends the existing entries.
		ListDataWrapper.LineWrapper line = data.new LineWrapper();
		data.addLine(line);

		// select the value for each category
		for (String category : checkboxes.keySet()) {
			List<String> temp = new ArrayList<String>();

			// check all values for each category
			for (JCheckBox checkbox : checkboxes.get(category)) {
				if (checkbox.isSelected()) {
					temp.add(checkbox.getText());
				}
			}

			// Called once per category in column order with that column's selected texts.
			data.buildWithValues(temp);
		}
		fillListAndKeep(listModel, data);
	}

	/**
	 * Fills a list with the data from a ListDataWrapper and keep the old
	 * values. The values are also sorted
	 * 
	 * @param listModel
	 *            The list to modify
	 * @param data
	 *            The new elements
	 */
	private void fillListAndKeep(final DefaultListModel<String> listModel, final ListDataWrapper data) {
		// copy old values to the array wrappers
		for (int i = 0; i < listModel.size(); i++) {
			String value = String.valueOf(listModel.getElementAt(i));
			// Entries are parsed back by splitting on single spaces, so a value holding a space
			// becomes extra tokens.
			data.addLine(data.new LineWrapper(value.split(" ")));
		}
		data.sort();

		// The model is rebuilt from the sorted data rather than edited in place.
		listModel.clear();
		fillList(listModel, data);
	}

	/**
	 * Fills a list with the data from a ListDataWrapper
	 * 
	 * @param listModel
	 *            The list to modify
	 * @param data
	 *            The data containing the elements to add
	 */
	private void fillList(final DefaultListModel<String> listModel, final ListDataWrapper data) {
		// copy the elements to the list
		for (ListDataWrapper.LineWrapper line : data) {
			listModel.addElement(line.toString());
		}
		// Every fill ends by recolouring the list and, with hidden categories, dropping
		// combinations that do not exist.
		checkFileExistence(files);
	}

	/**
	 * Creates a new list containing only the enabled values, enable or disable
	 * automatically the one where the combinations where the files does not
	 * exists
	 * 
	 * @param files
	 *            Used to check the existence of the files
	 */
	private void checkFileExistence(final Files files) {
		// Results go into a separate model and are copied back, so removals do not shift indices
		// during the loop.
		DefaultListModel<String> checkedModel = new DefaultListModel<String>();
		Color[] colors = new Color[this.listModel.size()];

		for (int i = 0; i < this.listModel.size(); i++) {
			String element = String.valueOf(this.listModel.getElementAt(i));
			String[] tokens = getTokens(element);

			checkedModel.addElement(element);

			// elements already loaded must appear grey
			if (LOADED_ELEMENTS.contains(element)) {
				colors[checkedModel.size() - 1] = alreadyColor;
			}
			// if the file exists nothing must be done
			else if (files.exists(tokens)) {
				colors[checkedModel.size() - 1] = listTracks.getBackground();
			}
			// if hidden categories exist, remove the element from the list,
			// otherwise mark it as not available
			else {
				// With hidden categories a missing combination is dropped from the list. Otherwise
				// it stays and is shown in red.
				if (this.files.hasHiddenCategory()) {
					checkedModel.removeElement(element);
				} else {
					colors[checkedModel.size() - 1] = unavailableColor;
				}
			}
		}

		// set the colors
		CustomCellRenderer cellRenderer = new CustomCellRenderer(Arrays.copyOf(colors, checkedModel.size()));
		this.listModel.clear();
		for (int i = 0; i < checkedModel.size(); i++) {
			this.listModel.addElement(checkedModel.get(i));
		}
		listTracks.setCellRenderer(cellRenderer);
	}

	/**
	 * Opens a dialog for the user to select a list of elements and loads them
	 * in the list
	 */
	private void askForFile() {
		// The chooser is shared, so it reopens in the last folder used anywhere else.
		int reply = Utils.getSharedfilechooser().showOpenDialog(GUIBuilder.getFrame());
		if (reply == JFileChooser.APPROVE_OPTION) {
			java.io.File file = Utils.getSharedfilechooser().getSelectedFile();

			try {
				loadFromFile(file);
				// Buttons are updated only after a successful load. On IOException the list is
				// unchanged, because reading ends before the model is touched.
				checkListButtons();
			} catch (IOException e) {
				Utils.displayDetailedMessage("Error, could not load list from file", e);
			}
		}
	}

	/**
	 * Loads and fills the list model from files
	 * 
	 * @param files
	 *            List the files containing the elements to load
	 * @throws IOException
	 *             Thrown when the files cannot be read correctly
	 */
	void loadFromFiles(List<java.io.File> files) throws IOException {
		// Stops at the first file that fails. Files read before it stay in the list.
		for (java.io.File file : files) {
			loadFromFile(file);
		}
	}

	/**
	 * Load one element to the list
	 * 
	 * @param file
	 *            The file containing the list elements
	 * @throws IOException
	 *             Thrown when the file cannot be read
	 */
	void loadFromFile(java.io.File file) throws IOException {
		// create the data wrapper representing the new lines and the old ones
		ListDataWrapper data = getWrapperFromFile(file);
		fillListAndKeep(listModel, data);
	}

	/**
	 * Gets the ListDataWrapper with a filled list of values
	 * 
	 * @param file
	 *            The file containing the elements to read
	 * @return The list wrapper
	 * @throws IOException
	 *             Thrown when the file cannot be read
	 */
	private ListDataWrapper getWrapperFromFile(java.io.File file) throws IOException {
		BufferedReader reader = null;
		String line = null;
		String[] tokens = null;
		ListDataWrapper data = new ListDataWrapper();

		try {
			reader = new BufferedReader(new FileReader(file));

			while ((line = reader.readLine()) != null) {
				// Only a line of spaces gives zero tokens. An empty line gives one empty token and
				// is still added.
				tokens = line.split(" ");

				if (tokens.length > 0) {
					ListDataWrapper.LineWrapper line2 = data.new LineWrapper(tokens);
					data.addLine(line2);
				}
			}
			data.sort();

			return data;
		} finally {
			// The reader is closed on success and on failure.
			if (reader != null) {
				reader.close();
			}
		}
	}

	/**
	 * Saves the current list to a file
	 */
	private void saveList() {
		int reply = Utils.getSharedfilechooser().showSaveDialog(GUIBuilder.getFrame());
		if (reply == JFileChooser.APPROVE_OPTION) {
			java.io.File file = Utils.getSharedfilechooser().getSelectedFile();

			try {
				saveList(file);
				Utils.displayMessage("List saved", JOptionPane.INFORMATION_MESSAGE);
			} catch (IOException e) {
				Utils.displayDetailedMessage("Error, could not save list to file", e);
			}
		}
	}

	/**
	 * Saves the current list to a file
	 * 
	 * @param file
	 *            The file where to save the list
	 * @throws IOException
	 *             Thrown when the file cannot be write
	 */
	private void saveList(java.io.File file) throws IOException {
		BufferedWriter writer = null;

		try {
			// FileWriter replaces an existing file and uses the platform default encoding. Entries
			// are written one per line, the format getWrapperFromFile reads back.
			writer = new BufferedWriter(new FileWriter(file));

			for (int i = 0; i < listModel.size(); i++) {
				writer.write(String.valueOf(listModel.get(i)));
				writer.newLine();
			}
			writer.flush();
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}

	/**
	 * Gets the existing elements of the list that are not loaded yet and marks
	 * them as loaded
	 * 
	 * @return The elements contained in the list model
	 */
	List<String[]> getElementsFromList() {
		// Entries whose combination does not exist are never returned or marked. Each entry is
		// returned at most once, until a track removal clears its mark.
		List<String[]> result = new ArrayList<String[]>();

		for (int i = 0; i < listModel.size(); i++) {
			String element = String.valueOf(listModel.getElementAt(i));

			// only return elements that are valid assembly
			boolean exists = files.exists(element.split(" "));

			// Marking here is what turns the entry grey on the next checkFileExistence.
			if (exists && !LOADED_ELEMENTS.contains(element)) {
				LOADED_ELEMENTS.add(element);
				String[] tokens = element.split(" ");
				result.add(tokens);
			}
		}
		return result;
	}

	/**
	 * Gets the cancel button
	 * 
	 * @return The cancel button
	 */
	JButton getButtonCancel() {
		return buttonCancel;
	}

	/**
	 * Gets the OK button
	 * 
	 * @return The OK button
	 */
	JButton getButtonOK() {
		return buttonOK;
	}

	// HELPERS --------------------------

	/**
	 * Gets the tokens from an element
	 * 
	 * @param element
	 *            The element to split
	 * @return The different parts of the elements based on the space
	 */
	private String[] getTokens(String element) {
		return element.split(" ");
	}

	/**
	 * Checks if all elements of tokens are contained in name
	 * 
	 * @param name
	 *            The name to check
	 * @param tokens
	 *            The tokens
	 * @return True if every token is contained in name, false otherwise
	 */
	private static boolean containsAll(String name, String[] tokens) {
		List<String> parts = Arrays.asList(name.replace(' ', '_').split("_"));
		for (final String token : tokens) {
			// Token equality against the parts of name, split on spaces and underscores.
			if (!parts.contains(token)) {
				return false;
			}
		}

		return true;
	}

	// LISTENER
	private static class TrackListener implements TrackRemovedEventListener {
		private TrackListener() {
			TrackRemovedObserver.getObserver().addTrackRemovedListener(this);
		}

		@Override
		public void trackRemoved(TrackRemovedEvent event) {
			for (AbstractTrack track : event.getTracks()) {
				// Track names are split on underscores. For example, "x_y" removes every loaded
				// entry containing both "x" and "y", such as "x y z".
				String[] tokens = track.toString().split("_");

				// removed tracks are no longer marked as loaded
				Iterator<String> it = LOADED_ELEMENTS.iterator();
				while (it.hasNext()) {
					String element = it.next();

					if (containsAll(element, tokens)) {
						it.remove();
					}
				}
			}
		}
	}
}
