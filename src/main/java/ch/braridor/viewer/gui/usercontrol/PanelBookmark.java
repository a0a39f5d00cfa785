/*
 * Shows bookmarked genomic ranges (description, chromosome, start, end) in a table, with a toolbar
 * to load, save, add, remove and bulk-download them. Additions go through the shared
 * BookmarkEventObserver: the add button and file loading fire ADD events, and this panel,
 * registered as a listener, appends the rows in its own bookmarkEvent handler. Removals and
 * description edits are announced as REMOVE and MODIFY events. The latest chromosome selection is
 * kept as the range the add button bookmarks. The inner DownloadManager walks the visible rows one
 * at a time, moving on once enough stream-update track events have arrived.
 */
package ch.braridor.viewer.gui.usercontrol;

import ch.braridor.viewer.Viewer;
import ch.braridor.viewer.control.BookmarkEvent;
import ch.braridor.viewer.control.BookmarkEventListener;
import ch.braridor.viewer.control.BookmarkEventObserver;
import ch.braridor.viewer.control.ChromosomeSelectionEvent;
import ch.braridor.viewer.control.ChromosomeSelectionEventListener;
import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.control.TrackPropertyModifiedEvent;
import ch.braridor.viewer.control.TrackPropertyModifiedListener;
import ch.braridor.viewer.control.TrackPropertyModifiedObserver;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.Locations;
import ch.braridor.viewer.data.format.AbstractFile;
import ch.braridor.viewer.enums.EnumBookmarkModification;
import ch.braridor.viewer.enums.EnumIcons;
import ch.braridor.viewer.enums.EnumTrackProperty;
import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.factories.IconFactory;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.custom.BookmarkTableModel;
import ch.braridor.viewer.gui.custom.CustomLocationTable;
import ch.braridor.viewer.gui.custom.DialogProgress;
import ch.braridor.viewer.gui.custom.LocationTableTransferHandler;
import ch.braridor.viewer.gui.custom.component.CustomMutableTableModel;
import ch.braridor.viewer.gui.custom.component.CustomTableFilter;
import ch.braridor.viewer.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

/**
 * Panel to create bookmarks.
 */
public class PanelBookmark extends JPanel implements ChromosomeSelectionEventListener, BookmarkEventListener {

    private static final long serialVersionUID = 6988801545931297739L;
    /**
     * Returned by toString.
     */
    private final String name = "Bookmarks";
    /**
     * Tab is both written between fields by saveBookmarks and split on by loadBookmarks, so the
     * two stay symmetric.
     */
    private final String separator = "\t";
    private final DownloadManager downloadManager;

    private final JTable tableBookmark;
    private final CustomMutableTableModel tableModel;

    private final JToolBar toolBar;
    private final JTextField textFilter;
    private final JButton loadButton;
    private final JButton saveButton;
    private final JButton addButton;
    private final JButton removeButton;
    private final JButton downloadButton;

    /**
     * Null until the first chromosome selection event arrives; until then the add button does
     * nothing.
     */
    private Location currenLocation;

    /**
     * Column order as shown in the table (view indexes), used with tableBookmark.getValueAt and
     * converted to model indexes where the model is written.
     */
    public static final int descriptionIndexTable = 0;
    private final int chromIndexTable = 1;
    private final int fromIndexTable = 2;
    private final int toIndexTable = 3;

    /**
     * Column order in a bookmark file differs from the table: chromosome, start, end, description,
     * e.g. "chr1\t100\t200\tpromoter".
     */
    private final int chromIndexFile = 0;
    private final int fromIndexFile = 1;
    private final int toIndexFile = 2;
    private final int descriptionIndexFile = 3;


