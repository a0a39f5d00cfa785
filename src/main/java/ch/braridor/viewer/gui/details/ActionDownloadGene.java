/*
 * Lets the user download gene data for the whole genome of the current assembly version. A click
 * checks the gene cache, and if it already holds entries the user must confirm before anything
 * happens. download then empties the cache, builds one location per chromosome covering its full
 * length and starts a SwingWorkerLoadGeneInfo with this action as its property listener. When that
 * worker reaches DONE without being cancelled, the last chromosome selection remembered from the
 * selection observer is fired again. The worker field is shared by download, launchGeneDownload
 * and propertyChange.
 */
package ch.braridor.viewer.gui.details;

import ch.braridor.viewer.control.ChromosomeSelectionEvent;
import ch.braridor.viewer.control.ChromosomeSelectionEventListener;
import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.control.DataLoadedEvent;
import ch.braridor.viewer.control.DataLoadedEventListener;
import ch.braridor.viewer.control.DataLoadedObserver;
import ch.braridor.viewer.data.component.GeneCache;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.actions.ActionLoadParent;
import ch.braridor.viewer.gui.actions.SwingWorkerLoadGeneInfo;
import ch.braridor.viewer.utils.Utils;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

public class ActionDownloadGene extends ActionLoadParent implements DataLoadedEventListener,
        PropertyChangeListener, ChromosomeSelectionEventListener {

    private static final long serialVersionUID = 7612357825548289469L;
    /**
     * Worker of the most recent download, set by launchGeneDownload and read by propertyChange
     * when the DONE event arrives.
     */
    private SwingWorkerLoadGeneInfo swingWorkerLoadGeneInfo;
    /**
     * Last selection received from the chromosome selection observer; it stays null until the
     * first selection event arrives.
     */
    private ChromosomeSelectionEvent chromosomeSelectionEvent;


    public ActionDownloadGene(JFrame parentFrame, String text, String description, int mnemonic) {
        super(parentFrame, text, null);

        // Registering with both observers keeps the remembered selection current and lets
        // dataLoaded enable this action.
        ChromosomeSelectionObserver.getObserver().addChromosomeSelectionListener(this);
        DataLoadedObserver.getObserver().addDataLoadedListener(this);

        putValue(SHORT_DESCRIPTION, description);
        putValue(MNEMONIC_KEY, mnemonic);

    }


    @Override
    public void chromosomeSelection(ChromosomeSelectionEvent event) {
        this.chromosomeSelectionEvent = event;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {

            // The cache is taken for the current assembly version, the same version that download
            // later clears.
            GeneCache geneCache = DataFactory.getData().getGeneCache(DataFactory.getRemoteDataSourceAccess().getCurrentAssemblyVersion());

            if (geneCache.getSize() > 0) {
                // A non-empty cache needs explicit confirmation; Cancel or closing the dialog
                // leaves the cache as it is and starts no worker.
                int answer = JOptionPane.showConfirmDialog(getParentFrame(), "Warning, gene cache is not empty, download again?",
                        "Gene cache not empty", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
                if (answer == JOptionPane.OK_OPTION) {
                    // forceDownload must be true here because download otherwise returns at once
                    // for a non-empty cache.
                    download(this, geneCache, true);
                }
            } else {
                download(this, geneCache, false);
            }
        } catch (Exception ex) {
            // Any exception, such as a headless environment or a malformed URL from the connection
            // check, is shown in a dialog instead of being propagated.
            Utils.displayDetailedMessage(getParentFrame(), "Error, something bad happened while downloading genes", ex);
        }

    }


    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the worker's state change to DONE is handled; other property changes, such as
        // progress, fall through.
        if ("state".equals(evt.getPropertyName())&& evt.getNewValue().equals(SwingWorker.StateValue.DONE)) {

            if (!swingWorkerLoadGeneInfo.isCancelled()) {
                try {
                    // execute actions to do at the end of the task
                    int geneNumber = (Integer) swingWorkerLoadGeneInfo.get();

                    // The remembered location and whole-chromosome flag are sent back through the
                    // observer, so listeners receive the same selection again after the download.
                    ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, chromosomeSelectionEvent.getLocation(),
                            chromosomeSelectionEvent.isWholeChromosome(), true, false);
                } catch (Exception e) {
                    // SwingWorker.get rethrows a failure inside the worker as an
                    // ExecutionException, which is reported here.
                    Utils.displayDetailedMessage(getParentFrame(), "Error, something bad happened while downloading genes", e);
                }
            }
            // The listener is removed after every DONE, cancelled or not, so this action stops
            // receiving events from the finished worker.
            swingWorkerLoadGeneInfo.removePropertyChangeListener(this);
        }
    }

    @Override
    public void dataLoaded(DataLoadedEvent event) {
        setEnabled(true);
    }


    /**
     * Returns the newly launched worker, or the previous value of the field (null before any
     * download) when nothing is started. Nothing is started when the cache is non-empty without
     * force, when the remote source is disabled, or when there is no connection.
     */
    public SwingWorkerLoadGeneInfo download(PropertyChangeListener listener, GeneCache geneCache, boolean forceDownload) throws HeadlessException, MalformedURLException {

        SwingWorkerLoadGeneInfo worker = swingWorkerLoadGeneInfo;

        // Example: size 0 with force false downloads; size 120 with force false returns the old
        // worker at once; size 120 with force true clears the cache and downloads.
        if ((geneCache.getSize() == 0) || forceDownload) {

            // empty the gene cache
            DataFactory.getData().setGeneCache(null, DataFactory.getRemoteDataSourceAccess().getCurrentAssemblyVersion());

            // check that the network is on (toolbar Network) and that there is a connection
            if(DataFactory.getRemoteDataSourceAccess().isEnabled() && Utils.isConnection()) {
                // if gene data not available, launch information window about time down
                String message = "Gene data must be downloaded, this might take several minutes";
                // The message dialog is modal, so the worker starts only after the user dismisses
                // it.
                JOptionPane.showMessageDialog(getParentFrame(), message, "Gene data", JOptionPane.INFORMATION_MESSAGE);

                // build location list across whole genome
                List<Location> locations = new ArrayList<>();
                // One location per chromosome, from 0 to that chromosome's length, in the order
                // given by getSortedChromosomeIDs.
                for (String chromID : DataFactory.getChromosomes().getSortedChromosomeIDs()) {
                    Location location = new Location(null, chromID, 0, DataFactory.getChromosomes().getChromosome(chromID).getLength());
                    locations.add(location);
                }

                // launch download of gene data, return worker to later detect when worker is terminated
                worker = launchGeneDownload(listener, locations);

                return worker;
             } else {
                // Reached when the remote source is disabled or isConnection returns false; the
                // gene cache has already been emptied at this point.
                JOptionPane.showMessageDialog(getParentFrame(), "Error, no network, gene data cannot be downloaded", "Error", JOptionPane.ERROR_MESSAGE);
            }
        }

        return worker;

    }


    /**
     * Replaces the shared worker field and adds the listener before execute, so the DONE state
     * change reaches it. It then shows the progress dialog with its cancel button disabled, so the
     * download cannot be cancelled from that dialog.
     */
    private SwingWorkerLoadGeneInfo launchGeneDownload(PropertyChangeListener listener, List<Location> locations) {
        // start loading gene information
        swingWorkerLoadGeneInfo = new SwingWorkerLoadGeneInfo(getParentFrame(), locations);
        swingWorkerLoadGeneInfo.addPropertyChangeListener(listener);
        swingWorkerLoadGeneInfo.execute();
        // display the progress bar and disable the cancel button
        swingWorkerLoadGeneInfo.displayProgress();
        swingWorkerLoadGeneInfo.getDialogProgress().getButtonCancel().setEnabled(false);

        return swingWorkerLoadGeneInfo;
    }



    /**
     * Null until the first download has been launched.
     */
    public SwingWorkerLoadGeneInfo getSwingWorkerLoadGeneInfo() {
        return swingWorkerLoadGeneInfo;
    }

}
