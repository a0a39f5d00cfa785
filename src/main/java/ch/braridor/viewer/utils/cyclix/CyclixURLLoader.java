package ch.braridor.viewer.utils.cyclix;

import ch.braridor.viewer.data.format.AbstractFile;
import ch.braridor.viewer.enums.EnumDisplayStatus;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.utils.AbstractURLLoader;
import ch.braridor.viewer.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class handles the data management from CycliX.
 * The data is provided through a file descriptor whose lines are:
 * <ol>
 * <li> the url of the data </li>
 * <li> the category names separated by "," </li>
 * <li> optionally, the display status of each category separated by "," </li>
 * <li> one line per data file, its values separated by "," </li>
 * </ol>
 * The user then selects the files to load in a {@link DialogFileSelection}.
 */
public class CyclixURLLoader extends AbstractURLLoader {

    /**
     * the separator used by the CyclixURLLoader.
     */
    private final String separator = ",";
    /**
     * the separator in cyclix file names between absolute
     * path direcories.
     */
    public static final String cyclixSeparator = "_";
    /**
     * the list of urls which the class gives to the Viewer.
     */
    private List<String> urls;

    /**
     * Set to true once a file selection dialog has been displayed.
     */
    public static boolean hasDescriptor = false;

    /**
     * Constructor the {@link CyclixURLLoader} from an existing 
     * {@link AbstractFile} containing the files and directories
     * to be loaded.
     * @param descriptor the {@link AbstractFile} containing the files
     * and directories to be loaded.
     */
    public CyclixURLLoader(AbstractFile descriptor) {
        super(descriptor);
    }

    /**
     * Returns the list of Files to be read by the Viewer.
     *
     * @return the List of files selected by the user in the DialogFileSelection
     */
    @Override
    public List<String> readFiles() {
        try {
            // The list is reset on every call, so an earlier selection is never returned. Because
            // it is set before anything can throw, the result is never null.
            urls = new ArrayList<String>();
            final Files files = readFromFile(getDescriptor());
            // readFromFile gives null for a descriptor without a url line, category line and at
            // least one more line.
            if (files == null || files.isEmpty()) {
                Utils.displayMessage(GUIBuilder.getFrame(), "Error, no streamed data available from CycliX", 0);
            } else {
                final DialogFileSelection dialog = new DialogFileSelection(GUIBuilder.getFrame(), files, hasDescriptor);
                dialog.getButtonOK().addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        final List<String[]> values = dialog.getElementsFromList();
                        files.modifyFiles(values);
                        // urls is replaced only when OK is pressed. Otherwise the empty list
                        // created above is returned. Arrays.asList gives a fixed-size list, so
                        // callers cannot add to it.
                        urls = Arrays.asList(files.toURLs());
                        dialog.close();
                    }
                });
                dialog.display();
                // This static flag is shared by all instances. Dialogs opened after the first one
                // receive true.
                hasDescriptor = true;
            }
        } catch (IOException e) {
            Utils.displayDetailedMessage("Error, cannot create list of files", e);
        }
        return urls;
    }

    /**
     * Loads the "dataFile" data structure contained inside the descriptor.
     *
     * @param descriptor the descriptor to generate the data structure from.
     *
     * @return the dataFile structure
     * @throws IOException if there is a problem reading the descriptor file
     */
    private Files readFromFile(AbstractFile descriptor) throws IOException {
        Files files = null;
        final BufferedReader reader = descriptor.getNewBufferReader();
        try {
            String line = reader.readLine();
            final String categories = reader.readLine();
            if (line != null && categories != null) {
                //splits the category names
                final String[] categoriesTokens = categories.split(separator);
                String displayStatus[] = new String[categoriesTokens.length];
                // Without a status line, every category defaults to SHOW.
                Arrays.fill(displayStatus, EnumDisplayStatus.SHOW.getValue());
                final String url = line;
                line = reader.readLine();
                if (line != null) {
                    final String[] lineSplit = line.split(separator);
                    // The third line counts as the status line only if its first token is the SHOW
                    // or HIDE value. Otherwise it is read as the first data file. The status array
                    // is then taken as is, so its length can differ from the category count.
                    if (lineSplit[0].equals(EnumDisplayStatus.SHOW.getValue())
                            || lineSplit[0].equals(EnumDisplayStatus.HIDE.getValue())) {
                        displayStatus = lineSplit;
                        line = reader.readLine();
                    } // else no displayStatus line available in the file
                    files = new Files(url, categoriesTokens, displayStatus);
                    // fill up the dataFiles
                    while (line != null) {
                        // String.split drops trailing empty strings, so "a,b,," yields two tokens,
                        // not four.
                        File currentFile = new File(line.split(separator), categoriesTokens.length);
                        files.addFile(currentFile);
                        line = reader.readLine();
                    }
                }
            }
        } finally {
            // The reader is closed even when a read fails. The IOException still reaches
            // readFiles.
            if (reader != null) {
                reader.close();
            }
        }
        return files;
    }

}
