/*
 * Base for track property dialogs: resizable, modeless, always on top, with a right-aligned Close
 * button in the south region, leaving the other regions for subclasses. The window's own close
 * control does nothing, so the Close button is the exit; it first re-enables user input through
 * the track management panel and then closes the dialog.
 */
package ch.braridor.viewer.gui.tracks;

import ch.braridor.viewer.Viewer;
import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.gui.custom.component.CustomDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public abstract class AbstractTrackPropertiesDialog extends CustomDialog {

    private static final long serialVersionUID = -6119369203047196106L;

    public AbstractTrackPropertiesDialog(JFrame frame, String dialogName) {

        super(frame, dialogName);

        this.setLayout(new BorderLayout(5, 5));
        this.setResizable(true);
        this.setModalityType(Dialog.ModalityType.MODELESS);
        this.setAlwaysOnTop(true);
        // Closing through the window frame is ignored so that user input is always restored by the
        // Close button handler.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // create the buttons panel
        final JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        final JButton buttonClose = ButtonFactory.getButton(EnumButtons.CLOSE);
        panelButtons.add(buttonClose);

        // add the panels
        this.add(panelButtons, BorderLayout.SOUTH);

        buttonClose.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                Viewer.getDesktop().getPanelUserChoices().getPanelTrackManagement().manageUserInput(true);

                AbstractTrackPropertiesDialog.this.close();

            }

        });

    }

}
