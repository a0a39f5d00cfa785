/*
 * Shows the location history as a table, newest entry first, and lets the user revisit or bookmark
 * entries. A history event replaces the stored LocationHistory and then either rebuilds the rows
 * (a location was added) or only moves the selection to the cursor's row (the cursor moved).
 * buildTable fills rowPositions with each row's index in the linear history, and viewToModel and
 * modelToView translate through it, so a double-click can set the history cursor to that entry and
 * fire a chromosome selection. The Unique toggle rebuilds the rows without repeated locations, and
 * the add button sends the selected rows as a bookmark ADD event.
 */
package ch.braridor.viewer.gui.usercontrol;

import ch.braridor.viewer.control.BookmarkEventObserver;
import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.control.LocationHistoryEvent;
import ch.braridor.viewer.control.LocationHistoryEventListener;
import ch.braridor.viewer.control.LocationHistoryEventObserver;
import ch.braridor.viewer.control.UserInputStatus;
import ch.braridor.viewer.control.UserInputStatusListener;
import ch.braridor.viewer.control.UserInputStatusObserver;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.LocationHistory;
import ch.braridor.viewer.data.component.Locations;
import ch.braridor.viewer.enums.EnumBookmarkModification;
import ch.braridor.viewer.enums.EnumHistoryLocation;
import ch.braridor.viewer.gui.custom.CustomLocationTable;
import ch.braridor.viewer.gui.custom.LocationTableTransferHandler;
import ch.braridor.viewer.gui.custom.component.CustomMutableTableModel;
import ch.braridor.viewer.gui.custom.component.CustomTable;
import ch.braridor.viewer.gui.custom.component.CustomTableFilter;
import ch.braridor.viewer.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class PanelHistory extends JPanel implements LocationHistoryEventListener, MouseListener, UserInputStatusListener {

    private static final long serialVersionUID = -1160616618722631600L;

    private final String name = "History";

    /**
     * Column positions shared by the header, buildTable and the code that reads rows back into
     * Location objects, so changing one shifts every reader.
     */
    private final int geneIndex = 0;
    private final int chromIndex = 1;
    private final int fromIndex = 2;
    private final int toIndex = 3;
    private final int windowIndex = 4;

    private final String[] header = new String[5];

    private final JToolBar toolBar;
    private final JButton buttonAdd;
    private final JToggleButton buttonUnique;

    private final CustomTable tableHistory;

    private CustomMutableTableModel tableModel;

    private LocationHistory locationHistory;

    // History position of the location each row shows
    private final List<Integer> rowPositions = new ArrayList<Integer>();

    /**
     * Set from user-input status events; while false, double-clicks do not navigate.
     */
    private boolean enabled;


    public PanelHistory() {
        
        this.setLayout(new BorderLayout());
        this.enabled = true;
        // create toolbar and buttons
        toolBar = new JToolBar();

        buttonAdd = PanelBookmark.getButtonAddInstance();
        // Disabled at start, when the table has no rows to select.
        buttonAdd.setEnabled(false);

        buttonUnique = new JToggleButton("Unique");
        buttonUnique.setToolTipText("display only unique locations");
        
        // add header description
        header[geneIndex] = "ID";
        header[chromIndex] = "chrom.";
        header[fromIndex] = "start";
        header[toIndex] = "end";
        header[windowIndex] = "window";

        // table creation
        tableHistory = new CustomLocationTable();
        // No automatic sorter is created here, so view rows keep the order buildTable writes,
        // which viewToModel and modelToView rely on to index rowPositions.
        tableHistory.setAutoCreateRowSorter(false);
        tableHistory.setDragEnabled(true);
        tableHistory.setTransferHandler(new LocationTableTransferHandler());

        final JScrollPane scrollPane = new JScrollPane(tableHistory);
        scrollPane.setPreferredSize(new Dimension(100, 200));

        // add elements
        toolBar.add(buttonAdd);
        toolBar.addSeparator();
        toolBar.add(buttonUnique);

        // add tool bar
        add(toolBar, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        add(new CustomTableFilter(tableHistory), BorderLayout.SOUTH);

        // link table selection and add button
        PanelBookmark.linkTableAndButton(tableHistory, buttonAdd);


        // listener
        buttonAdd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                final int[] selectedRows = tableHistory.getSelectedRows();
                Locations locations = new Locations();
                for (int i = 0; i < selectedRows.length; i++) {
                    // A missing ID becomes an empty string; start and end were stored as numbers
                    // by buildTable and are parsed back from their text form.
                    String geneID = Objects.toString(tableHistory.getValueAt(selectedRows[i], geneIndex), "");
                    String chromID = String.valueOf(tableHistory.getValueAt(selectedRows[i], chromIndex));
                    int from = Integer.valueOf(String.valueOf(tableHistory.getValueAt(selectedRows[i], fromIndex)));
                    int to = Integer.valueOf(String.valueOf(tableHistory.getValueAt(selectedRows[i], toIndex)));

                    Location location = new Location(geneID, chromID, from, to);
                    locations.add(location);
                }
                // All selected rows go in one event; with no selection the event carries an empty
                // Locations.
                BookmarkEventObserver.getObserver().fireBookmarkEvent(this, EnumBookmarkModification.ADD, locations);
            }
        });

        buttonUnique.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (locationHistory != null) {
                    // Rebuilds from the full linear history, so switching the toggle off brings
                    // the repeats back; before any history event there is nothing to rebuild.
                    buildTable(locationHistory.getLinearHistory());
                }
            }
        });


        // add mouse listener to location table
        tableHistory.addMouseListener(this);

        // add listener on the observers
        LocationHistoryEventObserver.getObserver().addHistoryEventListener(this);
        UserInputStatusObserver.getObserver().addUserInputListener(this);

    }


    @Override
    public void newHistory(LocationHistoryEvent event) {

        locationHistory = event.getLocationHistory();

        // An empty history leaves the table as it was.
        if (locationHistory.getSize() > 0) {
            Locations locations = locationHistory.getLinearHistory();
            EnumHistoryLocation direction = event.getDirection();
            int selectedIndex = 0;
            // A null direction means a location was appended, so the rows are rebuilt and row 0,
            // the newest, is selected. Otherwise only the cursor moved: the rows stay and the
            // selection goes to the row of the cursor's linear index.
            if (direction == null) {
                // no cursor was changed, just a new location is added
                buildTable(locations);
            } else {
                // a cursor was modified
                selectedIndex = modelToView(locationHistory.getLinearIndex(locationHistory.getCursor()), locations);
            }
            tableHistory.selectRow(selectedIndex);
        }
    }


    @Override
    public void userInputChanged(UserInputStatus event) {
        this.enabled = event.isEnabledUI();
    }


    @Override
    public void mouseClicked(MouseEvent e) {
        // Navigation needs a left double-click while the UI is enabled.
        if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && enabled) {

            int selectedRow = tableHistory.getSelectedRow();

            if (selectedRow > -1) {

                String geneID = Objects.toString(tableHistory.getValueAt(selectedRow, geneIndex), "");
                String chromID = String.valueOf(tableHistory.getValueAt(selectedRow, chromIndex));
                int from = Integer.parseInt(String.valueOf(tableHistory.getValueAt(selectedRow, fromIndex)));
                int to = Integer.parseInt(String.valueOf(tableHistory.getValueAt(selectedRow, toIndex)));

                Location location = new Location(geneID, chromID, from, to);

                // navigate to gene location
                locationHistory.setCursor(viewToModel(selectedRow));

                // The cursor is set before firing, so the history already points at the clicked
                // entry; for example, in unique mode row 1 of history [A, B, A] maps to position
                // 1.
                ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, location, false, false, false);
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public String toString() {
        return name;
    }


    public void clearHistory() {
        // Empties the rows of the current model, which buildTable creates.
        this.tableModel.clear();
    }

    private void buildTable(Locations locations) {

        List<Location> listLocations = locations.asList();

        Set<Location> uniqueLocations = new HashSet<Location>();

        int row = 0;
        // Cleared on each rebuild so positions line up with the new model row for row.
        rowPositions.clear();
        tableModel = new CustomMutableTableModel(header, header.length);
        // most recent locations first
        for (int i = listLocations.size() - 1; i >= 0; i--) {

            Location location = listLocations.get(i);
            // Outside unique mode every entry gets a row. In unique mode only the newest
            // occurrence of each location does, because iteration runs newest first and
            // uniqueLocations, which relies on Location equality, remembers what is already shown.
            if (!buttonUnique.isSelected() || !uniqueLocations.contains(location)) {

                uniqueLocations.add(location);
                rowPositions.add(i);
                tableModel.addValueAt(location.getId(), row, geneIndex);
                tableModel.addValueAt(location.getChromosome(), row, chromIndex);
                tableModel.addValueAt(location.getFrom(), row, fromIndex);
                tableModel.addValueAt(location.getTo(), row, toIndex);
                // The window is end minus start, e.g. 1000 to 1500 gives 500, formatted by
                // Utils.numberFormatNucleotide.
                tableModel.addValueAt(Utils.numberFormatNucleotide.format(location.getTo() - location.getFrom()), row, windowIndex);

                row++;
            }
        }
        tableHistory.setModel(tableModel);
        tableHistory.repaint();
    }

    /**
     * The history position of the location a row shows: rows are newest first, and in unique mode
     * a repeat has no row of its own.
     */
    private int viewToModel(int index) {
        return rowPositions.get(index);
    }

    /**
     * The row showing the history position: its own row, or in unique mode the row of the same
     * location.
     */
    private int modelToView(int index, Locations locations) {
        // Example: history [A, B, A] in unique mode gives rowPositions [2, 1]. Cursor position 0
        // matches no stored position, but its location A equals the one in row 0, so row 0 is
        // returned. Without unique mode rowPositions is [2, 1, 0] and position 0 maps to row 2.
        for (int row = 0; row < rowPositions.size(); row++) {
            if (rowPositions.get(row) == index || (buttonUnique.isSelected()
                    && locations.asList().get(rowPositions.get(row)).equals(locations.asList().get(index)))) {
                return row;
            }
        }
        // When no row matches, the first row is chosen.
        return 0;
    }

    public Locations getHistory() {
        // The same linear list that the rows are built from.
        return locationHistory.getLinearHistory();
    }
}
