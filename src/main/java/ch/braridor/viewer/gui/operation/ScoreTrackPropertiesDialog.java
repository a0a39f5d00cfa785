package ch.braridor.viewer.gui.operation;

import ch.braridor.viewer.Viewer;
import ch.braridor.viewer.control.GroupTrackEvent;
import ch.braridor.viewer.control.GroupTrackEventListener;
import ch.braridor.viewer.control.GroupTrackEventObserver;
import ch.braridor.viewer.control.TrackAddedEvent;
import ch.braridor.viewer.control.TrackAddedEventListener;
import ch.braridor.viewer.control.TrackAddedObserver;
import ch.braridor.viewer.control.TrackEventWrapper;
import ch.braridor.viewer.control.TrackPropertyModifiedObserver;
import ch.braridor.viewer.control.TrackRemovedEvent;
import ch.braridor.viewer.control.TrackRemovedEventListener;
import ch.braridor.viewer.control.TrackRemovedObserver;
import ch.braridor.viewer.enums.EnumChoices;
import ch.braridor.viewer.enums.EnumScaleMode;
import ch.braridor.viewer.enums.EnumTrackProperty;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.actions.SwingWorkerParent;
import ch.braridor.viewer.gui.custom.component.CustomTable;
import ch.braridor.viewer.gui.custom.component.CustomTableModel;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.AbstractTrackPropertiesDialog;
import ch.braridor.viewer.gui.tracks.IScoreConfigurable;
import ch.braridor.viewer.gui.tracks.TrackGroups;
import ch.braridor.viewer.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * 
 * This window displays the properties of a list of tracks.
 */
@SuppressWarnings("serial")
public class ScoreTrackPropertiesDialog extends AbstractTrackPropertiesDialog implements GroupTrackEventListener, TrackAddedEventListener, TrackRemovedEventListener {
	private static final long serialVersionUID = -3430982771617790654L;
	private static final String dialogName = "Track properties";
	private static int sliderScaleValue = SliderScaleFactor.DEFAULT_VALUE;

	/**
	 * Fixed columns: name 0, group 1, color 2. Operation columns start at lastPropertyIndex + 1 =
	 * 3.
	 */
	static final int nameIndex = 0, groupIndex = 1;
	private static final int colorIndex = 2, lastPropertyIndex = 2;
	static final int nbrColumnsProperties = lastPropertyIndex + 1;
	static final String headerName = "Name", headerGroup = "Group", headerColor = "Color";
	/**
	 * Zero-based index of the identifier token that names a group. Splitting "a_b_c_d" on "_"
	 * gives token 2 = "c". Identifiers with fewer than three tokens yield no group.
	 */
	public static final int tokenToUse = 2;

	private static EnumChoices selectedGroup = EnumChoices.NAME;
	private static EnumScaleMode selectedScale = EnumScaleMode.GROUP_DYNAMIC;

	/**
	 * Holds only IScoreConfigurable tracks. Its order is the table's row order.
	 */
	private final List<IScoreConfigurable> tracks;
	/**
	 * A TreeSet keeps the group IDs sorted and without duplicates for the group editor.
	 */
	private final Set<String> groupIDs;

	private String separator;
	private TableProperties tableProperties;
	private CustomTableModel tableModel;

	private ModelListener modelListener;
	private JComboBox comboGroupBy, comboColorBy, comboScaleBy;
	private JSlider sliderScalePercentage;
	private JLabel labelGroupBy = new JLabel("Group by : "), labelColorBy = new JLabel("Color by : "), labelScaleBy = new JLabel("Scale by : "),
		labelScalePercentage = new JLabel("Scale percentage : ");
	private JPopupMenu popupMenu;

	/**
	 * Static fields are initialised in textual order, so sliderScaleValue, selectedGroup and
	 * selectedScale already hold their defaults when this constructor call runs at class load.
	 */
	private static AbstractTrackPropertiesDialog instance = ScoreTrackPropertiesDialog.getInstance(GUIBuilder.getFrame(), new AbstractTrack[]{});

