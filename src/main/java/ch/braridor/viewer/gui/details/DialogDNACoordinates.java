/*
 * Builds the dialog that asks for a chromosome and a start and end position. A position panel sits
 * in the centre, a button that fills it from the current selection is on top, and OK and Cancel
 * are at the bottom. Cancel closes the dialog itself. OK and Use current get no handlers here, so
 * the caller attaches them through the getters and uses setValues to fill the fields.
 */
package ch.braridor.viewer.gui.details;

import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.gui.custom.PanelByPosition;
import ch.braridor.viewer.gui.custom.component.CustomDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class DialogDNACoordinates extends CustomDialog {


    private static final long serialVersionUID = 4066863663702371292L;
    /**
     * Public title of the dialog, handed to CustomDialog as its name.
     */
    public static final String dialogName = "DNA sequence";

    private final PanelByPosition panelByPosition;
    private final JButton buttonUseCurrent;
    private final JButton buttonOK;
    private final JButton buttonCancel;

    public DialogDNACoordinates(JFrame frame) {
        super(frame, dialogName);

        setLayout(new BorderLayout(5, 5));

        // create the components
        panelByPosition = new PanelByPosition();
        buttonUseCurrent = new JButton("Use current coordinates");
        buttonOK = ButtonFactory.getButton(EnumButtons.OK);
        buttonCancel = ButtonFactory.getButton(EnumButtons.CANCEL);

        // put components together
        JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panelButtons.add(buttonOK);
        panelButtons.add(buttonCancel);

        // add components to panel
        add(buttonUseCurrent, BorderLayout.NORTH);
        add(panelByPosition, BorderLayout.CENTER);
        add(panelButtons, BorderLayout.SOUTH);

        // create listeners
        buttonCancel.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });

    }


    /**
     * Writes values into the position panel. For example, setValues("chr2", 100, 500) selects chr2
     * and sets the texts to 100 and 500. The numbers are written as decimal text, which the OK
     * handler in the calling action parses back with Integer.parseInt.
     */
    public void setValues(String chromID, int from, int to) {

        panelByPosition.getComboChromosomes().setSelectedItem(chromID);
        panelByPosition.getTextFrom().setText(String.valueOf(from));
        panelByPosition.getTextTo().setText(String.valueOf(to));

    }


    public PanelByPosition getPanelByPosition() {
        return panelByPosition;
    }

    public JButton getButtonOK() {
        return buttonOK;
    }

    public JButton getButtonCancel() {
        return buttonCancel;
    }

    public JButton getButtonUseCurrent() {
        return buttonUseCurrent;
    }
}
