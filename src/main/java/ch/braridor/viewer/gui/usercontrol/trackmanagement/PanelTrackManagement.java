/*
 * A Swing panel lists the lower-location tracks with a toolbar above and a filter field below,
 * keeping a DefaultListModel in step with track add, remove, move and property events from
 * observer singletons. After each model change it rebuilds the cell renderer with per-row colours
 * and icons, and it enables toolbar actions by how many rows are selected. Selection flows both
 * ways: a user selection fires a track-selected event, and an incoming one sets the list selection
 * with this panel's listener detached so it is not echoed back. Dragging rows inside the list
 * turns the drop gap into a uniform index shift handed to the move action.
 */
package ch.braridor.viewer.gui.usercontrol.trackmanagement;

import ch.braridor.viewer.control.TrackAddedEvent;
import ch.braridor.viewer.control.TrackAddedEventListener;
import ch.braridor.viewer.control.TrackAddedObserver;
import ch.braridor.viewer.control.TrackEventWrapper;
import ch.braridor.viewer.control.TrackMovedEvent;
import ch.braridor.viewer.control.TrackMovedEventListener;
import ch.braridor.viewer.control.TrackMovedEventObserver;
import ch.braridor.viewer.control.TrackPropertyModifiedEvent;
import ch.braridor.viewer.control.TrackPropertyModifiedListener;
import ch.braridor.viewer.control.TrackPropertyModifiedObserver;
import ch.braridor.viewer.control.TrackRemovedEvent;
import ch.braridor.viewer.control.TrackRemovedEventListener;
import ch.braridor.viewer.control.TrackRemovedObserver;
import ch.braridor.viewer.control.TrackSelectedEvent;
import ch.braridor.viewer.control.TrackSelectedEventListener;
import ch.braridor.viewer.control.TrackSelectedObserver;
import ch.braridor.viewer.control.UserInputStatus;
import ch.braridor.viewer.control.UserInputStatusListener;
import ch.braridor.viewer.control.UserInputStatusObserver;
import ch.braridor.viewer.enums.EnumIcons;
import ch.braridor.viewer.enums.EnumTrackLocation;
import ch.braridor.viewer.enums.EnumTrackProperty;
import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.factories.IconFactory;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.custom.component.CustomCellRenderer;
import ch.braridor.viewer.gui.custom.component.CustomList;
import ch.braridor.viewer.gui.custom.component.CustomTrackListFilter;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.IScore;
import ch.braridor.viewer.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PanelTrackManagement extends JPanel implements ListSelectionListener, TrackAddedEventListener, TrackRemovedEventListener, TrackMovedEventListener, MouseListener, TrackSelectedEventListener,
		TrackPropertyModifiedListener, UserInputStatusListener {

	private static final long serialVersionUID = 3239480637959166967L;

	private final JButton buttonUp;
	private final JButton buttonDown;
	private final JButton buttonRemove;
	private final JButton buttonSort;
	private final JButton buttonAdd;
	private final JButton buttonRename;
	private final JButton buttonProperties;
	private final JButton buttonExport;
	private final JButton buttonHide;
	
	private final JTextField textFilter;

	private final CustomList listTracks;
	private final DefaultListModel<AbstractTrack> listModel;
	private final CustomCellRenderer listRenderer;

	public PanelTrackManagement() {
		super();

		// Most buttons wrap shared actions from ActionFactory, so enabling them through
		// getAction().setEnabled also changes every other component bound to the same action.
		this.buttonUp = new JButton(ActionFactory.getManager().getActionMoveTrackUp());
		this.buttonDown = new JButton(ActionFactory.getManager().getActionMoveTrackDown());
		this.buttonRemove = new JButton(ActionFactory.getManager().getActionRemoveTrack());
		this.buttonSort = new JButton(ActionFactory.getManager().getActionSortTrack());
		this.buttonAdd = new JButton(ActionFactory.getManager().getActionAddTrack());
		// Rename has no action, so its enabled state is set on the button itself in the status
		// methods below.
		this.buttonRename = new JButton();
		this.buttonProperties = new JButton(ActionFactory.getManager().getActionManageProperties());
		this.buttonExport = new JButton(ActionFactory.getManager().getActionExport());
		this.buttonHide = new JButton(ActionFactory.getManager().getActionHideTrack());
		
		this.setLayout(new BorderLayout(5, 5));
		this.setBorder(BorderFactory.createTitledBorder("Track management"));

		this.listRenderer = new CustomCellRenderer();
		this.listModel = new DefaultListModel<AbstractTrack>();
		this.listTracks = new CustomList(listModel);
		// INSERT drop mode makes the drop location report a gap between rows, which importData
		// relies on through isInsert and getIndex.
		this.listTracks.setTransferHandler(new CustomTransferHandler());
		this.listTracks.setDragEnabled(true);
		this.listTracks.setDropMode(DropMode.INSERT);
		this.listTracks.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.listTracks.setCellRenderer(listRenderer);

		JScrollPane scrollpane = new JScrollPane(listTracks);
		scrollpane.setPreferredSize(listTracks.getPreferredSize());

		buttonRename.setIcon(IconFactory.createImageIcon(EnumIcons.FONT, "Rename"));
		buttonRename.setToolTipText("Rename track");

		// The action names are cleared so the toolbar shows icons only; tooltips still come from
		// the actions.
		buttonUp.setText("");
		buttonDown.setText("");
		buttonRemove.setText("");
		buttonAdd.setText("");
		buttonProperties.setText("");
		buttonExport.setText("");
		buttonHide.setText("");
		buttonSort.setText("");
		
		// Nothing is selected yet, so selection-dependent actions start disabled.
		setAllButtonsStatus(false);

		// The filter field receives the same model the list shows.
		textFilter = new CustomTrackListFilter(listModel);
		
		add(new Toolbar(), BorderLayout.NORTH);
		add(scrollpane, BorderLayout.CENTER);
		add(textFilter, BorderLayout.SOUTH);

		buttonRename.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// getSelectedValue gives the first selected row; rename is only enabled when
				// exactly one row is selected.
				AbstractTrack track = (AbstractTrack) listTracks.getSelectedValue();

				String newName = null;
				newName = JOptionPane.showInputDialog(GUIBuilder.getFrame(), "Enter track new name", track.getShortDescription());
				// A cancelled dialog returns null and an empty name is ignored, so the track keeps
				// its old name in both cases.
				if (newName != null && !newName.isEmpty()) {

					track.setShortDescription(newName, false);
					// Each view of the track has a left panel showing the name, so all of them are
					// repainted along with the list.
					for (int i = 0; i < track.getNumberViews(); i++)
						track.getView(i).getLeftPanel().repaint();
					listTracks.repaint();
				}
			}
		});

		addListListeners();

		// Add all observer
		TrackAddedObserver.getObserver().addTrackAddedListener(this);
		TrackRemovedObserver.getObserver().addTrackRemovedListener(this);
		TrackMovedEventObserver.getObserver().addTrackMovedListener(this);
		TrackSelectedObserver.getObserver().addTrackSelectedListener(this);
		TrackPropertyModifiedObserver.getObserver().addTrackPropertyModifiedListener(this);
		UserInputStatusObserver.getObserver().addUserInputListener(this);
	}

	@Override
	public void trackSelected(TrackSelectedEvent event) {
		List<IScore> scoreTracks = new ArrayList<IScore>();
		int[] indices = new int[event.getTracks().length];
		int indexPosition = 0;

		for (TrackEventWrapper trackEvent : event.getTracks()) {
			// Select list
			AbstractTrack track = trackEvent.getTrack();
			// indexOf returns -1 for a track that is not in this list, such as one in another
			// location.
			int index = listModel.indexOf(track);
			indices[indexPosition] = index;
			indexPosition++;

			// Special treatment for ScoreTrack
			if (track instanceof IScore) {
				scoreTracks.add((IScore) track);
			}
		}

		// The listener is removed while the selection is set from outside, otherwise valueChanged
		// would fire a new selection event back to the observer; buttons are still updated through
		// manageListSelection(false).
		listTracks.removeListSelectionListener(this);
		listTracks.setSelectedIndices(indices);
		manageListSelection(false);
		listTracks.addListSelectionListener(this);

	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Intermediate events during a mouse-drag selection are skipped; only the final selection
		// updates buttons and is broadcast.
		if (!e.getValueIsAdjusting()) {
			manageListSelection(true);
		}
	}

	private void manageListSelection(boolean propagateSelection) {
		// Number items selected
		int nbrItemSelected = listTracks.getSelectedIndices().length;
		switch (nbrItemSelected) {
		case 0:
			// With nothing selected the popup menu is removed as well as every selection action
			// being disabled.
			listTracks.setComponentPopupMenu(null);
			setAllButtonsStatus(false);
			break;
		case 1:
			setButtonsOneSelection();
			break;
		default:
			setButtonsMultipleSelection();
			break;
		}

		if (propagateSelection) {
			TrackEventWrapper[] selectedTracks = getSelectedTracks();
			// A click count of 1 marks a plain selection, while mouseClicked sends 2 for a double
			// click.
			TrackSelectedObserver.getObserver().fireTrackSelected(this, selectedTracks, 1);
		}
	}

	@Override
	public void trackAdded(TrackAddedEvent event) {
		// Only LOWER tracks belong in this list; an after value of -1 appends, any other value
		// inserts at that index.
		if (event.getTrackLocation() == EnumTrackLocation.LOWER) {
			for (TrackEventWrapper wrapper : event.getTracksAndPositions()) {
				AbstractTrack track = wrapper.getTrack();
				int position = wrapper.getAfter();
				if (position == -1)
					listModel.addElement(track);
				else
					listModel.add(position, track);
			}
			// The renderer holds arrays indexed by row, so it must be rebuilt whenever rows shift.
			updateIcons(listTracks, listModel);
		}
	}

	@Override
	public void trackRemoved(TrackRemovedEvent event) {
		for (AbstractTrack track : event.getTracks()) {
			removeTrack(track);
		}
		updateIcons(listTracks, listModel);
	}

	@Override
	public void trackMoved(TrackMovedEvent event) {
		// Each moved track is placed at its target index, then the remaining tracks fill the empty
		// slots in their old order. Example: [A,B,C,D] with B moved to 3 gives slot 3 = B, model
		// [A,C,D], filled to [A,C,D,B]. Target indices must be distinct and within 0..size-1.
		AbstractTrack[] trackOrder = new AbstractTrack[listModel.getSize()];
		int[] selection = new int[event.getWrapper().length];
		int selectionIndex = 0;

		for (TrackEventWrapper wrapper : event.getWrapper()) {
			AbstractTrack track = wrapper.getTrack();
			int after = wrapper.getAfter();
			trackOrder[after] = track;
			selection[selectionIndex++] = after;

			listModel.removeElement(track);
		}

		// For each remaining track the scan finds the first empty slot, so unmoved tracks keep
		// their relative order.
		for (int i = 0; i < listModel.getSize(); i++) {
			for (int j = 0; j < trackOrder.length; j++) {
				if (trackOrder[j] == null) {
					trackOrder[j] = listModel.get(i);
					break;
				}
			}
		}

		listModel.clear();
		for (AbstractTrack track : trackOrder) {
			listModel.addElement(track);
		}

		// The moved tracks end up selected at their new rows; the list's selection listener is
		// attached here, so this goes through valueChanged.
		listTracks.setSelectedIndices(selection);
		updateIcons(listTracks, listModel);
	}

	@Override
	public void trackPropertyModified(TrackPropertyModifiedEvent event) {
		EnumTrackProperty property = event.getProperty();
		// Only these properties change a row's colour or icon; any other property leaves the list
		// as it is.
		switch (property) {
		case VISIBILITY:
		case COLOR:
		case STREAM_DATA_UPDATED:
		case STREAM_DATA_WAITING:
			updateIcons(listTracks, listModel);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void userInputChanged(UserInputStatus event) {
		manageUserInput(event.isEnabledUI());
	}

	/**
	 * Add List listener
	 */
	private void addListListeners() {
		this.listTracks.addListSelectionListener(this);
		this.listTracks.addMouseListener(this);
		
	}

	/**
	 * Remove List listener
	 */
	private void removeListListeners() {
		this.listTracks.removeListSelectionListener(this);
		this.listTracks.removeMouseListener(this);
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		int clickCount = e.getClickCount();
		// Only a left double click is forwarded, carrying click count 2 so listeners can tell it
		// from a plain selection.
		if (clickCount == 2 && e.getButton() == MouseEvent.BUTTON1) {
			TrackSelectedObserver.getObserver().fireTrackSelected(this, getSelectedTracks(), clickCount);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	@Override
	public void mousePressed(MouseEvent e) {

	}

	@Override
	public void mouseReleased(MouseEvent e) {

	}

	/**
	 * Returns all tracks present in the list
	 * 
	 * @return all tracks present in the list
	 */
	public List<AbstractTrack> getTracks() {
		List<AbstractTrack> tracks = new ArrayList<AbstractTrack>();
		for (int i = 0; i < listModel.getSize(); i++) {
			tracks.add(listModel.elementAt(i));
		}
		return tracks;
	}

	/**
	 * Manage the status of the UI
	 * 
	 * @param status
	 */
	public void manageUserInput(boolean status) {
		// Disable selection
		listTracks.clearSelection();
		// Manage button
		ActionFactory.getManager().getActionAddTrack().setEnabled(status);
		// Manage list
		setEnabled(status);
		listTracks.setEnabled(status);
	}

	/**
	 * Update list icon
	 * @param listTracks
	 * @param listModel
	 */
	private void updateIcons(CustomList listTracks, DefaultListModel<AbstractTrack> listModel) {
		// Both arrays run parallel to the model rows; a row keeps null where it has no colour or
		// needs no icon.
		ImageIcon[] icons = new ImageIcon[listModel.getSize()];
		Color[] colors = new Color[icons.length];
		for (int i = 0; i < listModel.getSize(); i++) {
			AbstractTrack track = listModel.get(i);
			ImageIcon icon = null;

			Color displayableColor = track.getDisplayableColor();
			
			if (displayableColor != null) {
				// The track colour is made partly transparent through Utils.setTransparency with
				// 50 before it is used as a row colour.
				colors[i] = Utils.setTransparency(displayableColor, 50);
			}
			
			// A hidden track shows the hidden icon even when it is also waiting.
			if (track.isHidden()) {
				icon = IconFactory.createImageIcon(EnumIcons.MISSING, "hidden");
			}
			else if (track.isDisplayWaitIcon()) {
				icon = IconFactory.createImageIcon(EnumIcons.WAIT, "waiting");
			}

			icons[i] = icon;
		}
		// A new renderer is installed each time; the listRenderer field keeps the one created in
		// the constructor.
		listTracks.setCellRenderer(new CustomCellRenderer(colors, icons));
	}

	/**
	 * Remove element from the list
	 * 
	 * @param track
	 * @return true if the element has been removed, otherwise false
	 */
	private boolean removeTrack(Object track) {
		// DefaultListModel.removeElement removes the first match and returns false when the track
		// is absent, so removal events for tracks outside this list change nothing.
		return listModel.removeElement(track);
	}

	/**
	 * 
	 * @return tracks selected
	 */
	private TrackEventWrapper[] getSelectedTracks() {
		List<TrackEventWrapper> tracks = new ArrayList<TrackEventWrapper>();
		int index = 0;
		for (Object object : listTracks.getSelectedValues()) {
			AbstractTrack track = (AbstractTrack) object;
			// Before and after are both the current row index, since a selection does not move
			// anything; getSelectedValues and getSelectedIndices share the same ascending order.
			tracks.add(new TrackEventWrapper(track, listTracks.getSelectedIndices()[index], listTracks.getSelectedIndices()[index]));
			index++;
		}
		return tracks.toArray(new TrackEventWrapper[tracks.size()]);
	}

	/**
	 * 
	 * @param onlyRemovable return all tracks or only removable
	 * @return all tracks present in the list
	 */
	public AbstractTrack[] getAllTracks(boolean onlyRemovable) {
		List<AbstractTrack> tracks = new ArrayList<>();
		for (int i = 0; i < listModel.getSize(); i++) {
			AbstractTrack track = listModel.getElementAt(i);
			// With onlyRemovable false every track is returned, otherwise only those whose
			// isRemovable is true.
			if (!onlyRemovable || track.isRemovable())
				tracks.add(track);
		}
		return tracks.toArray(new AbstractTrack[tracks.size()]);
	}

	/**
	 * 
	 * @param status
	 */
	private void setAllButtonsStatus(boolean status) {
		// Add, hide, properties and export are not touched here and keep their own state.
		this.buttonUp.getAction().setEnabled(status);
		this.buttonDown.getAction().setEnabled(status);
		this.buttonRemove.getAction().setEnabled(status);
		this.buttonSort.getAction().setEnabled(status);
		this.buttonRename.setEnabled(status);
	}
	
	private void setButtonsOneSelection() {
		// With one row selected, up is off for the first row and down for the last; in a one-row
		// list both are off. Sort is off and rename on.
		boolean buttonUpState = true;
		boolean buttonDownState = true;

		// Always the first it will be set to disable
		if (listTracks.getSelectedIndex() == 0)
			buttonUpState = false;

		// Always the last it will be set to disable
		if (listTracks.getSelectedIndex() == (listModel.getSize() - 1))
			buttonDownState = false;

		this.buttonUp.getAction().setEnabled(buttonUpState);
		this.buttonDown.getAction().setEnabled(buttonDownState);
		this.buttonRemove.getAction().setEnabled(true);
		this.buttonSort.getAction().setEnabled(false);
		this.buttonRename.setEnabled(true);
	}
	
	private void setButtonsMultipleSelection() {
		boolean buttonUpState = true;
		boolean buttonDownState = true;
		// Selected indices come in ascending order, so the first and last entries are the topmost
		// and bottommost rows. Example: rows 2 and 4 of five leave up on and down off. This is
		// only reached with two or more rows selected.
		int[] selection = listTracks.getSelectedIndices();

		// Always the first it will be set to disable
		if (selection[0] == 0)
			buttonUpState = false;

		// Always the last it will be set to disable
		if (selection[selection.length - 1] == (listModel.getSize() - 1))
			buttonDownState = false;

		this.buttonUp.getAction().setEnabled(buttonUpState);
		this.buttonDown.getAction().setEnabled(buttonDownState);
		this.buttonRemove.getAction().setEnabled(true);
		this.buttonSort.getAction().setEnabled(true);
		this.buttonRename.setEnabled(false);
	}
	
	/**
	 * This class gives a toolbar to play with the list
	 */
	private class Toolbar extends JToolBar {
		private static final long serialVersionUID = -1724997925917085064L;

		public Toolbar() {
			this.add(buttonUp);
			this.add(buttonDown);
			this.add(buttonAdd);
			this.add(buttonRemove);
			this.add(buttonHide);
			this.addSeparator();
			this.add(buttonProperties);
			this.add(buttonRename);
			this.add(buttonSort);
			this.addSeparator();
			this.add(buttonExport);
		}
	}

	/**
	 * Supports only reordering rows within this list; the transferable is a token, and importData
	 * uses the current selection.
	 */
	private class CustomTransferHandler extends TransferHandler {

		private static final long serialVersionUID = -8195012077729573022L;

		// True only while a drag started from this list is in progress.
		private boolean dragActive;

		@Override
		public boolean canImport(TransferSupport support) {
			// Rejects paste and any drag that did not start from this list.
			if (!support.isDrop() || !dragActive)
				return false;
			return true;
		}

		@Override
		public boolean importData(TransferSupport support) {
			// If it's no drop, no transfer
			if (!support.isDrop()) {
				return false;
			}

			JList.DropLocation dl = (JList.DropLocation) support.getDropLocation();
			// If it's no insert, no transfer
			if (!dl.isInsert()) {
				return false;
			}

			// The dragged rows are the current selection, read in ascending order with before set
			// to each row's index.
			TrackEventWrapper[] tracksWrapper = getSelectedTracks();

			int fromFirst = tracksWrapper[0].getBefore();
			int fromLast = tracksWrapper[tracksWrapper.length - 1].getBefore();
			int to = dl.getIndex();
			// The insert index counts gaps before the dragged rows are taken out, so a drop below
			// them lands as many rows higher as are dragged. Example: row 1 dropped at gap 4 becomes index 3.
			if (to > fromFirst) {
				to = Math.max(fromFirst, to - tracksWrapper.length);
			}
			// The target is clamped to a valid row, 0..size-1.
			to = Math.max(0, to);
			to = Math.min(to, listTracks.getModel().getSize() - 1);

			if (fromFirst != to) {
				// maxAmount is how far the bottom row can still go down, and capping the shift
				// with it keeps every moved row in range. The shift is negative when dragging
				// upward. Example: six rows, rows 1 and 2 dropped at gap 5 gives to = 3, maxAmount
				// = 3, shift 2, so the rows go to 3 and 4.
				int maxAmount = listModel.getSize() - fromLast - 1;
				int dragAmount = Math.min(to - fromFirst, maxAmount);

				TrackEventWrapper[] resultWrapper = new TrackEventWrapper[tracksWrapper.length];
				for (int i = 0; i < tracksWrapper.length; i++) {
					TrackEventWrapper currentWrapper = tracksWrapper[i];
					// Every row gets the same shift, so gaps inside a non-contiguous selection are
					// kept.
					resultWrapper[i] = new TrackEventWrapper(currentWrapper.getTrack(), currentWrapper.getBefore(), currentWrapper.getBefore() + dragAmount);
				}
				// The move-down action's move is used for both directions, since the shift may be
				// negative.
				ActionFactory.getManager().getActionMoveTrackDown().move(resultWrapper);
				return true;
			}
			return false;
		}

		@Override
		public int getSourceActions(JComponent c) {
			return TransferHandler.MOVE;
		}

		@Override
		protected Transferable createTransferable(JComponent c) {
			JList list = (JList) c;
			// Marks that a drag began here so canImport accepts drops; exportDone clears it when
			// the drag ends, dropped or not.
			dragActive = true;
			return new StringSelection(list.getSelectedValue().toString());
		}

		@Override
		protected void exportDone(JComponent source, Transferable data, int action) {
			dragActive = false;
		}

	}

}
