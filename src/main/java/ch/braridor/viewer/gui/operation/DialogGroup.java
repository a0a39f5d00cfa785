/*
 * Modal dialog for assigning tracks to groups. A list holds the group IDs other than noGroup, and
 * a TableTracks table pairs each groupable track with its group, edited through a ComboGroup.
 * Adding a group rebuilds the list model and the combo editor from a sorted copy of the IDs.
 * Deleting a group removes it from the list, rebuilds the combo, and moves each track of that
 * group to NOTHING while firing a group-change event. After either change the owning
 * ScoreTrackPropertiesDialog stops editing on the table.
 */
package ch.braridor.viewer.gui.operation;

import ch.braridor.viewer.control.GroupTrackEventObserver;
import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.enums.EnumChoices;
import ch.braridor.viewer.enums.EnumIcons;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.factories.IconFactory;
import ch.braridor.viewer.gui.custom.component.CustomDialog;
import ch.braridor.viewer.gui.custom.component.CustomTableModel;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.TrackGroups;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DialogGroup extends CustomDialog {

	private static final long serialVersionUID = 224406932522502869L;
	private final ScoreTrackPropertiesDialog scoreTrackPropertiesDialog;

	private static final String dialogName = "Group tracks";
	private final DefaultListModel<String> listModel;
	private final TableTracks table;
	private final JList<String> listGroups;
	private final JButton buttonNewGroup;
	private final JButton buttonDeleteGroup;

	private final JButton buttonClose;

	public DialogGroup(ScoreTrackPropertiesDialog scoreTrackPropertiesDialog,
			TrackGroups groups) {
		super(scoreTrackPropertiesDialog, dialogName);
		this.scoreTrackPropertiesDialog = scoreTrackPropertiesDialog;
		this.setResizable(true);
		this.setLayout(new BorderLayout(5, 5));
		// Application-modal, so the dialog blocks the application's other windows until it is
		// closed.
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

		// noGroup is left out, so it never shows in the list or the combo. For example, the IDs
		// noGroup, A and B give A and B.
		String[] groupIDs = getGroupIds(groups);

		listModel = new CustomListModel(groupIDs);

		// The list and the combo start from the same array, so they offer the same groups until a
		// handler rebuilds them.
		table = new TableTracks(generateTableModel(groups), new ComboGroup(
				groupIDs));

		listGroups = new JList<String>(listModel);
		listGroups.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Buttons
		buttonNewGroup = new JButton(IconFactory.createImageIcon(
				EnumIcons.ADD, "create new group"));
		buttonDeleteGroup = new JButton(IconFactory.createImageIcon(
				EnumIcons.REMOVE, "delete group"));
		// Stays disabled until the selection listener sees a real group selected.
		buttonDeleteGroup.setEnabled(false);
		buttonClose = ButtonFactory.getButton(EnumButtons.CLOSE);

		// toolbar
		final JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.add(buttonNewGroup);
		toolbar.add(buttonDeleteGroup);

		// center
		final JPanel panelGroups = new JPanel(new BorderLayout());
		panelGroups.setBorder(BorderFactory.createTitledBorder("Groups"));
		JScrollPane scrollGroups = new JScrollPane(listGroups);
		scrollGroups.setPreferredSize(new Dimension(100, 200));
		panelGroups.add(toolbar, BorderLayout.NORTH);
		panelGroups.add(scrollGroups, BorderLayout.CENTER);
		// ---------------------------------------------------------------------
		// East
		JScrollPane scrollTracks = new JScrollPane(table);
		scrollTracks.setBorder(BorderFactory.createTitledBorder("Tracks"));
		scrollTracks.setPreferredSize(new Dimension(300, 200));

		// south
		JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panelButtons.add(buttonClose);

		// ---------------------------------------------------------------------
		// Add to window
		add(panelGroups, BorderLayout.CENTER);
		add(scrollTracks, BorderLayout.EAST);
		add(panelButtons, BorderLayout.SOUTH);

		// ---------------------------------------------------------------------
		// Events
		buttonClose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				DialogGroup.this.dispose();
			}
		});

		buttonNewGroup.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				final String groupID = JOptionPane.showInputDialog(
						DialogGroup.this, "Enter name of the new group");
				// A cancelled prompt returns null and changes nothing; any other name, empty or
				// repeated, is added.
				if (groupID != null) {
					// Copies the current entries plus the new name and then sorts them. For
					// example, B and D plus C give B, C, D.
					String[] newGroupIDs = new String[listGroups.getModel()
							.getSize() + 1];
					for (int i = 0; i < listGroups.getModel().getSize(); i++) {
						newGroupIDs[i] = String.valueOf(listGroups.getModel()
								.getElementAt(i));
					}
					newGroupIDs[newGroupIDs.length - 1] = groupID;
					Arrays.sort(newGroupIDs);
					// update table
					table.setCellEditor(new ComboGroup(newGroupIDs));
					// update list
					DefaultListModel<String> newModel = new CustomListModel(
							newGroupIDs);
					// A new model replaces the old one rather than inserting into it, so the
					// sorted order holds and matches the combo just rebuilt from the same array.
					listGroups.setModel(newModel);
					// update window
					DialogGroup.this.scoreTrackPropertiesDialog
							.stopEditing(table);
				}

			}
		});

		buttonDeleteGroup.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Remove from gui
				final String groupRemoved = String.valueOf(listGroups
						.getSelectedValue());
				((DefaultListModel<String>) listGroups.getModel())
						.removeElement(groupRemoved);
				// The combo is rebuilt after the removal, so the deleted group is no longer
				// offered.
				table.setCellEditor(generateComboFromList(listGroups));
				scoreTrackPropertiesDialog.stopEditing(table);
				// update data
				for (AbstractTrack track : groups) {
					// Each track in the removed group is set to NOTHING in the table and reported
					// to the observer as moved from that group to noGroup.
					if (groups.getGroupIDFor(track).equals(groupRemoved)) {
						table.changeAssociation(track,
								EnumChoices.NOTHING.getValue());
						GroupTrackEventObserver.getObserver()
								.fireGroupTrackModified(this, track,
										groupRemoved, "noGroup");
					}
				}
			}
		});

		listGroups.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Events that are still adjusting are skipped, so only the final selection updates
				// the delete button.
				if (e.getValueIsAdjusting()) {
					return;
				}
				final int selectedIndex = listGroups.getSelectedIndex();
				final String selectedValue = String.valueOf(listGroups
						.getSelectedValue());
				// No selection (index -1) or noGroup keeps delete disabled; any other group
				// enables it.
				if (selectedIndex == -1 || selectedValue.equals("noGroup")) {
					buttonDeleteGroup.setEnabled(false);
				} else {
					buttonDeleteGroup.setEnabled(true);
				}
			}
		});

	}

	/**
	 * Copies the list entries in list order into a new ComboGroup, used after a deletion.
	 */
	private JComboBox generateComboFromList(JList<String> list) {
		String[] items = new String[list.getModel().getSize()];
		for (int i = 0; i < items.length; i++) {
			items[i] = String.valueOf(list.getModel().getElementAt(i));
		}
		return new ComboGroup(items);
	}

	/**
	 * Retrieve all group ids except noGroup
	 * 
	 * @param groups
	 * @return the group ids
	 */
	private String[] getGroupIds(TrackGroups groups) {
		List<String> groupIDs = new ArrayList<String>();
		Iterator<String> iterator = groups.getGroupIDs();
		String groupID;
		while (iterator.hasNext()) {
			groupID = iterator.next();
			if (!groupID.equals("noGroup")) {
				groupIDs.add(groupID);
			}
		}
		return groupIDs.toArray(new String[groupIDs.size()]);
	}

	/**
	 * Generate table model for association tracks with groups
	 * 
	 * @param groups
	 * @return the table model
	 */
	private CustomTableModel generateTableModel(TrackGroups groups) {
		List<AbstractTrack> groupableTracks = groups.getGroupableTracks();
		String[] header = { "Name", "Group" };
		// Rows are sized for every returned track, but only tracks whose isGroupable is true fill
		// one, so each skipped track leaves a trailing row of nulls.
		Object[][] data = new Object[groupableTracks.size()][header.length];
		int i = 0;
		for (AbstractTrack track : groupableTracks) {
			if (track.isGroupable()) {
				// The track object itself goes in the name column, next to its current group ID.
				data[i][TableTracks.trackIndex] = track;
				data[i][TableTracks.groupIndex] = groups.getGroupIDFor(track);
				i++;
			}
		}
		return new CustomTableModel(header, data);
	}

}
