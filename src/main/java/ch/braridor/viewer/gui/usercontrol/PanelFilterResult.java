package ch.braridor.viewer.gui.usercontrol;

import ch.braridor.viewer.control.BookmarkEventObserver;
import ch.braridor.viewer.control.DataLoadedEvent;
import ch.braridor.viewer.control.DataLoadedEventListener;
import ch.braridor.viewer.control.DataLoadedObserver;
import ch.braridor.viewer.control.FilterEventListener;
import ch.braridor.viewer.control.FilterEventObserver;
import ch.braridor.viewer.control.FilterResultEvent;
import ch.braridor.viewer.control.GeneSelectionObserver;
import ch.braridor.viewer.control.TrackEventWrapper;
import ch.braridor.viewer.control.TrackSelectedObserver;
import ch.braridor.viewer.data.component.GeneCache;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.Locations;
import ch.braridor.viewer.data.component.WrapperFilterResult;
import ch.braridor.viewer.data.format.AbstractFile;
import ch.braridor.viewer.enums.EnumArgument;
import ch.braridor.viewer.enums.EnumBookmarkModification;
import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.enums.EnumConstants;
import ch.braridor.viewer.enums.EnumIcons;
import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.factories.IconFactory;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.custom.CustomLocationTable;
import ch.braridor.viewer.gui.custom.LocationTableTransferHandler;
import ch.braridor.viewer.gui.custom.component.CustomTable;
import ch.braridor.viewer.gui.custom.component.CustomTableCellRenderer;
import ch.braridor.viewer.gui.custom.component.CustomTableFilter;
import ch.braridor.viewer.gui.custom.component.CustomTextArea;
import ch.braridor.viewer.gui.models.AbstractLocationModel;
import ch.braridor.viewer.gui.models.FilterResultModel;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.IFilterable;
import ch.braridor.viewer.gui.usercontrol.trackmanagement.ActionAddTrack;
import ch.braridor.viewer.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.jcs.access.exception.CacheException;

/**
 * Create a panel that contains the research result, the table and the toolbar buttons.
 * Structure of the object:
 * -> toolbar
 * -> main panel (BorderLayout)
 * ->search results (BorderLayout)
 * -> table results (in Center) + text area (in North)
 * -> filter panel (in South)
 * -> number of results field
 */
public final class PanelFilterResult extends JPanel implements DataLoadedEventListener, FilterEventListener {
    private static final long serialVersionUID = -1529801147132448716L;
    private final int textWidth = 5;
    private final String tooltipCheckbox = "tick this checkbox to display only the results of the research";
    private final String tooltipNumberResults = "number of results";
    private final String tooltipSearch = "Filter";

    private DialogFilter dialogFilter;

    private final JTextArea textArea;
    /**
     * Panel including the results table and the text filter underneath.
     */
    private final JPanel panelResults;
    /**
     * Panel including the text indicate the number of entries.
     */
    private final JPanel panelNumberResults;
    /**
     * Tool bar grouping the buttons.
     */
    private final JToolBar toolbar;
    /**
     * Table displaying each search in a new row.
     */
    private final CustomTable tableResult;
    /**
     * Model for the table of results.
     */
    private final FilterResultModel tableModel;
    /**
     * Button to bookmark the selected rows.
     */
    private final JButton buttonAdd;
    /**
     * Button to import a list of genes (text format, one gene per line)
     */
    private final JButton buttonLoadList;
    /**
     * Button to initiate the search (opening search dialog)
     */
    private final JButton buttonSearch;
    /**
     * Label for the filtering checkbox displayed in the panel.
     */
    private final JLabel labelCheckboxDisplay;
    /**
     * Label for the number of results text field displayed in the panel
     */
    private final JLabel labelNumberResults;
    /**
     * Checkbox to filter the results.
     */
    @Deprecated
    private final JCheckBox checkBoxDisplay;
    /**
     * Text field displaying the number of results.
     */
    private final JTextField textNumberResults;
    /**
     * Text field to filter the results.
     */
    private final JTextField textFilter;

