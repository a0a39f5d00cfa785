/*
 * Shows the DNA sequence of a region the user chooses. A click opens DialogDNACoordinates, where
 * Use current copies in the last chromosome selection received from the observer. OK parses the
 * chromosome and the from and to fields, stores them, and starts a SwingWorkerLoadDNAChunk with
 * this action as its listener. When that worker reaches DONE, propertyChange fetches the sequence
 * for the stored coordinates through getDNASequence and shows it in a DialogDNASequence. The
 * chromID, from and to fields link the OK handler to the later DONE handler, so each new OK
 * overwrites them.
 */
package ch.braridor.viewer.gui.details;

import ch.braridor.viewer.control.ChromosomeSelectionEvent;
import ch.braridor.viewer.control.ChromosomeSelectionEventListener;
import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.control.DataLoadedEvent;
import ch.braridor.viewer.control.DataLoadedEventListener;
import ch.braridor.viewer.control.DataLoadedObserver;
import ch.braridor.viewer.gui.actions.SwingWorkerLoadDNAChunk;
import ch.braridor.viewer.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

public class ActionSeeDNASequence extends AbstractActionDNASequence implements PropertyChangeListener, ChromosomeSelectionEventListener, DataLoadedEventListener {

    private static final long serialVersionUID = 3330668518381862281L;
    /**
     * Current worker; propertyChange accepts DONE events only from this instance, so events from a
     * worker that has since been replaced are ignored.
     */
    private SwingWorkerLoadDNAChunk swingWorkerLoadDNAChunk;
    private ChromosomeSelectionEvent chromosomeSelectionEvent;
    /**
     * Coordinates from the last OK click, read back when the worker finishes.
     */
    private String chromID;
    private int from;
    private int to;

    public ActionSeeDNASequence(JFrame parentFrame, String text, Icon icon, String description) {
        super(parentFrame, text, icon);

        putValue(SHORT_DESCRIPTION, description);


        ChromosomeSelectionObserver.getObserver().addChromosomeSelectionListener(this);

        DataLoadedObserver.getObserver().addDataLoadedListener(this);

    }


    @Override
    public void actionPerformed(ActionEvent e) {

        // A new dialog, with new button listeners, is created on every click.
        final DialogDNACoordinates dialog = new DialogDNACoordinates(getParentFrame());

        // add actions to the buttons
        dialog.getButtonOK().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {

                    // Both numbers are parsed before the dialog closes, so text such as "1,000"
                    // throws NumberFormatException, the dialog stays open and an error is shown.
                    // from may already be overwritten when to fails to parse.
                    from = Integer.parseInt(dialog.getPanelByPosition().getTextFrom().getText());
                    to = Integer.parseInt(dialog.getPanelByPosition().getTextTo().getText());
                    // String.valueOf(Object) turns a null selection into the text "null".
                    chromID = String.valueOf(dialog.getPanelByPosition().getComboChromosomes().getSelectedItem());

                    dialog.close();

                    // The outer instance is passed as listener because this inside the anonymous
                    // class refers to the ActionListener.
                    launchWorker(chromID, from, to, ActionSeeDNASequence.this);

                } catch (NumberFormatException n) {
                    Utils.displayDetailedMessage("Number format error", n);
                }
            }
        });

        dialog.getButtonUseCurrent().addActionListener(new ActionListener() {

            // Fills the fields from the selection remembered by chromosomeSelection, which stays
            // null until the observer has sent an event.
            @Override
            public void actionPerformed(ActionEvent e) {
                // use the current selection
                dialog.setValues(chromosomeSelectionEvent.getChromosomeID(),
                        chromosomeSelectionEvent.getFrom(), chromosomeSelectionEvent.getTo());
            }
        });

        dialog.display();

    }


    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Checks that the state property reached DONE and that the event comes from the current
        // worker.
        if ("state".equals(evt.getPropertyName())
                && evt.getNewValue().equals(SwingWorker.StateValue.DONE) && evt.getSource() == swingWorkerLoadDNAChunk) {
            try {
                // The sequence shown is fetched through getDNASequence for the stored coordinates,
                // not taken from the worker's result.
                DialogDNASequence dialogSequence = new DialogDNASequence(getParentFrame(), chromID, from, to);
                dialogSequence.getTextArea().setText(getDNASequence(chromID, from, to));
                dialogSequence.display();
            } catch (Exception e) {
                // Any exception from building the dialog or fetching the sequence is shown here;
                // finally removes the listener whether or not the display succeeded.
                Utils.displayDetailedMessage("Error, cannot display DNA sequence", e);
            } finally {
                // remove the property change listener
                swingWorkerLoadDNAChunk.removePropertyChangeListener(this);
            }

        }
    }

    @Override
    public void dataLoaded(DataLoadedEvent event) {
        // The action becomes usable once the data-loaded observer reports loaded data.
        setEnabled(true);
    }

    @Override
    public void chromosomeSelection(ChromosomeSelectionEvent event) {
        this.chromosomeSelectionEvent = event;
    }


    /**
     * Starts loading the DNA chunk for the given coordinates
     */
    public void launchWorker(String chromID, int from, int to, PropertyChangeListener listener) {

        // When isConnection returns false an error message is shown, but execution continues and
        // the worker is still started.
        try {
            // check that there is a connection
            if (!Utils.isConnection()) {
                Utils.displayMessage("Error, cannot test Internet connection", JOptionPane.ERROR_MESSAGE);
            }

            swingWorkerLoadDNAChunk = new SwingWorkerLoadDNAChunk(getParentFrame(), chromID, from, to);
            // The listener is added before execute so the DONE state change reaches it.
            swingWorkerLoadDNAChunk.addPropertyChangeListener(listener);
            swingWorkerLoadDNAChunk.execute();

        } catch (MalformedURLException ex) {
            Utils.displayDetailedMessage("Error while checking Internet connection", ex);
        }


    }


    /**
     * Returns the latest worker, or null before the first OK.
     */
    public SwingWorkerLoadDNAChunk getSwingWorkerLoadDNAChunk() {
        return swingWorkerLoadDNAChunk;
    }


}
