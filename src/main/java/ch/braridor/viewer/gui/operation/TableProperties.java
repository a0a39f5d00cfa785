/*
 * Sets up a table whose operation cells use a custom renderer and editor and whose group column is
 * edited with a combo box. Which cells can be edited depends on the column and on a list of rows
 * for which operations are disabled. That list is held by the renderer, so the renderer and
 * isCellEditable read the same list.
 */
package ch.braridor.viewer.gui.operation;

import ch.braridor.viewer.gui.custom.component.CustomTable;
import ch.braridor.viewer.gui.custom.component.CustomTableModel;

import java.util.List;

import javax.swing.DefaultCellEditor;

class TableProperties extends CustomTable {
    private static final long serialVersionUID = -1278147526801383767L;
    /**
     * Kept as a field because it holds the disabled-row list that isCellEditable and the getter
     * and setter below read.
     */
    private final CustomOperationRenderer operationRenderer;

    TableProperties(CustomTableModel model) {
        super(model);
        operationRenderer = new CustomOperationRenderer();

        setDefaultRenderer(AbstractOperation.class, operationRenderer);
        setDefaultEditor(AbstractOperation.class, new CustomOperationEditor());
    }


    TableProperties(CustomTableModel model, ComboGroup comboGroup) {
        this(model);
        setGroupCellEditor(comboGroup);
    }

    public void setGroupCellEditor(ComboGroup comboGroup) {
        getColumnModel().getColumn(ScoreTrackPropertiesDialog.groupIndex).setCellEditor(new DefaultCellEditor(comboGroup));
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Columns after the name column and before the property count are always editable. Columns
        // from the property count onward are editable only for rows not in the disabled list. The
        // name column and any column before it are never editable.
        if (column > ScoreTrackPropertiesDialog.nameIndex && column < ScoreTrackPropertiesDialog.nbrColumnsProperties) {
            return true;
        } else if (column >= ScoreTrackPropertiesDialog.nbrColumnsProperties && ! getDisabledOperationRows().contains(row)) {
            return true;
        } else {
            return false;
        }
    }

    public List<Integer> getDisabledOperationRows() {
        return operationRenderer.getDisabledOperationRows();
    }

    public void setDisabledOperationRows(List<Integer> disabledOperationRows) {
        operationRenderer.setDisabledOperationRows(disabledOperationRows);
    }
}
