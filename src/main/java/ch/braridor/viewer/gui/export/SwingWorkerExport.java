package ch.braridor.viewer.gui.export;

import ch.braridor.viewer.data.saver.AbstractSaver;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.actions.SwingWorkerParent;
import ch.braridor.viewer.gui.reporting.WrapperSlices;
import ch.braridor.viewer.gui.tracks.IExportable;

import java.io.File;
import java.util.List;

/**
 * This class handles the background of the export and of the saving of a list of exportable files.
 */
public class SwingWorkerExport extends SwingWorkerParent {

    private final List<IExportable> tracks;
    private final File directory;
    private final WrapperSlices slices;

    public SwingWorkerExport(List<IExportable> tracks, File directory, WrapperSlices slices) {
        super(GUIBuilder.getFrame());
        this.tracks = tracks;
        this.directory = directory;
        this.slices = slices;
    }

    @Override
    protected Object doInBackgroundChild() throws Exception {
        this.save(this.tracks, this.directory, this.slices);
        return null;
    }

    private void save(List<IExportable> tracks, File directory, WrapperSlices slices) throws Exception {
        // An empty list saves nothing. An exception from any saver stops the loop and reaches the
        // dialog through get().
        for(final IExportable track : tracks) {
            this.updateDialog(true, "Saving track: " + track.toString());
            final AbstractSaver saver = track.getSaver(directory, slices);
            saver.save();

            // Stop saving the remaining tracks once a cancellation was requested
            if(this.isCancelling()) {
                return;
            }
        }
    }
}
