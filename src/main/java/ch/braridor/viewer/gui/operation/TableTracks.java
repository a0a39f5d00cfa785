/*
 * Sets up a two-column table that links tracks to group IDs, where only the group column can be
 * edited, through a combo box. When a group edit stops, a listener reads the track and group of
 * the selected row and publishes the change through the group-track observer. changeAssociation
 * writes group IDs into the model directly, without going through that editor listener.
 */
package ch.braridor.viewer.gui.operation;

import ch.braridor.viewer.control.GroupTrackEventObserver;
import ch.braridor.viewer.gui.custom.component.CustomTable;
import ch.braridor.viewer.gui.custom.component.CustomTableModel;
import ch.braridor.viewer.gui.tracks.AbstractTrack;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

class TableTracks extends CustomTable {
    private static final long serialVersionUID = -7087044750579541560L;
    private final CellEditorListener cellEditorListener = new CustomCellEditorListener();

    // column position
    public static final int trackIndex = 0;
    public static final int groupIndex = 1;

    TableTracks(CustomTableModel model, ComboGroup comboGroup) {
        super(model);

        setCellEditor(comboGroup);
    }

    /**
     * Removes the shared listener from the previous editor before installing a new one. This way
     * only the current editor reports stopped edits, and the same listener instance is reused
     * across calls.
     */
    void setCellEditor(JComboBox comboGroup) {
        TableCellEditor cellEditor = getColumnModel().getColumn(groupIndex).getCellEditor();

        if (cellEditor != null) {
            cellEditor.removeCellEditorListener(cellEditorListener);
        }

        cellEditor = new DefaultCellEditor(comboGroup);
        cellEditor.addCellEditorListener(cellEditorListener);

        getColumnModel().getColumn(groupIndex).setCellEditor(cellEditor);
    }

    void changeAssociation(AbstractTrack track, String groupID) {
        // Tracks are compared by reference, so only rows holding this exact object change. Every
        // matching row is updated, and nothing happens if the track is absent.
        for(int row = 0; row < getModel().getRowCount(); row++) {
            if (track == getModel().getValueAt(row, trackIndex)) {
                getModel().setValueAt(groupID, row, groupIndex);
            }
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        if (column == groupIndex) {
            return true;
        }
        else {
            return false;
        }
    }

    private class CustomCellEditorListener implements CellEditorListener {
        @Override
        public void editingStopped(ChangeEvent e) {
            // select the track from selected row and the newly selected group
            AbstractTrack track = (AbstractTrack) getValueAt(getSelectedRow(), trackIndex);
            // String.valueOf gives the text "null" for an empty cell rather than a null reference.
            String groupID = String.valueOf(getValueAt(getSelectedRow(), groupIndex));

            if (track != null && groupID != null) { // manage possible null values
                GroupTrackEventObserver.getObserver().fireGroupTrackModified(this, track, null, groupID);
            }
        }

        @Override
        public void editingCanceled(ChangeEvent e) {

        }
    }
}
