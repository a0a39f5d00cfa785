/*
 * Builds a two-tab dialog: one tab lists the tracks to export and takes a target directory, the
 * other is the slicing panel inherited from DialogReporting. Save is enabled only after the
 * chooser returns an existing directory. Saving fills the report and then runs a SwingWorkerExport
 * in the background. The dialog listens for that worker's DONE state to report success or failure.
 */
package ch.braridor.viewer.gui.export;

import ch.braridor.viewer.enums.EnumIcons;
import ch.braridor.viewer.factories.IconFactory;
import ch.braridor.viewer.gui.reporting.DialogReporting;
import ch.braridor.viewer.gui.reporting.WrapperSlices;
import ch.braridor.viewer.gui.tracks.IExportable;
import ch.braridor.viewer.gui.tracks.ISlicer;
import ch.braridor.viewer.utils.Utils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

import pagelayout.CellGrid;
import pagelayout.Column;
import pagelayout.GridRows;

/**
 * Handles the file choosing, several settings such as report and save the tracks to a selected file.
 */
public class DialogExport extends DialogReporting implements PropertyChangeListener {

    private static final long serialVersionUID = -603499183599150987L;
    private static final String DIALOG_NAME = "Export";
    private final String fileChooserText = "Select directory where file(s) will be saved";

    /**
     * This is the same list object the action holds, and the worker receives it too.
     */
    private List<IExportable> tracks;

    private SwingWorkerExport swingWorkerExport;

    private final JTabbedPane tabbedPane;
    private final JPanel panelDetails;
    private JFileChooser fc;

    private final JTextArea textArea;
    private final JTextField textField;
    private final JButton buttonFileChooser;

    public DialogExport(JFrame frame, List<IExportable> tracks, List<ISlicer> slicers) {
        super(frame, DIALOG_NAME, slicers);

        this.tracks = tracks;

        this.panelDetails = new JPanel();
        this.tabbedPane = new JTabbedPane();
        this.tabbedPane.add("Details", this.panelDetails);
        this.tabbedPane.add("Make slices", this.getPanelReporting());

        // Text area
        this.textArea = new JTextArea(10, 20);
        // The text is built once here, so later changes to the track list are not shown.
        this.textArea.setText(this.generateList());
        this.textArea.setEditable(false);
        final JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setBorder(BorderFactory.createTitledBorder("Following tracks will be exported"));

        // Text field
        this.textField = new JTextField();
        this.textField.setText(this.fileChooserText);
        this.textField.setEditable(false);

        // Button
        this.buttonFileChooser = new JButton(IconFactory.createImageIcon(EnumIcons.LOAD, "Icon to load files"));

        // Save is disabled here so the save branch below cannot run before the chooser branch has
        // created fc.
        this.getButtonSave().setEnabled(false);

        // Create grid
        final GridRows grid = new GridRows();
        grid.newRow().add(scrollPane).span(2);
        grid.newRow().add(this.textField).add(this.buttonFileChooser);

        // Generate panel
        final CellGrid cells = grid.createCellGrid();
        final Column column = new Column(2, 1, cells);
        column.setFixedWidth(true, cells);
        column.setFixedHeight(true, cells);
        column.createLayout(this.panelDetails);

        // Add to the dialog
        this.add(this.tabbedPane, BorderLayout.CENTER);
        this.add(this.getPanelButtons(), BorderLayout.SOUTH);

        // Add listener
        this.buttonFileChooser.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getActionCommand().equals(this.buttonFileChooser.getActionCommand())) {
            // A fresh chooser opens in the working directory on each click, so an earlier choice
            // is not pre-selected.
            this.fc = new JFileChooser(System.getProperty("user.dir"));
            this.fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            final int reply = this.fc.showSaveDialog(this);

            // The field is reset first, so a cancelled or rejected choice never leaves an old path
            // on screen while Save is off.
            this.textField.setText(this.fileChooserText);
            if(reply == JFileChooser.APPROVE_OPTION) {
                final File selectedFile = this.fc.getSelectedFile();
                // A name typed into the chooser may not exist, and isDirectory is false for a
                // missing path, so such a name is rejected here.
                if(!selectedFile.isDirectory()) {
                    this.getButtonSave().setEnabled(false);
                    Utils.displayMessage("Please onyl select an existing directory\n" +
                            "where files will be saved", JOptionPane.ERROR_MESSAGE);
                } else {
                    this.textField.setText(selectedFile.getPath());
                    this.getButtonSave().setEnabled(true);
                }

            } else {
                this.getButtonSave().setEnabled(false);
            }

        } else if (e.getActionCommand().equals(this.getButtonSave().getActionCommand())) {
            // Reads the chooser's last selection, which the chooser branch has checked to be an
            // existing directory.
            final File directory = this.fc.getSelectedFile();
            // The report is filled before the slices wrapper is fetched and handed to the worker.
            this.fillReport();
            this.save(directory, this.getWrapperSlices());
        }  else {
            // Commands from neither button go to DialogReporting.
            super.actionPerformed(e);
        }
    }

    private void save(File directory, WrapperSlices slices) {
        this.swingWorkerExport = new SwingWorkerExport(tracks, directory, slices);
        // The listener is attached before execute, so the DONE state change cannot be missed.
        this.swingWorkerExport.addPropertyChangeListener(this);
        this.swingWorkerExport.execute();
        this.swingWorkerExport.displayProgress();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // DONE is reached after normal completion, after an exception in the background task, or
        // after cancellation; get rethrows the last two as ExecutionException or
        // CancellationException.
        if ("state".equals(evt.getPropertyName()) && evt.getNewValue().equals(SwingWorker.StateValue.DONE)) {
            try {
                this.swingWorkerExport.get();
                Utils.displayMessage("Track(s) saved successfully", JOptionPane.INFORMATION_MESSAGE);
            } catch (final Exception e) {
                // In case of exception during background task (not cancellation(s))
                if(!this.swingWorkerExport.isCancelled()) {
                    // A cancelled worker also lands in the catch through get, so the error dialog
                    // appears only when no cancellation was made.
                    Utils.displayDetailedMessage("Error while saving a track", e);
                }
            } finally {
                // Detaches the dialog from the finished worker, since each save creates a new one.
                this.swingWorkerExport.removePropertyChangeListener(this);
            }
        }
    }

    @Override
    public void close() {
        super.close();
        // Only the dialog's reference is dropped; the action keeps its own list.
        this.tracks = null;
    }

    private String generateList() {
        final StringBuilder result = new StringBuilder();
        // Each track becomes one line, "- " plus its toString, and an empty list yields an empty
        // text area.
        for(final IExportable track : this.tracks) {
            result.append("- " + track.toString() + "\n");
        }
        return result.toString();
    }
}