	/**
	 * Create a new Dialog with the specified array of tracks. The tracks are immediately added.
	 * 
	 * 
	 * @param frame : the frame to which this dialog is related
	 * @param tracks : the array of tracks used to display the properties
	 */
	public ScoreTrackPropertiesDialog(JFrame frame, AbstractTrack[] tracks) {
		super(frame, dialogName);
		setAlwaysOnTop(false);
		this.tracks = new ArrayList<IScoreConfigurable>();
		groupIDs = new TreeSet<String>();

		buildGUI(tracks);
		addListeners();

		// JComboBox.setSelectedItem fires an action event, so the listeners registered in buildGUI
		// run here. This applies the remembered grouping and scale mode to the tracks. It must
		// therefore come after buildGUI.
		comboGroupBy.setSelectedItem(selectedGroup);
		comboScaleBy.setSelectedItem(selectedScale);
		Utils.autoResizeColWidth(tableProperties, false, false);
	}

	/**
	 * Build the GUI
	 * 
	 * @param tracks
	 *          : the tracks to be displayed
	 */
	private void buildGUI(AbstractTrack[] tracks) {
		popupMenu = new PopupMenuTrack("Normalization factor");
		modelListener = new ModelListener(popupMenu);

		comboGroupBy = new ComboGroupBy();
		comboColorBy = new ComboColorBy();
		comboScaleBy = new ComboScaleBy();
		sliderScalePercentage = new SliderScaleFactor();

		// The stored value is set before the change listener is added, so building the dialog does
		// not rescale the tracks.
		sliderScalePercentage.setValue(sliderScaleValue);

		labelGroupBy = new JLabel("Group by : ");
		labelColorBy = new JLabel("Color by : ");
		labelScaleBy = new JLabel("Scale by : ");
		labelScalePercentage = new JLabel("Scale percentage : ");

		labelGroupBy.setLabelFor(comboGroupBy);
		labelColorBy.setLabelFor(comboColorBy);
		labelScaleBy.setLabelFor(comboScaleBy);
		labelScalePercentage.setLabelFor(sliderScalePercentage);

		List<Integer> disabledOperationRows = new ArrayList<Integer>();
		// this.tracks is still empty here. addTracks below fills it and rebuilds the model
		// contents.
		tableModel = buildPropertiesModel(this.tracks, disabledOperationRows);
		tableProperties = new TableProperties(tableModel);
		tableProperties.setPreferredScrollableViewportSize(new Dimension(700, 150));

		addTracks(tracks);

		JScrollPane scrollPaneProperties = new JScrollPane(tableProperties);
		JPanel upperPanel = buildUpperPanel();

		add(upperPanel, BorderLayout.NORTH);
		add(scrollPaneProperties, BorderLayout.CENTER);

		comboGroupBy.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				selectedGroup = (EnumChoices) comboGroupBy.getSelectedItem();
				separator = resetGroupIDs(ScoreTrackPropertiesDialog.this.tracks, groupIDs, separator);
				groupBy(selectedGroup, ScoreTrackPropertiesDialog.this.tracks, groupIDs, separator);
				TrackPropertyModifiedObserver.getObserver().fireTrackPropertyModified(this, EnumTrackProperty.GROUPMODE, selectedGroup);
			}
		});

		comboColorBy.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				colorBy((EnumChoices) comboColorBy.getSelectedItem(), ScoreTrackPropertiesDialog.this.tracks, groupIDs, separator);

			}
		});

		comboScaleBy.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (comboScaleBy.getSelectedItem() instanceof EnumScaleMode) {
					selectedScale = (EnumScaleMode) comboScaleBy.getSelectedItem();
					scale(ScoreTrackPropertiesDialog.this.tracks, selectedScale);
				}
			}
		});

		sliderScalePercentage.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent changeEvent) {
				// Tracks are scaled only when a drag ends. A value of 150 gives a factor of 1.5.
				if (!sliderScalePercentage.getValueIsAdjusting()) {
					sliderScaleValue = sliderScalePercentage.getValue();
					float scaleFactor = sliderScaleValue / 100.0f;
					scale(scaleFactor);
				}
			}
		});

		tableProperties.addMouseListener(modelListener);
		tableModel.addTableModelListener(modelListener);
	}

	@Override
	public void trackAdded(TrackAddedEvent event) {
		addTracks(TrackEventWrapper.getTracksOnly(event.getTracksAndPositions(), true));
	}

	@Override
	public void trackRemoved(TrackRemovedEvent event) {
		removeTracks(event.getTracks());
	}

	@Override
	public String toString() {
		return getClass().getName() + "@" + Integer.toHexString(hashCode());
	}

	@Override
	public void groupTrackModified(GroupTrackEvent event) {
		Viewer.getDesktop().getPanelChromosomeAndTracks().groupTrackModified(event);
		// The current scale mode is reapplied to all tracks after every group change, including
		// events for tracks not shown in this table.
		scale(tracks, selectedScale);
		AbstractTrack trackInEvent = event.getTrack();

		// only IScoreConfigurable tracks can react
		if (trackInEvent == null || !(trackInEvent instanceof IScoreConfigurable))
			return;

		for (int row = 0; row < tableProperties.getRowCount(); ++row) {
			IScoreConfigurable trackInTable = (IScoreConfigurable) tableProperties.getValueAt(row, nameIndex);
			// A null name cell ends the scan; the remaining rows are not checked.
			if (trackInTable == null)
				return;

			if (trackInEvent.equals(trackInTable) && trackInEvent.isGroupable()) {
				String newGroupID = event.getNewGroupID();

				// "noGroup" is shown as the NOTHING value, matching what buildPropertiesModel puts
				// in the group column.
				if (newGroupID.equals("noGroup"))
					newGroupID = EnumChoices.NOTHING.getValue();

				// The listener is detached so that setValueAt on the group column below does not
				// reach manageTrack. That would fire a second group event back into this method.
				tableModel.removeTableModelListener(modelListener);
				// Group IDs are recomputed before the table rebuild so that the new editor lists
				// them.
				this.separator = resetGroupIDs(tracks, groupIDs, this.separator);
				resetTable(tracks, groupIDs);
				tableProperties.setValueAt(newGroupID, row, groupIndex);
				tableModel.addTableModelListener(modelListener);
				return;
			}
		}
	}

	/**
	 * Add teh specified tracks to the list
	 * 
	 * @param tracks
	 *          : the tracks to add
	 */
	private void addTracks(AbstractTrack[] tracks) {
		resetValues(tracks, true);
		resetTable(this.tracks, groupIDs);
	}

	/**
	 * Remove the specified tracks from the list
	 * 
	 * @param tracks
	 *          : the tracks to remove
	 */
	private void removeTracks(AbstractTrack[] tracks) {
		resetValues(tracks, false);
		resetTable(this.tracks, groupIDs);
	}

	/**
	 * Reset the various values related to this dialog
	 * 
	 * @param tracks
	 *          : the tracks to set
	 * @param add
	 *          : true to add the tracks / false otherwise
	 */
	private void resetValues(AbstractTrack[] tracks, boolean add) {
		// removeAll matches tracks by equals.
		if (add)
			this.tracks.addAll(getConfigurableTracks(tracks));
		else
			this.tracks.removeAll(getConfigurableTracks(tracks));

		separator = resetGroupIDs(this.tracks, groupIDs, separator);
	}

	/**
	 * Reset the group IDs
	 * 
	 * @param tracks
	 *          : the tracks to consider
	 * @param groupIDs
	 *          : the groupIDs to reset
	 * @param separator
	 * @return the separator to use
	 */
	private static String resetGroupIDs(List<IScoreConfigurable> tracks, Set<String> groupIDs, String separator) {
		// Under NAME grouping the IDs come from identifier tokens and the separator is recomputed.
		// Otherwise they come from the desktop's TrackGroups and the passed separator is returned
		// unchanged.
		groupIDs.clear();
		if (selectedGroup == EnumChoices.NAME)
			separator = ScoreTrackPropertiesDialog.fillGroupIDs(tracks, groupIDs, tokenToUse);
		else
			ScoreTrackPropertiesDialog.fillGroupIDs(Viewer.getDesktop().getPanelChromosomeAndTracks().getTracks(), groupIDs);
		return separator;
	}

	/**
	 * Reset tableProperties with the specified tracks and groupIDs
	 * 
	 * @param tracks
	 *          : the tracks to dispaly
	 * @param groupIDs
	 *          : the groupIDs to use
	 */
	private void resetTable(List<IScoreConfigurable> tracks, Set<String> groupIDs) {
		List<Integer> disabledOperationRows = new ArrayList<Integer>();
		CustomTableModel newModel = buildPropertiesModel(tracks, disabledOperationRows);
		// The data is copied into the existing model, so the table keeps its model and the
		// listeners attached to it.
		tableModel.setData(newModel.getData());
		tableModel.setHeader(newModel.getHeader());

		tableProperties.setDisabledOperationRows(disabledOperationRows);

		// fireTableStructureChanged sends an UPDATE event with row -1. While enabled, tableChanged
		// would then call manageTrack with row -1, and tracks.get(-1) throws. The listener is
		// therefore switched off around it.
		modelListener.setEnabled(false);
		tableModel.fireTableStructureChanged();
		modelListener.setEnabled(true);
		// The group editor is set after the structure change so that it applies to the columns
		// that change produces, and it lists the groupIDs just recomputed.
		tableProperties.setGroupCellEditor(new ComboGroup(groupIDs));
	}

	private void addListeners() {
		GroupTrackEventObserver.getObserver().addGroupTrackEventListener(this);
		TrackAddedObserver.getObserver().addTrackAddedListener(this);
		TrackRemovedObserver.getObserver().addTrackRemovedListener(this);
	}

	@Deprecated
	private void removeListeners() {
		GroupTrackEventObserver.getObserver().removeGroupTrackEventListener(this);
		TrackAddedObserver.getObserver().removeTrackAddedListener(this);
		TrackRemovedObserver.getObserver().removeTrackRemovedListener(this);
	}

	/**
	 * Builds the upper panel, containing the combo boxes and so on.
	 * 
	 * @return the upper panel
	 */
	private JPanel buildUpperPanel() {
		JPanel panelTop = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelTop.add(labelScaleBy);
		panelTop.add(comboScaleBy);
		panelTop.add(labelGroupBy);
		panelTop.add(comboGroupBy);
		panelTop.add(labelColorBy);
		panelTop.add(comboColorBy);
		panelTop.add(labelScalePercentage);
		panelTop.add(sliderScalePercentage);

		return panelTop;
	}

	/**
	 * Builds the properties model to be filled in the tableProperties
	 * 
	 * @param tracks
	 * @param disabledOperationRows
	 *          : filled with the rows of tracks having no operation
	 * @return the new model
	 */
	private static CustomTableModel buildPropertiesModel(List<IScoreConfigurable> tracks, List<Integer> disabledOperationRows) {
		List<List<Object>> tempData = new ArrayList<List<Object>>();
		List<Object> columns = new ArrayList<Object>();
		List<String> uniqueOperationIdentifier = getAllowedOperations(tracks);

		columns.add(headerName);
		columns.add(headerGroup);
		columns.add(headerColor);
		for (String operationIdentifier : uniqueOperationIdentifier)
			columns.add(operationIdentifier);

		// Without a desktop the model has its header but no rows.
		if (Viewer.getDesktop() != null) {
			TrackGroups trackGroups = Viewer.getDesktop().getPanelChromosomeAndTracks().getTracks();
			for (int i = 0; i < tracks.size(); ++i) {
				IScoreConfigurable track = tracks.get(i);
				List<Object> row = new ArrayList<Object>();
				String groupID = trackGroups.getGroupIDFor((AbstractTrack) track);

				if (groupID == null || "noGroup".equals(groupID))
					groupID = EnumChoices.NOTHING.getValue();

				// Tracks without operations are listed so the table can disable their operation
				// cells.
				if (track.getOperations().isEmpty())
					disabledOperationRows.add(i);

				row.add(track);
				row.add(groupID);
				row.add(track.getDisplayableColor());

				// One cell per operation column. It is null when the track lacks that operation.
				// If a track has several operations with the same description, the last one wins.
				for (String identifier : uniqueOperationIdentifier) {
					AbstractOperation operation = null;
					for (AbstractOperation operationInTrack : track.getOperations()) {
						if (operationInTrack.getDescription().equals(identifier))
							operation = operationInTrack;
					}
					row.add(operation);
				}

				tempData.add(row);
			}
		}

		Object[][] data = new Object[tempData.size()][];
		for (int i = 0; i < data.length; ++i)
			data[i] = tempData.get(i).toArray(new Object[tempData.size()]);

		return new CustomTableModel(columns.toArray(), data);
	}

	/**
	 * Scale the specified tracks with the chosen scaleMode
	 * 
	 * @param tracks
	 * @param scaleMode
	 */
	private void scale(List<IScoreConfigurable> tracks, EnumScaleMode scaleMode) {

		if (selectedScale == null)
			return;

		for (IScoreConfigurable track : tracks) {
			track.setScaleMode(scaleMode);
			track.refreshDisplay();
		}

		TrackPropertyModifiedObserver.getObserver().fireTrackPropertyModified(this, EnumTrackProperty.SCALEMODE, scaleMode);
	}

	/**
	 * Scale all the tracks to the given scale factor.
	 * 
	 * @param scaleFactor
	 *          : a float that is the scale factor to display
	 */
	private void scale(float scaleFactor) {
		for (IScoreConfigurable track : tracks) {
			track.setScaleFactor(scaleFactor);
			track.refreshDisplay();
		}
	}

	/**
	 * Color the given tracks by the choice specified (i.e. Group or name)
	 * 
	 * @param choice
	 * @param tracks
	 * @param groupIDs
	 * @param separator
	 */
	private void colorBy(EnumChoices choice, List<IScoreConfigurable> tracks, Set<String> groupIDs, String separator) {
		// Only GROUP changes colors; every other choice leaves them as they are.
		switch (choice) {
			case GROUP:
				colorByGroup(tracks, groupIDs, separator, tokenToUse);
				break;
			default:
				break;
		}
	}

	/**
	 * Color the given tracks collection by group
	 * 
	 * @param tracks
	 * @param groupIDs
	 * @param separator
	 * @param tokenToUse
	 *          : a number indicating which token to use
	 */
	private void colorByGroup(List<IScoreConfigurable> tracks, Set<String> groupIDs, String separator, int tokenToUse) {
		// Each group takes the color of the first track found in it. A token absent from groupIDs
		// throws.
		Map<String, Color> colors = new HashMap<String, Color>();

		if (separator != null) {
			for (IScoreConfigurable track : tracks) {
				String[] tokens = track.getIdentifier().split(Pattern.quote(separator));
				if (tokens.length > tokenToUse) {
					String groupID = tokens[tokenToUse];

					if (groupIDs.contains(groupID)) {
						if (!colors.containsKey(groupID))
							colors.put(groupID, track.getDisplayableColor());
					} else
						throw new IllegalArgumentException("Error, cannot find group " + groupID + " in group collection");

				}
			}

			for (int row = 0; row < tableModel.getRowCount(); ++row) {
				// The name cell holds the track object itself, so its toString is split here. The
				// color map above was keyed from getIdentifier, so both must yield the same token
				// for a row to receive a color.
				String[] tokens = String.valueOf(tableModel.getValueAt(row, nameIndex)).split(Pattern.quote(separator));

				if (tokens.length > tokenToUse) {
					String groupID = tokens[tokenToUse];
					Color color = colors.get(groupID);
					// Each setValueAt passes through ModelListener, which applies the color to the
					// track.
					tableProperties.setValueAt(color, row, colorIndex);
				}
			}
		} else
			Utils.displayMessage("Cannot color tracks, something is wrong with their names (impossible to determine a common name pattern)", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Group the tracks by the specified choice
	 * 
	 * @param choice
	 * @param tracks
	 * @param groupIDs
	 * @param separator
	 */
	private void groupBy(EnumChoices choice, List<IScoreConfigurable> tracks, Set<String> groupIDs, String separator) {
		if (choice != null) {
			// A pending cell edit is ended before the table is regrouped and rebuilt.
			stopEditing(tableProperties);
			switch (choice) {
				case NAME:
					groupByName(tracks, groupIDs, separator, tokenToUse);
					break;
				case MANUALLY:
					groupManually(Viewer.getDesktop().getPanelChromosomeAndTracks().getTracks());
					break;
			}
		}
	}

	/**
	 * Group the given tracks collection by name, using the separator to split the names
	 * into tokens
	 * 
	 * @param tracks
	 * @param groupIDs
	 * @param separator
	 * @param tokenToUse
	 */
	public static final void groupByName(List<IScoreConfigurable> tracks, Set<String> groupIDs, String separator, int tokenToUse) {

		if (separator != null) {
			for (IScoreConfigurable track : tracks) {
				if (track.isGroupable()) {
					// The separator is quoted, so a character such as "." or "|" is matched
					// literally rather than as regex syntax.
					String[] tokens = track.getIdentifier().split(Pattern.quote(separator));
					if (tokens.length > tokenToUse) {
						String groupID = tokens[tokenToUse];

						if (groupIDs.contains(groupID))
							GroupTrackEventObserver.getObserver().fireGroupTrackModified(new Object(), (AbstractTrack) track, null, groupID);
						else
							throw new IllegalArgumentException("Error, cannot find group " + groupID + " in group collection");
					}
				}

			}
		}
	}

	/**
	 * Give control to the user to manually group tracks
	 * 
	 * @param groups
	 */
	private void groupManually(TrackGroups groups) {
		DialogGroup dialogGroup = new DialogGroup(this, groups);
		dialogGroup.display();

	}

	/**
	 * Fill the given set of group IDs from the identifiers of the specified collection of tracks
	 * 
	 * @param tracks
	 * @param groupIDs
	 * @param tokenToUse
	 *          : the token to use, base 0
	 * @return the separator to use
	 */
	public static final String fillGroupIDs(List<IScoreConfigurable> tracks, Set<String> groupIDs, int tokenToUse) {
		String[] separators = getseparators(tracks);
		String separator = null;
		if (separators.length > 0) {
			// A null return means the identifiers share no separator; the name-based grouping and
			// coloring then do nothing.
			separator = separators[0]; // only the first separator is used
			for (IScoreConfigurable track : tracks) {
				String[] tokens = track.getIdentifier().split(Pattern.quote(separator));
				if (tokens.length > tokenToUse) {
					String groupID = tokens[tokenToUse];
					groupIDs.add(groupID);
				}
			}
			return separator;
		} else
			return separator;
	}

	/**
	 * Fill the group IDS that are present in the specified collection of TrackGroups
	 * 
	 * @param tracks
	 *          : a TrackGRoups object
	 * @param groupIDs
	 */
	public static final void fillGroupIDs(TrackGroups tracks, Set<String> groupIDs) {
		Iterator<String> it = tracks.getGroupIDs();
		while (it.hasNext()) {
			String groupID = it.next();
			// "noGroup" is left out so the group editor does not offer it.
			if (!groupID.equals("noGroup"))
				groupIDs.add(groupID);
		}
	}

	/**
	 * Filters out non-configurable tracks and return the configurables ones
	 * 
	 * @param tracks
	 *          : the tracks to check
	 * @return : a list of configurable tracks. Can be empty, but not null
	 */
	public static final List<IScoreConfigurable> getConfigurableTracks(AbstractTrack[] tracks) {
		List<IScoreConfigurable> configurableTracks = new ArrayList<IScoreConfigurable>();
		for (AbstractTrack track : tracks)
			if (track instanceof IScoreConfigurable) {
				IScoreConfigurable operationTrack = (IScoreConfigurable) track;
				configurableTracks.add(operationTrack);
			}

		return configurableTracks;
	}

	/**
	 * Return the separators present in the collection of strings
	 * 
	 * @param tracks
	 * @return an array of strings
	 */
	public static final String[] getseparators(List<IScoreConfigurable> tracks) {
		List<String> trackIDs = new ArrayList<String>();
		for (IScoreConfigurable track : tracks)
			trackIDs.add(track.getIdentifier());
		Set<String> temp = Utils.getUniqueCharacters(trackIDs);
		return temp.toArray(new String[temp.size()]);
	}

	/**
	 * Look for the unique identifiers of the available operation with the specified tracks
	 * 
	 * @param tracks
	 *          : the track collection
	 * @return a list contains all the unique description
	 */
	private static List<String> getAllowedOperations(List<IScoreConfigurable> tracks) {
		List<String> result = new ArrayList<String>();
		for (IScoreConfigurable track : tracks)
			for (AbstractOperation operation : track.getOperations())
				if (!result.contains(operation.getDescription()))
					result.add(operation.getDescription());

		return result;
	}

	/**
	 * Stops the cell editing of the table
	 * 
	 * @param table
	 * @return the result of stopCellEditing, false if no cell is being edited
	 */
	boolean stopEditing(CustomTable table) {
		if (table.getCellEditor() != null)
			return table.getCellEditor().stopCellEditing();
		else
			return false;
	}

	/**
	 * Returns the singleton instance of this class
	 * 
	 * @param frame
	 * @param tracks
	 * @return the singleton instance
	 */
	public static final AbstractTrackPropertiesDialog getInstance(JFrame frame, AbstractTrack[] tracks) {
		// Only the first call creates the dialog. Later calls return the existing one, ignore the
		// frame and show the given tracks.
		if (instance == null)
			instance = new ScoreTrackPropertiesDialog(frame, tracks);
		else {
			((ScoreTrackPropertiesDialog) instance).tracks.clear();
			((ScoreTrackPropertiesDialog) instance).addTracks(tracks);
		}
		return instance;
	}

	private class ModelListener extends MouseAdapter implements TableModelListener, PropertyChangeListener {
		private boolean shiftDown;
		private boolean altDown;
		private boolean enabled;
		private SwingworkerOperation swingworkerOperation;
		private final JPopupMenu popupMenu;

		private ModelListener(JPopupMenu popupMenu) {
			this.popupMenu = popupMenu;
		}

		@Override
		public void tableChanged(TableModelEvent e) {
			if (e.getType() == TableModelEvent.UPDATE && isEnabled()) {
				int row = e.getFirstRow();
				int column = e.getColumn();

				TableModel model = (TableModel) e.getSource();

				// A row or column of -1 covers all rows or all columns. It is handled like a
				// change to the name, group or color columns (indices 0 to 2).
				if (row == -1 || column == -1 || column <= lastPropertyIndex)
					manageTrack(column, row, model);
				else // enabled changed
				{
					// Operation cells hold AbstractOperation objects. The edit has already toggled
					// its enabled state, which is read back here.
					boolean value = ((AbstractOperation) model.getValueAt(row, column)).isEnabled();
					// The Shift and Alt states come from the last mouse press. Without Alt, Shift
					// applies the new state to every row and a plain click affects only this row.
					// With Alt and Shift, only rows in the same group are changed; Alt alone does
					// nothing.
					if (!altDown) {
						if (shiftDown)
							setAllOperations(model, value, column);
						else
							manageTrack(column, row, model);
					} else {
						String groupID = String.valueOf(model.getValueAt(row, groupIndex));
						if (shiftDown)
							setAllOperationsForGroup(model, groupID, value, column);

					}
				}
			}
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// A TableModelEvent carries no modifiers, so they are captured on press for
			// tableChanged to read.
			shiftDown = e.isShiftDown();
			altDown = e.isAltDown();
			maybeShowPopup(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
				// With nothing selected, the clicked cell is selected so the normalization action
				// has a row to work on.
				if (tableProperties.getSelectedRowCount() == 0) {
					Point p = e.getPoint();
					int row = tableProperties.rowAtPoint(p);
					int col = tableProperties.columnAtPoint(p);
					tableProperties.selectCell(row, col);
				}
			}
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Only the worker started last is acted on. The listener is detached and the whole
			// table is refreshed once when that worker finishes.
			if ("state".equals(evt.getPropertyName()) && evt.getNewValue().equals(SwingWorker.StateValue.DONE) && evt.getSource() == swingworkerOperation) {
				swingworkerOperation.removePropertyChangeListener(this);
				((CustomTableModel) tableProperties.getModel()).fireTableDataChanged();
			}
		}

		private void setAllOperations(TableModel model, boolean value, int columnModel) {
			setAllOperationsForGroup(model, null, value, columnModel);
		}

		private void setAllOperationsForGroup(TableModel model, String groupID, boolean value, int columnModel) {
			// This replaces the field, so a DONE event from an earlier worker no longer matches in
			// propertyChange.
			swingworkerOperation = new SwingworkerOperation(ScoreTrackPropertiesDialog.this, this, model, groupID, value, columnModel);
			swingworkerOperation.addPropertyChangeListener(this);
			swingworkerOperation.execute();
			swingworkerOperation.displayProgress();
		}

		private void setAllOperations(TableModel model, int rowModel, int columnModel, boolean value) {
			AbstractOperation operation = (AbstractOperation) tableProperties.getValueAt(rowModel, columnModel);
			operation.setEnabled(value);
			manageTrack(columnModel, rowModel, model);
		}

		private void manageTrack(int columnModel, int rowModel, TableModel model) {
			Object data = model.getValueAt(rowModel, columnModel);
			// The row number is used directly as an index into tracks. buildPropertiesModel adds
			// one row per track in list order, so model row i is tracks.get(i).
			IScoreConfigurable track = tracks.get(rowModel);
			if (columnModel == groupIndex)
				GroupTrackEventObserver.getObserver().fireGroupTrackModified(this, (AbstractTrack) track, null, data.toString());
			else if (columnModel == colorIndex) {
				Color newColor = (Color) data;
				// An unchanged color skips the redraw.
				if (newColor.equals(track.getDisplayableColor()))
					return;

				track.setDisplayableColor(newColor);
			} else if (columnModel > lastPropertyIndex) {
				if (comboScaleBy.getSelectedItem() != EnumChoices.NOTHING) {
					EnumScaleMode scaleMode = (EnumScaleMode) comboScaleBy.getSelectedItem();
					TrackPropertyModifiedObserver.getObserver().fireTrackPropertyModified(this, EnumTrackProperty.SCALEMODE, scaleMode);
				}
			}

			track.refreshDisplay();
		}

		private boolean isEnabled() {
			return enabled;
		}

		private void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

	}

	private class PopupMenuTrack extends JPopupMenu {
		private static final long serialVersionUID = 1L;

		private PopupMenuTrack(String title) {
			super(title);

			JMenuItem menuItem = new JMenuItem("Enter normalization factor");
			add(menuItem);

			menuItem.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					String reply = JOptionPane.showInputDialog(ScoreTrackPropertiesDialog.this, "Normalization factor");
					if (reply != null)
						try {
							// Only whole numbers are accepted; "1.5" shows the error message and
							// changes nothing.
							int factor = Integer.parseInt(reply);
							for (int row : tableProperties.getSelectedRows()) {
								IScoreConfigurable track = (IScoreConfigurable) tableProperties.getValueAt(row, nameIndex);
								track.setNormalizationFactor(factor);
							}
						} catch (NumberFormatException nex) {
							Utils.displayMessage(ScoreTrackPropertiesDialog.this, "Error, normalization factor must be a number", JOptionPane.ERROR_MESSAGE);
						}
				}
			});
		}
	}

	private class SwingworkerOperation extends SwingWorkerParent {
		private final ModelListener modelListener;
		private final TableModel model;
		private final String groupID;
		private final boolean value;
		private final int columnModel;

		public SwingworkerOperation(Window window, ModelListener modelListener, TableModel model, String groupID, boolean value, int columnModel) {
			super(window);
			this.modelListener = modelListener;
			this.model = model;
			this.groupID = groupID;
			this.value = value;
			this.columnModel = columnModel;
			setDialogButtonState(false);
		}

		@Override
		protected Object doInBackgroundChild() throws Exception {
			setAllOperationsForGroup(model, groupID, value, columnModel);
			return null;
		}

		private void setAllOperationsForGroup(TableModel model, String groupID, boolean value, int columnModel) {
			int total = model.getRowCount();
			for (int rowModel = 0; rowModel < total; ++rowModel) {
				String currentGroupID = String.valueOf(tableProperties.getValueAt(rowModel, groupIndex));
				// A null groupID selects every row.
				if (groupID == null || currentGroupID.equals(groupID)) {
					// Each row goes through ModelListener, which sets the operation's enabled
					// state and refreshes that track.
					modelListener.setAllOperations(model, rowModel, columnModel, value);
				}

				setProgress(rowModel, total);
			}
		}
	}

}
