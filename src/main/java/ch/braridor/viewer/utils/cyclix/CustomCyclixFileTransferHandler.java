package ch.braridor.viewer.utils.cyclix;

import ch.braridor.viewer.gui.custom.AbstractFileTransferHandler;
import ch.braridor.viewer.utils.Utils;

import java.io.IOException;
import java.util.List;

/**
 * This class specialises the {@link AbstractFileTransferHandler} for
 * the Cyclix files.
 */
public class CustomCyclixFileTransferHandler extends AbstractFileTransferHandler {

    /**
     * This value is fixed so that serialized instances stay readable when the class changes.
     */
    private static final long serialVersionUID = 3751118867831174201L;

    /**
     * The DialogFileSelection the FileTransferHandler uses
     * to load the files from the drop.
     */
    private final DialogFileSelection dialog;

    /**
     * Constructor taking a DialogFileSelection instance.
     * @param dialog DialogFileSelection instance used to load the files
     * from the drop.
     */
    public CustomCyclixFileTransferHandler(DialogFileSelection dialog) {
        this.dialog = dialog;
    }

    /**
     * Loads the dropped files into the dialog.
     *
     * @param files a List of File instances
     */
    @Override
    protected void doImport(List<java.io.File> files) {
        try {
            // An IOException while loading is shown to the user and not rethrown, so a failed drop
            // still returns normally from doImport.
            dialog.loadFromFiles(files);
        } catch (IOException e) {
            Utils.displayDetailedMessage("Error, cannot load file", e);
        }
    }

}
