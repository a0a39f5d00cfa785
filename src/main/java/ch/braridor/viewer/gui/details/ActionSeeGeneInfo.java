/*
 * Opens a resizable gene details dialog for a set of genes. The set comes either from the last
 * gene selection event or from a map passed straight to displayGenes. A selection event also
 * enables the action only when it holds at least one gene. Each display builds a new dialog and
 * PanelGeneDetails from the current map.
 */
package ch.braridor.viewer.gui.details;

import ch.braridor.viewer.control.GeneSelectionEvent;
import ch.braridor.viewer.control.GeneSelectionEventListener;
import ch.braridor.viewer.control.GeneSelectionObserver;
import ch.braridor.viewer.gui.custom.component.CustomDialog;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

public class ActionSeeGeneInfo extends AbstractAction implements GeneSelectionEventListener {


    private static final long serialVersionUID = 5374760907388119901L;
    /**
     * Genes last selected or passed in; displayGenes(Map) overwrites it, so later clicks reuse
     * that map until the next selection event.
     */
    private Map<String, String> selectedGenes;
    private final JFrame parentFrame;
    private CustomDialog dialog;
    private PanelGeneDetails panelGeneDetails;

    public ActionSeeGeneInfo(JFrame parentFrame, String text, String description) {
        super(text);
        this.parentFrame = parentFrame;
        this.putValue(SHORT_DESCRIPTION, description);
        GeneSelectionObserver.getObserver().addGeneSelectionListener(this);

    }


    @Override
    public void actionPerformed(ActionEvent e) {
        displayGenes();

    }

    @Override
    public void geneSelected(GeneSelectionEvent event) {
        selectedGenes = event.getGeneIDs();

        // Enabled only when the event carries at least one gene ID.
        if (selectedGenes.size() > 0) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }


    /**
     * Used to open gene details window for the given genes
     *
     * @param genes
     */
    public void displayGenes(Map<String, String> genes) {
        selectedGenes = genes;
        displayGenes();
    }


    private void displayGenes() {

        dialog = new CustomDialog(parentFrame, "Gene details");
        // The final copy lets the window listener close this dialog even after the field has moved
        // on to a newer one.
        final CustomDialog openedDialog = dialog;

        panelGeneDetails = new PanelGeneDetails(dialog, selectedGenes);

        dialog.setResizable(true);


        dialog.setContentPane(panelGeneDetails);

        dialog.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                openedDialog.close();
            }
        });

        dialog.display();
    }


}