    /**
     * Constructor
     */
    public PanelFilterResult() {
        super();
        //Set the layout
        this.setLayout(new BorderLayout());
        this.textArea = new CustomTextArea(true);
        this.textArea.setEditable(false);
        // The light red background marks the area as a warning about truncated results.
        this.textArea.setBackground(new Color(255, 210, 210));

        //--- CAREFUL: IN CASE OF A REFACTORING THINK TO LOOK FOR THE FOLLOWING WORD IN THIS FILE: <Panel Result Elements> ---
        //Initialise the toolbar
        this.toolbar = new JToolBar();
        this.buttonAdd = PanelBookmark.getButtonAddInstance();
        this.buttonAdd.setEnabled(false);

        //Initialise the panel of results (storing the table plus the different rendering options (un-/checking a checkbox will display/remove the last results;
        //clicking on a column header will order the rows by values in the selected column, etc.))
        this.panelResults = new JPanel(new BorderLayout(5, 5));
        this.panelNumberResults = new JPanel(new FlowLayout(FlowLayout.LEFT));

        //Initialise the table
        this.tableModel = new FilterResultModel();
        this.tableResult = new FilterTable(tableModel);
        // Columns keep the widths set by autoResizeColWidth, and the scroll pane scrolls
        // horizontally instead of squeezing them.
        this.tableResult.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.tableResult.setDragEnabled(true);
        this.tableResult.setTransferHandler(new LocationTableTransferHandler());
        // The row sorter also lets clicking a column header reorder the rows.
        this.tableResult.setAutoCreateRowSorter(true);
        this.tableResult.setRowSelectionAllowed(true);
        this.tableResult.setColumnSelectionAllowed(false);
        // Sort ascending on model column 0, the track, by default. This needs the row sorter
        // created by setAutoCreateRowSorter above; getRowSorter() is null before that call.
        this.tableResult.getRowSorter().toggleSortOrder(0);
        this.tableResult.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        final JScrollPane scrollPane = new JScrollPane(this.tableResult);
        scrollPane.setPreferredSize(new Dimension(100, 200));

        this.buttonLoadList = ButtonFactory.getButton(EnumButtons.OPEN);
        // Loading a list and searching stay disabled until dataLoaded enables them.
        this.buttonLoadList.setEnabled(false);

        //Initialise the buttonSearch
        this.buttonSearch = new JButton(IconFactory.createImageIcon(EnumIcons.SEARCH, this.tooltipSearch));
        this.buttonSearch.setMnemonic(KeyEvent.VK_S);
        this.buttonSearch.setToolTipText(this.tooltipSearch);
        this.buttonSearch.setEnabled(false);

        //Initialise the field displaying the number of results and disable edition to avoid users from trying to write there
        this.textNumberResults = new JTextField(textWidth);
        this.textNumberResults.setToolTipText(tooltipNumberResults);
        this.textNumberResults.setEditable(false);

        //Initialise the label for the checkbox and the numbder of result field
        this.labelCheckboxDisplay = new JLabel("filter display");
        this.labelNumberResults = new JLabel("entries found");
        //Initialise the check box to display or not the filter results
        this.checkBoxDisplay = new JCheckBox(this.labelCheckboxDisplay.getText());
        this.labelCheckboxDisplay.setLabelFor(this.checkBoxDisplay);
        this.checkBoxDisplay.setMnemonic(KeyEvent.VK_D);
        this.checkBoxDisplay.setToolTipText(tooltipCheckbox);

        this.textFilter = new CustomTableFilter(tableResult);

        //Add the label and text field to the corresponding panel
        this.panelNumberResults.add(this.labelNumberResults);
        this.panelNumberResults.add(this.textNumberResults);
        //--- END OF CAREFUL ---

        //Add everything into panels
        this.panelResults.add(scrollPane, BorderLayout.CENTER);
        this.panelResults.add(this.textFilter, BorderLayout.SOUTH);
        //Add buttons to the toolbar
        this.toolbar.add(this.buttonSearch);
        this.toolbar.add(this.buttonLoadList);
        this.toolbar.add(this.buttonAdd);

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(this.panelResults, BorderLayout.CENTER);
        //Add the number of result field
        mainPanel.add(this.panelNumberResults, BorderLayout.SOUTH);

        this.add(this.toolbar, BorderLayout.NORTH);
        this.add(mainPanel, BorderLayout.CENTER);

        PanelBookmark.linkTableAndButton(this.tableResult, this.buttonAdd);

        // <Panel Result Action Listeners>
        //This listener links the button to a function opening the dialog
        this.buttonSearch.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                //Create the dialog
                PanelFilterResult.this.dialogFilter = DialogFilter.getInstance(GUIBuilder.getFrame());
                //Display it
                dialogFilter.display();
            }
        });

        this.buttonAdd.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                int[] selectedRows = tableResult.getSelectedRows();
                Location location;
                Locations locations = new Locations();
                for (int i = 0; i < selectedRows.length; i++) {
                    // Selected rows are view indices, and sorting or the text filter reorders
                    // them. Converting to model indices makes each bookmarked Location match the
                    // row the user actually sees.
                    location = tableModel.getLocationForRow(tableResult.convertRowIndexToModel(selectedRows[i]));
                    locations.add(location);
                }

                BookmarkEventObserver.getObserver().fireBookmarkEvent(this, EnumBookmarkModification.ADD, locations);
            }
        });

        this.buttonLoadList.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                loadList();
            }
        });

        this.tableResult.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                //On double click on a row of the table, go to the corresponding location and pop-up the details
                if (e.getClickCount() == 2) {
                    if (SwingUtilities.isLeftMouseButton(e)) {
                        // getSelectedRow returns -1 when no row is selected, so a double click on
                        // empty space does nothing.
                        int selectedRow = tableResult.getSelectedRow();
                        if (selectedRow > -1) {
                            Location location = tableModel.getLocationForRow(tableResult.convertRowIndexToModel(selectedRow));
                            ActionFactory.getManager().getActionGoToGene().goToLocation(location);
                            TrackEventWrapper[] eventWrappers = new TrackEventWrapper[1];
                            // JTable.getValueAt takes view coordinates, so the row stays
                            // unconverted. Model column 0 holds the track, and it may sit
                            // elsewhere in the view if the user drags columns.
                            AbstractTrack track = (AbstractTrack)tableResult.getValueAt(selectedRow, tableResult.convertColumnIndexToView(FilterResultModel.trackIndexTable));
                            eventWrappers[0] = new TrackEventWrapper(track, 0, 0);
                            //Select the track of the clicked row
                            TrackSelectedObserver.getObserver().fireTrackSelected(this, eventWrappers, 2);
                        }
                    }
                }
            }
        });

        // Selected rows of genes make the gene selection (gene ID vs chromosome ID)
        this.tableResult.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    Map<String, String> geneIDs = new HashMap<String, String>();
                    try {
                        GeneCache geneCache = DataFactory.getData().getGeneCache(DataFactory.getRemoteDataSourceAccess().getCurrentAssemblyVersion());
                        for (int selectedRow : tableResult.getSelectedRows()) {
                            Location location = tableModel.getLocationForRow(tableResult.convertRowIndexToModel(selectedRow));
                            if (geneCache.getDisplayIDs().contains(location.getId())) {
                                geneIDs.put(geneCache.getEnsemblIDFor(location.getId()), location.getChromosome());
                            }
                        }
                    } catch (CacheException c) {
                        Utils.displayDetailedMessage("Error, cannot get data from cache", c);
                    }
                    GeneSelectionObserver.getObserver().fireGeneSelection(geneIDs);
                }
            }
        });

        // Listen to track loaded event
        DataLoadedObserver.getObserver().addDataLoadedListener(this);
        FilterEventObserver.getObserver().addFilterEventListener(this);
        // </Panel Result Action Listeners>
        this.getTableResult().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "GO_TO_GENE");
        this.getTableResult().getActionMap().put("GO_TO_GENE", ActionFactory.getManager().getActionGoToGene());
    }

    @Override
    public void dataLoaded(final DataLoadedEvent event) {
        // Every data-loaded event enables both buttons. Nothing shown here disables them again.
        this.getButtonSearch().setEnabled(true);
        this.getButtonLoadList().setEnabled(true);
        //Create the filter dialog once data is available
        DialogFilter.getInstance(GUIBuilder.getFrame());
    }

    @Override
    public void filterResult(final FilterResultEvent event) {
        // Event types other than RESULT and RESET are ignored.
        switch (event.getType()) {
            case RESULT:
                this.filterResult(event.getResult());
                break;
            case RESET:
                this.resetFilter();
                break;
            default:
        }
    }

    @Override
    public String toString() {
        return "Filter";
    }

    /**
     * Fill in the results panel with the values in wrapperFilterResult.
     * @param wrapperFilterResult Results of the last search (may include several tracks).
     */
    private void filterResult(final WrapperFilterResult wrapperFilterResult) {
        AbstractLocationModel model = this.getTableModel();
        JTable tableResults = this.getTableResult();
        this.formatResult(tableResults, model, wrapperFilterResult);

        // The warning area sits in NORTH only while the limit is reached. Removing it when it is
        // absent has no effect.
        if (wrapperFilterResult.isLimitReached()) {
            // The number shown is getFillingStatus, the count of rows actually displayed.
            this.textArea.setText("Too many results, please narrow down your research. Results limited to first " + wrapperFilterResult.getFillingStatus());
            this.getPanelResults().add(this.textArea, BorderLayout.NORTH);
        } else {
            this.getPanelResults().remove(this.textArea);
        }
        // The layout changes after the panel is shown, so revalidate is needed for the warning to
        // appear or vanish.
        this.getPanelResults().revalidate();
        this.getTextNumberResults().setText(Utils.formatNumber(wrapperFilterResult.getFillingStatus()));
    }

    /**
     * Format the data for displaying the result in the table and naming the columns.
     * @param results Table containing the gene names and their coordinates.
     * @param model The table model
     * @param wrappers Results of the last search.
     */
    private void formatResult(final JTable results, final AbstractLocationModel model, final WrapperFilterResult wrappers) {
        // Rows are sized by getFillingStatus, so the locations across all tracks must add up to
        // exactly that count. More locations overflow the array, and fewer leave null rows at the
        // end.
        Object[][] data = new Object[wrappers.getFillingStatus()][];
        Color[] colors = new Color[data.length];
        int[] coloredRows = new int[data.length];
        int index = 0;
        Color color;
        //For each track, get the corresponding colour and apply it to the corresponding rows of the table
        for (IFilterable wrapper : wrappers.getTracks()) {
            Locations locations = wrappers.getLocationsFor(wrapper);
            if (locations != null) {
                if (locations.getSize() > 0) {
                    // Tracks without a colour of their own get the default track foreground. Both
                    // paths apply the same transparency, 50.
                    color = Utils.setTransparency(AbstractTrack.TRACK_FOREGROUND_COLOR, 50);
                    //Use the track colour if it has one
                    if (wrapper.getDisplayableColor() != null) {
                        color = Utils.setTransparency(wrapper.getDisplayableColor(), 50);
                    }

                    for (Location location : locations) {
                        data[index] = new Object[model.getNumberColumns()];
                        //put the track
                        data[index][FilterResultModel.trackIndexTable] = wrapper;
                        //put the location Id
                        data[index][model.getDescriptionIndex()] = location.getId();
                        //put the chromosome
                        data[index][model.getChromosomeIndex()] = location.getChromosome();
                        data[index][model.getFromindex()] = String.valueOf(location.getFrom());
                        data[index][model.getToIndex()] = String.valueOf(location.getTo());

                        colors[index] = color;
                        // Each row maps to itself, so colors[i] is the colour of row i in the
                        // order it was filled, grouped by track.
                        coloredRows[index] = index;
                        index++;
                    }
                }
            }
        }
        model.setData(data);
        // Without this event the table neither repaints nor re-sorts the new data.
        model.fireTableDataChanged();

        //Attribution of the colours to the different rows depending on their track
        CustomTableCellRenderer tableCellRenderer = new CustomTableCellRenderer(colors, coloredRows);
        // The shared renderer is installed for both Object and Number column classes, so every
        // cell gets its row colour.
        results.setDefaultRenderer(Object.class, tableCellRenderer);
        results.setDefaultRenderer(Number.class, tableCellRenderer);

        //Resize the columns to fit the data
        if (data.length > 0) {
            Utils.autoResizeColWidth(results, true, true);
        }
    }

    private void loadList() {
        JFileChooser fc = Utils.getSharedfilechooser();
        int result = fc.showOpenDialog(GUIBuilder.getFrame());
        if (result == JFileChooser.APPROVE_OPTION) {
            File fileList = fc.getSelectedFile();
            String genes;
            try {
                // readGenes returns null for a missing file. That leaves GENE_LIST null, so
                // useGeneList() is false afterwards.
                genes = readGenes(fileList.getPath());
                EnumArgument.GENE_LIST.setValue(genes);
                ActionAddTrack.useGeneList();
            } catch (Exception e) {
                Utils.displayDetailedMessage("Error, cannot read gene list file", e);
            }
        }
    }

    /**
     * Reset Filter and retrieve full gene list, if available.
     */
    public void resetFilter() {
        // When a gene list has been loaded, a reset re-applies that list instead of emptying the
        // table.
        if (this.useGeneList()) {
            this.filterFromList();
        } else {
            //Remove the area displaying the warning about the results limit
            this.getPanelResults().remove(this.textArea);
            this.getPanelResults().revalidate();
            //Clear the table
            this.getTableModel().setData(new Object[0][0]);
            this.getTableModel().fireTableDataChanged();
            //Remove the number of results
            this.getTextNumberResults().setText("");
        }
    }

    private boolean useGeneList() {
        if (EnumArgument.GENE_LIST.getValue() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Filter the table selecting rows containing ids occurring in a input file.
     */
    private void filterFromList() {
        //Store the ids of the gene selected by the user (if any)
        String[] geneInternalIDs = EnumArgument.GENE_LIST.getValue().split(EnumConstants.FILE_SEPARATOR.getValue());
        //Perform the filter
        try {
            // The HashSet drops duplicate ids, and the list order is lost.
            this.filter(new HashSet<String>(Arrays.asList(geneInternalIDs)));
        } catch (CacheException e1) {
            Utils.displayDetailedMessage("Error, cannot build table with list of genes", e1);
        }
    }

    /**
     * Filter the data using geneIDVs.
     *
     * @param geneIDVs List of gene ids isd.
     * @throws org.apache.jcs.access.exception.CacheException
     */
    public void filter(final Set<String> geneIDVs) throws CacheException {
        DialogFilter.getInstance(GUIBuilder.getFrame()).filter(geneIDVs);
    }

    /**
     * @return the panelResults
     */
    public JPanel getPanelResults() {
        return this.panelResults;
    }

    /**
     * @return the tableResult
     */
    public JTable getTableResult() {
        return this.tableResult;
    }

    /**
     * @return the tableModel
     */
    public AbstractLocationModel getTableModel() {
        return this.tableModel;
    }

    /**
     * @return the buttonSearch
     */
    public JButton getButtonSearch() {
        return this.buttonSearch;
    }

    /**
     * @return the buttonLoadList
     */
    public JButton getButtonLoadList() {
        return this.buttonLoadList;
    }

    /**
     * @return the textNumberResults
     */
    public JTextField getTextNumberResults() {
        return this.textNumberResults;
    }

    /**
     * @return the textFilter
     */
    public JTextField getTextFilter() {
        return this.textFilter;
    }

    /**
     * Load the Gene names from a file. One gene per line.
     *
     * @param path          Provide the path of the file you wan to open.
     * @return the List of genes as a String separated by the file separator constant, or null if the file does not exist
     * @throws java.io.IOException
     */
    public static final String readGenes(String path) throws IOException, URISyntaxException {
        AbstractFile geneFile = new AbstractFile(path, false);
        String result = null;
        StringBuilder temp = null;
        BufferedReader br = null;
        if (geneFile.fileExists()) {
            try {
                temp = new StringBuilder();
                br = new BufferedReader(geneFile.getNewBufferReader());
                String line = null;
                //Skip the first line (header) and consider only the first whitespace-separated field of each following line
                line = br.readLine();
                while ((line = br.readLine()) != null) {
                    // Splitting on single whitespace characters keeps only the first field, so "g1
                    // chr1 100" gives "g1". A line starting with whitespace yields an empty first
                    // token.
                    String[] tokens = line.split("\\s");
                    temp.append(tokens[0]).append(EnumConstants.FILE_SEPARATOR.getValue());
                }
                // This drops the trailing separator and assumes it is one character long. If the
                // file is empty or has only a header, nothing was appended and nothing is dropped.
                if (temp.length() > 0) {
                    temp.deleteCharAt(temp.length() - 1);
                }
            } finally {
                // The finally block closes the reader even when reading throws.
                if (br != null) {
                    br.close();
                }
            }
            result = temp.toString();
        }
        return result;
    }


    /**
     * Class extending CustomLocationTable.
     * It overrides getLocationForRow to build a Location from the displayed columns of the table.
     */
    private class FilterTable extends CustomLocationTable {
        //unique identifier
        private static final long serialVersionUID = 1L;

        /**
         * Default constructor.
         *
         * @param tableModel
         */
        public FilterTable(final FilterResultModel tableModel) {
            super(tableModel);
        }

        /**
         * Extract and return a Location lying at row corresponding to <code>index</code>.
         *
         * @param index         Index of the row from which we want to extract a Location instance.
         * @return  Location instance.
         */
        @Override
        public Location getLocationForRow(final int index) {
            // Index and column numbers are view coordinates, as JTable.getValueAt reads them.
            // Columns 1 to 4 must show id, chromosome, from and to in that order.
            String id = String.valueOf(this.getValueAt(index, 1));
            String chromID = String.valueOf(this.getValueAt(index, 2));
            // From and to are stored as strings by formatResult, so they are parsed back. A
            // non-numeric cell throws NumberFormatException.
            int from = Integer.valueOf(String.valueOf(this.getValueAt(index, 3)));
            int to = Integer.valueOf(String.valueOf(this.getValueAt(index, 4)));
            return new Location(id, chromID, from, to);
        }
    }
}
