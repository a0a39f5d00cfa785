package ch.braridor.viewer.gui.details;

import ch.braridor.viewer.enums.EnumEntityType;
import ch.braridor.viewer.gui.custom.ExportTable;
import ch.braridor.viewer.gui.custom.component.CustomTable;
import ch.braridor.viewer.gui.custom.component.CustomTableCellRenderer;
import ch.braridor.viewer.gui.links.PopupMenuExternalLinks;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Base panel for a details table with an export toolbar and an optional external-link popup.
 * setTableApparatus must run first, since the other methods use the table and export fields it
 * sets.
 */
public abstract class PanelDetailsParent extends JPanel implements MouseListener, ListSelectionListener {

    private static final long serialVersionUID = -4693846427557418516L;

    private ExportTable exportTable;
    private CustomTable tableDetails;
    private PopupMenuExternalLinks popupMenuExternalLinks;
    private int targetIDIndex;



    /**
     * targetIDIndex is a column index of the table view, because valueChanged passes it to
     * getValueAt with a view row.
     */
    public void setTableApparatus(CustomTable tableDetails, int targetIDIndex, EnumEntityType entityType) {
        // set target id
        this.targetIDIndex = targetIDIndex;

        // set table
        this.tableDetails = tableDetails;
        // put auto sorting
        this.tableDetails.setAutoCreateRowSorter(true);
        // set the preferred viewport size of the table
        this.tableDetails.setPreferredScrollableViewportSize(new Dimension(900, 200));

        // create popup menu with external links
        if (entityType != null) {
            // Without an entity type there is no popup, and valueChanged then does nothing.
            popupMenuExternalLinks = new PopupMenuExternalLinks(entityType);
            this.tableDetails.setComponentPopupMenu(popupMenuExternalLinks);
        }

        //scrolling pane with table
        JScrollPane scrollPaneTable = new JScrollPane(this.tableDetails);


        // create export button on export to tab file panel
        exportTable = new ExportTable(tableDetails);
        JToolBar toolBar = new JToolBar();
        toolBar.add(exportTable.getButtonSave());

        // add listeners
        tableDetails.addMouseListener(this);
        // listener to change state of popup menu
        this.tableDetails.getSelectionModel().addListSelectionListener(this);


        // lay out main panel with the toolbar on top
        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(toolBar, BorderLayout.NORTH);
        add(scrollPaneTable, BorderLayout.CENTER);

    }


    /**
     * Returns the row and column corresponding to the mouse coordinates
     *
     * @param e
     * @return
     */
    public int[] getTableMouseLocation(MouseEvent e) {

        return tableDetails.getTableMouseLocation(e);

    }


    /**
     * Add a cell renderer to the details table
     *
     * @param tableCellRenderer
     */
    protected void setTableCellRenderer(DefaultTableCellRenderer tableCellRenderer) {
        // set cell color renderer on DefaultTableCellRenderer, which works for Number (for sorting) and others columns
        tableDetails.setDefaultRenderer(Object.class, tableCellRenderer);
        // JTable picks renderers by column class and has its own default for Number, so setting
        // only Object.class would leave number columns uncoloured.
        tableDetails.setDefaultRenderer(Number.class, tableCellRenderer);

        // Repaints so the new renderer takes effect at once.
        tableDetails.repaint();

    }


    /**
     * Highlight the selected rows
     *
     * @param rowsColored selected rows to be highlighted
     */
    protected void highlightEntries(List<Integer> rowsColored) {

        // We need to 'colored' the selected rows
        int[] rows = new int[rowsColored.size()];
        // Unboxing throws on a null entry in the list.
        for (int i = 0; i < rows.length; i++) {
            rows[i] = rowsColored.get(i);
        }
        // set custom renderer for the table
        CustomTableCellRenderer customTableCellRenderer = new CustomTableCellRenderer(Color.LIGHT_GRAY, rows);
        setTableCellRenderer(customTableCellRenderer);

    }


    /**
     * Detaches this panel from the table so the table no longer calls back into it.
     */
    protected void removeListener() {

        // remove listener from details table
        tableDetails.removeMouseListener(this);
        tableDetails.getSelectionModel().removeListSelectionListener(this);

    }


    protected void close() {
        // remove listener
        removeListener();
        // Listeners are removed before the export table is closed.
        exportTable.close();
    }


    @Override
    public void valueChanged(ListSelectionEvent e) {
        // when list is finished to be modified
        if (!e.getValueIsAdjusting()) {
            // add an argument to the popup menu if there is external links
            if (popupMenuExternalLinks != null) {
                String targetID = null;
                // A link argument is set only for exactly one selected row; none or several rows
                // clear it to null.
                if (tableDetails.getSelectedRowCount() == 1) {
                    // Throws if that cell holds null.
                    targetID = tableDetails.getValueAt(tableDetails.getSelectedRow(), targetIDIndex).toString();
                } else {
                    targetID = null;
                }
                popupMenuExternalLinks.setArgumentEntry(targetID);
            }
        }

    }

    /**
     * Empty handlers; subclasses override only the mouse events they need.
     */
    @Override
    public void mouseClicked(MouseEvent e) {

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


    public CustomTable getTableDetails() {
        return tableDetails;
    }


    /**
     * Only swaps the field; listeners, popup, sorter and export set by setTableApparatus stay on
     * the old table.
     */
    public void setTableDetails(CustomTable tableDetails) {
        this.tableDetails = tableDetails;
    }


    public PopupMenuExternalLinks getPopupMenuExternalLinks() {
        return popupMenuExternalLinks;
    }


    public ExportTable getExportTable() {
        return exportTable;
    }


    public int getTargetIDIndex() {
        return targetIDIndex;
    }


}