    public PanelBookmark() {

        // set layout
        setLayout(new BorderLayout());

        // create table header and tool bar
        String[] header = {"description", "chrom.", "start", "end"};

        this.toolBar = new JToolBar();

        // create tableBookmark for bookmarks
        tableModel = new BookmarkTableModel(header, header.length);

        // Drag is enabled and a LocationTableTransferHandler is installed, so rows can be dragged
        // out of the table.
        this.tableBookmark = new CustomLocationTable(tableModel);
        tableBookmark.setDragEnabled(true);
        tableBookmark.setColumnSelectionAllowed(false);
        tableBookmark.setTransferHandler(new LocationTableTransferHandler());

        JScrollPane scrollPane = new JScrollPane(tableBookmark);
        scrollPane.setPreferredSize(new Dimension(100, 200));

        // create text field
        this.textFilter = new JTextField();

        // create load button
        ImageIcon icon = IconFactory.createImageIcon(EnumIcons.LOAD, "Load bookmarks");
        this.loadButton = new JButton(icon);
        loadButton.setToolTipText(icon.getDescription());

        // create save button
        icon = IconFactory.createImageIcon(EnumIcons.EXPORT, "Save bookmarks");
        this.saveButton = new JButton(icon);
        saveButton.setToolTipText(icon.getDescription());

        // create add button
        this.addButton = getButtonAddInstance();

        // create remove button
        icon = IconFactory.createImageIcon(EnumIcons.REMOVE, "Delete bookmarks");
        this.removeButton = new JButton(icon);
        removeButton.setToolTipText(icon.getDescription());
        // Starts disabled; linkTableAndButton enables it whenever at least one row is selected.
        removeButton.setEnabled(false);


        // create download button
        icon = IconFactory.createImageIcon(EnumIcons.GO_BOTTOM, "Download data for all bookmarks");
        this.downloadButton = new JButton(icon);
        downloadButton.setToolTipText(icon.getDescription());

        // setup layout
        toolBar.add(loadButton);
        toolBar.add(saveButton);
        toolBar.add(addButton);
        toolBar.add(removeButton);
        toolBar.addSeparator();
        toolBar.add(downloadButton);

        //create table filter
        CustomTableFilter textFilter = new CustomTableFilter(tableBookmark);

        add(toolBar, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        add(textFilter, BorderLayout.SOUTH);

        //Download manager
        this.downloadManager = new DownloadManager(tableBookmark);

        // link button and table
        linkTableAndButton(this.tableBookmark, this.removeButton);

        // listens to add button
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Without a chromosome selection there is no range to bookmark, so the click is
                // ignored.
                if (currenLocation == null) {
                    return;
                }
                Locations locations = new Locations();
                locations.add(currenLocation);
                // The row is not added here: this panel receives its own ADD event through the
                // observer and appends it in addBookmarks, as do any other bookmark listeners.
                BookmarkEventObserver.getObserver().fireBookmarkEvent(this, EnumBookmarkModification.ADD, locations);
            }
        });

        // listens to save button
        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // The chooser is shared, so the selection mode is set again on each use rather
                // than relying on its previous state.
                JFileChooser fc = Utils.getSharedfilechooser();
                fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                int returnVal = fc.showSaveDialog(GUIBuilder.getFrame());

                // Cancelling the dialog writes nothing; write errors are shown to the user instead
                // of propagating.
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File file = fc.getSelectedFile();

                    try {
                        saveBookmarks(file);
                    } catch (IOException ex) {
                        Utils.displayDetailedMessage("Error, cannot save file", ex);
                    }
                }
            }
        });

        // listens to load button
        loadButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JFileChooser fc = Utils.getSharedfilechooser();
                fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fc.setMultiSelectionEnabled(false);

                int returnVal = fc.showOpenDialog(GUIBuilder.getFrame());

                if (returnVal == JFileChooser.APPROVE_OPTION) {

                    try {
                        // Catching Exception also reports the NumberFormatException or
                        // ArrayIndexOutOfBoundsException that loadBookmarks throws on a malformed
                        // line.
                        AbstractFile file = new AbstractFile(fc.getSelectedFile().getPath(), false);
                        loadBookmarks(file);
                    } catch (Exception ex) {
                        Utils.displayDetailedMessage("Error, cannot load file", ex);
                    }
                }
            }
        });

        // listens to remove button
        removeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                removeSelectedBookmarks();
            }
        });

        //listens to download button
        downloadButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                downloadData();
            }
        });

        // listens to double click on table
        tableBookmark.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only a left double click navigates; getSelectedRow is a view index, which
                // matches getLocationAtRow because it reads through the JTable.
                if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                    int selectedRow = tableBookmark.getSelectedRow();
                    if (selectedRow > -1) {
                        ActionFactory.getManager().getActionGoToGene().goToLocation(getLocationAtRow(selectedRow));
                    }
                }
            }
        });

        // listens to table change
        tableModel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                // Event columns are model indexes, hence the conversion. The fireTableDataChanged
                // calls in addBookmarks and removeSelectedBookmarks report ALL_COLUMNS (-1), so
                // they never match and no MODIFY is fired for them.
                if (e.getType() == TableModelEvent.UPDATE && e.getColumn() == tableBookmark.convertColumnIndexToModel(descriptionIndexTable)) {
                    // inform listeners
                    int rowIndex = tableBookmark.convertRowIndexToView(e.getFirstRow());
                    Location location = getLocationAtRow(rowIndex);
                    BookmarkEventObserver.getObserver().fireBookmarkEvent(this, EnumBookmarkModification.MODIFY, new Locations(location));
                }
            }
        });

        // listens to text filter field
        this.textFilter.getDocument().addDocumentListener(

                new DocumentListener() {
                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        // Every edit of the text rebuilds the filter from scratch, so insert,
                        // remove and attribute changes all behave the same.
                        filter();
                    }

                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        filter();
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        filter();
                    }
                }
        );

        // observer
        ChromosomeSelectionObserver.getObserver().addChromosomeSelectionListener(this);
        BookmarkEventObserver.getObserver().addBookmarkListener(this);

    }

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Manages a chromosome selection event
     *
     * @param event chromosome selection event
     */
    @Override
    public void chromosomeSelection(ChromosomeSelectionEvent event) {
        // get the current location
        this.currenLocation = new Location("", event.getChromosomeID(), event.getFrom(), event.getTo());
    }

    /**
     * Manages a bookmark event.
     *
     * @param event bookmark event
     */
    @Override
    public void bookmarkEvent(BookmarkEvent event) {
        // Locations may hold any number of ranges; each case handles the whole collection.
        Locations locations = event.getLocations();

        switch (event.getModification()) {
            // ADD events from any source, including this panel's own add button and file loading,
            // append rows here.
            case ADD:
                addBookmarks(locations);
                break;
            // The table is not touched on REMOVE: rows removed in this panel are deleted before
            // the event is fired.
            case REMOVE:
                // nothing to do
                break;
            // SELECT highlights matching rows without changing the table's contents.
            case SELECT:
                selectLocation(locations);
                break;
            // MODIFY falls through to default and is a no-op; the edited description is already in
            // the table.
            case MODIFY:
                // nothing to do

            default:
                break;
        }
    }

    /**
     * Get bookmark in row<code>rowIndex</code>.
     *
     * @param rowIndex row index
     * @return the current location.
     */
    private Location getLocationAtRow(int rowIndex) {

        // Reads through the JTable, so rowIndex must be a view row, after sorting and filtering.
        // Start and end are parsed from their text form and throw NumberFormatException if not
        // integers.
        String id = String.valueOf(this.tableBookmark.getValueAt(rowIndex, descriptionIndexTable));
        int from = Integer.parseInt(String.valueOf(this.tableBookmark.getValueAt(rowIndex, fromIndexTable)));
        int to = Integer.parseInt(String.valueOf(this.tableBookmark.getValueAt(rowIndex, toIndexTable)));
        String chromID = String.valueOf(this.tableBookmark.getValueAt(rowIndex, chromIndexTable));

        return new Location(id, chromID, from, to);
    }


    /**
     * Show <code>locations</code> in the table
     *
     * @param locations list of locations
     */
    private void selectLocation(Locations locations) {

        // remove old selection
        tableBookmark.clearSelection();

        // brute force
        for (Location location : locations) {
            // Brute-force scan: for each location every visible row is compared on chromosome,
            // start and end (the description is ignored), so cost grows with locations times rows.
            // Rows hidden by the filter cannot be selected.
            for (int i = 0; i < tableBookmark.getRowCount(); i++) {

                int from = Integer.parseInt(String.valueOf(tableBookmark.getValueAt(i, fromIndexTable)));
                int to = Integer.parseInt(String.valueOf(tableBookmark.getValueAt(i, toIndexTable)));
                String chromID = String.valueOf(tableBookmark.getValueAt(i, chromIndexTable));

                if (location.getFrom() == from && location.getTo() == to && location.getChromosome().equals(chromID)) {
                    tableBookmark.addRowSelectionInterval(i, i);
                    // Only the first matching row per location is selected; duplicate rows further
                    // down stay unselected.
                    break;
                }
            }
        }
    }

    /**
     * Add a collection of bookmarks into the table.
     *
     * @param locations collection of locations
     */
    private void addBookmarks(Locations locations) {
        // Each location becomes one new row; fireTableDataChanged runs after every location, not
        // once at the end.
        for (Location location : locations) {

            // add bookmark into the table and model
            int rowIndex = tableModel.getRowCount();

            // A null id leaves the description cell unwritten.
            if (location.getId() != null)
                tableModel.addValueAt(location.getId(), rowIndex, tableBookmark.convertColumnIndexToModel(descriptionIndexTable));
            tableModel.addValueAt(location.getFrom(), rowIndex, tableBookmark.convertColumnIndexToModel(fromIndexTable));
            tableModel.addValueAt(location.getTo(), rowIndex, tableBookmark.convertColumnIndexToModel(toIndexTable));
            tableModel.addValueAt(location.getChromosome(), rowIndex, tableBookmark.convertColumnIndexToModel(chromIndexTable));

            tableModel.fireTableDataChanged();
        }
    }

    /**
     * Remove all bookmarks.
     */
    public void removeAllBookmarks() {
        // getRowCount is the view count, so with a filter active only the visible rows are
        // selected and removed; hidden rows stay.
        if (tableBookmark.getRowCount() > 0) {
            tableBookmark.setRowSelectionInterval(0, tableBookmark.getRowCount() - 1);
            removeSelectedBookmarks();
        }
    }

    /**
     * Remove selected bookmarks.
     */
    private void removeSelectedBookmarks() {
        // With nothing selected no REMOVE event is fired.
        if (tableBookmark.getSelectedRowCount() > 0) {

            // get selection
            int[] selectedRows = tableBookmark.getSelectedRows();
            Locations locations = new Locations();

            // remove selected rows
            for (int i = selectedRows.length - 1; i >= 0; i--) {
                int selectedRow = selectedRows[i];

                // get values
                String id = String.valueOf(tableBookmark.getValueAt(selectedRow, descriptionIndexTable));
                String chromID = String.valueOf(tableBookmark.getValueAt(selectedRow, chromIndexTable));
                int from = Integer.parseInt(String.valueOf(tableBookmark.getValueAt(selectedRow, fromIndexTable)));
                int to = Integer.parseInt(String.valueOf(tableBookmark.getValueAt(selectedRow, toIndexTable)));
                locations.add(new Location(id, chromID, from, to));

                // remove rows
                tableModel.removeRow(tableBookmark.convertRowIndexToModel(selectedRow));
            }

            tableModel.fireTableDataChanged();

            // inform listeners
            BookmarkEventObserver.getObserver().fireBookmarkEvent(this, EnumBookmarkModification.REMOVE, locations);
        }
    }

    /**
     * Download the data of all the visible bookmarks
     */
    private void downloadData() {

        // Runs only when the chromosome-and-tracks panel reports isOneStreaming; otherwise the
        // button does nothing.
        if (Viewer.getDesktop().getPanelChromosomeAndTracks().isOneStreaming()) {

            List<Location> locations = new ArrayList<Location>();

            // Only visible rows are collected, in view order, so list indexes equal view rows when
            // DownloadManager selects them.
            for (int i = 0; i < tableBookmark.getRowCount(); i++) {

                // get values
                int from = Integer.parseInt(String.valueOf(tableBookmark.getValueAt(i, fromIndexTable)));
                int to = Integer.parseInt(String.valueOf(tableBookmark.getValueAt(i, toIndexTable)));
                String chromID = String.valueOf(tableBookmark.getValueAt(i, chromIndexTable));
                String id = String.valueOf(tableBookmark.getValueAt(i, descriptionIndexTable));

                locations.add(new Location(id, chromID, from, to));
            }

            // The expected event count is read once per run and applies to every location in it.
            downloadManager.setNbrEvents(Viewer.getDesktop().getPanelChromosomeAndTracks().getExpectedNumberUpdateEvents());
            downloadManager.setLocations(locations);
            downloadManager.startDownload();
        }
    }

    /**
     * Show only the filtered bookmarks.
     */
    private void filter() {

        // A new sorter replaces the previous one on each call, so sort order set by the user is
        // dropped whenever the filter text changes.
        TableRowSorter<AbstractTableModel> sorter = new TableRowSorter<AbstractTableModel>(tableModel);
        RowFilter<AbstractTableModel, Object> rf = null;

        // add filter
        tableBookmark.setRowSorter(sorter);

        //If current expression doesn't parse, don't update.
        try {
            // The regex is matched as a substring (find) against every column: "chr1" keeps any
            // row with chr1 in any cell, and empty text keeps all rows.
            rf = RowFilter.regexFilter(this.textFilter.getText());
        } catch (PatternSyntaxException e) {
            // The sorter is already installed without a filter, so an invalid pattern such as "["
            // shows all rows.
            return;
        }
        sorter.setRowFilter(rf);
    }

    /**
     * Save the bookmarks to a file.
     *
     * @param file file
     * @throws IOException
     */
    private void saveBookmarks(File file) throws IOException {

        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file));

            // Writes only the visible rows, in view order, as chromosome, start, end, description,
            // e.g. "chr2\t500\t900\tmy site".
            for (int i = 0; i < tableBookmark.getRowCount(); i++) {

                // get values
                String description = String.valueOf(tableBookmark.getValueAt(i, descriptionIndexTable));
                String from = String.valueOf(tableBookmark.getValueAt(i, fromIndexTable));
                String to = String.valueOf(tableBookmark.getValueAt(i, toIndexTable));
                String chromID = String.valueOf(tableBookmark.getValueAt(i, chromIndexTable));

                writer.write(chromID + separator + from + separator + to + separator + description);
                writer.newLine();
                writer.flush();
            }
            writer.close();

        } finally {
            // Reached on both the normal and the error path, so the writer is handed to
            // Utils.close even when an exception skips the explicit close.
            Utils.close(writer);
        }
    }

    /**
     * Load the bookmarks from a file.
     *
     * @param file file
     * @throws IOException
     */
    public void loadBookmarks(AbstractFile file) throws IOException {
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(file.getNewBufferReader());

            String line = null;

            // The loaded bookmarks are added with an ADD event, as every other bookmark is, so
            // they are appended to the table and marked on the chromosomes.
            Locations locations = new Locations();
            // Every line must hold at least chromosome, start and end; an empty or short line
            // throws ArrayIndexOutOfBoundsException and a non-integer start or end throws
            // NumberFormatException, which abort the whole load since nothing is fired until the
            // loop ends.
            while ((line = reader.readLine()) != null) {
                String[] tokens = line.split(separator);

                String description = "NA";
                // A line with only three fields gets the description "NA".
                if (tokens.length > descriptionIndexFile) {
                    description = String.valueOf(tokens[descriptionIndexFile]);
                }

                locations.add(new Location(description, String.valueOf(tokens[chromIndexFile]),
                        Integer.valueOf(tokens[fromIndexFile]), Integer.valueOf(tokens[toIndexFile])));
            }

            // One ADD event carries the whole file, so listeners see a single addition.
            BookmarkEventObserver.getObserver().fireBookmarkEvent(this, EnumBookmarkModification.ADD, locations);

        } finally {
            Utils.close(reader);
        }
    }

    /**
     * Bind <code>table</code> and <code>button</code>. Button is enable only when
     * table contains selected rows.
     *
     * @param table  table to watch
     * @param button button to configure
     */
    static final void linkTableAndButton(final JTable table, final JButton button) {
        table.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                        // Intermediate events during a mouse drag are skipped; the button state is
                        // set once the selection settles.
                        if (!e.getValueIsAdjusting()) {
                            if (table.getSelectedRowCount() > 0) {
                                button.setEnabled(true);
                            } else {
                                button.setEnabled(false);
                            }
                        }
                    }
                }
        );
    }


    /**
     * Create a new instance of add button.
     *
     * @return a configured button add.
     */
    static final JButton getButtonAddInstance() {
        // Each call builds a fresh button with no listener attached; callers add their own action.
        ImageIcon icon = IconFactory.createImageIcon(EnumIcons.ADD, "Add bookmark");
        JButton addButton = new JButton(icon);
        addButton.setToolTipText(icon.getDescription());

        return addButton;
    }

    /**
     * Manages the download of the data for all the visible rows
     */
    private class DownloadManager implements TrackPropertyModifiedListener {
        /**
         * Created anew for each run and disposed in clean.
         */
        private DialogProgress dialog;
        private final JTable table;
        /**
         * Number of stream updates to count per location before moving to the next one.
         */
        private int nbrExpectedEvents;
        /**
         * Running total of stream updates for the current location, reset to zero before each
         * advance and in clean.
         */
        private int trackCount;
        private List<Location> locations;
        /**
         * Index of the next location to request; startDownload sets it to 1 after requesting the
         * first.
         */
        private int cursor;
        /**
         * Set by the cancel button.
         */
        private boolean stop;
        /**
         * Gates trackPropertyModified: events arriving outside a run are ignored.
         */
        private boolean running;

        /**
         * Constructor
         *
         * @param table table showing the locations to download
         */
        private DownloadManager(final JTable table) {
            super();
            this.locations = new ArrayList<Location>();
            this.table = table;
            // The listener stays registered for the panel's lifetime; between runs events are
            // dropped by the running check.
            TrackPropertyModifiedObserver.getObserver().addTrackPropertyModifiedListener(this);
        }


        /**
         * Starts the display of the first location
         */
        private void startDownload() {

            // An empty list starts nothing and opens no dialog.
            if (!locations.isEmpty()) {
                running = true;
                stop = false;
                dialog = new DialogProgress(GUIBuilder.getFrame());
                // Modeless, so the rest of the interface keeps taking input during the run.
                dialog.setModalityType(Dialog.ModalityType.MODELESS);
                dialog.getButtonCancel().addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Cancel ends the run at once: when every range is fetched already, no
                        // track property event comes to end it.
                        stop = true;
                        clean();
                    }
                });
                dialog.display();

                // Column selection is turned off so setRowSelectionInterval highlights whole rows;
                // clean turns it back on.
                table.setColumnSelectionAllowed(false);
                table.setRowSelectionAllowed(true);

                cursor = 0;
                // The first range is requested at once; the rest are driven by track events
                // through nextLocation.
                download(locations.get(cursor), cursor);
                cursor++;
            }
        }

        /**
         * Downloads the data of a location
         *
         * @param location the location to download
         * @param index    the index of the location in the list
         */
        private void download(Location location, int index) {
            // Percentage of locations already requested, e.g. index 2 of 8 gives 25; the first
            // request shows 0.
            int progress = (int) ((float) index / (float) locations.size() * 100f);
            dialog.setProgress(progress);
            // index is a view row because the list was built from the visible rows in order.
            table.setRowSelectionInterval(index, index);
            // The panel's own chromosomeSelection handler also receives this event, so
            // currenLocation follows the download.
            ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, location, false, false, false);
        }


        @Override
        public void trackPropertyModified(TrackPropertyModifiedEvent event) {
            if (!running) {
                return;
            }
            // A pending stop ends the run on the next event.
            if (stop) {
                clean();
                return;
            }
            EnumTrackProperty trackProperty = event.getProperty();

            // Other track properties are ignored. An Integer value counts as that many updates,
            // anything else as one; e.g. with three expected, values 2 then 1 reach 3 and advance.
            if (trackProperty == EnumTrackProperty.STREAM_DATA_UPDATED) {
                if (event.getValue() instanceof Integer) {
                    trackCount += (Integer) event.getValue();
                } else {
                    trackCount++;
                }

                if (trackCount >= nbrExpectedEvents) {
                    // Reset before advancing so the next location starts counting from zero.
                    trackCount = 0;
                    nextLocation();
                }
            }
        }

        /**
         * Iterate to the next location
         */
        private void nextLocation() {
            // With one location, startDownload has requested it already: its update ends the run.
            if (cursor >= locations.size()) {
                // Reached when the last location was requested already, so its update finishes the
                // run.
                clean();
            } else {
                Location location = locations.get(cursor);
                download(location, cursor);
                cursor++;
                // When the location just requested is the last one, the run ends here and its
                // later update events are ignored because running is false.
                if (cursor >= locations.size()) {
                    clean();
                }
            }
        }

        /**
         * Clean after the end of the process.
         */
        private void clean() {
            // running goes false first so any event arriving afterwards is dropped.
            running = false;
            dialog.dispose();
            table.setColumnSelectionAllowed(true);
            table.setRowSelectionAllowed(true);
            cursor = 0;
            trackCount = 0;
            // Clears the list given to setLocations; downloadData builds a new one for each run.
            locations.clear();
        }

        /**
         * @param locations the locations to set
         */
        private void setLocations(List<Location> locations) {
            // The list is kept by reference, and clean empties that same list.
            this.locations = locations;
        }

        /**
         * @param nbrEvents the number of expected events to wait
         */
        private void setNbrEvents(int nbrEvents) {
            // Threshold compared against trackCount for each location.
            this.nbrExpectedEvents = nbrEvents;
        }
    }


}
