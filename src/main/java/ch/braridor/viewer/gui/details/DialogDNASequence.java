/*
 * Shows a DNA sequence together with the chromosome and range it came from. The coordinates are
 * fixed at construction as labels in a three-row grid above a scrolling text area. The caller
 * fills the text through getTextArea and then displays the dialog, and Close calls close on it.
 */
package ch.braridor.viewer.gui.details;

import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.gui.custom.component.CustomDialog;
import ch.braridor.viewer.gui.custom.component.CustomTextArea;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DialogDNASequence extends CustomDialog {


    private static final long serialVersionUID = 3603437985724302623L;
    private static final String dialogName = "Sequence details";
    private final CustomTextArea textArea;
    private final JButton buttonClose;
    private final JLabel labelFrom = new JLabel("From : ");
    private final JLabel labelTo = new JLabel("To : ");
    private final JLabel labelChromosome = new JLabel("Chromosome : ");

    public DialogDNASequence(JFrame frame, String chromID, int from, int to) {

        super(frame, dialogName);
        setLayout(new BorderLayout(5, 5));

        // create components
        textArea = new CustomTextArea(10, 20);
        // Read-only so the sequence cannot be changed by typing; the scroll pane lets long
        // sequences extend past the visible area.
        textArea.setEditable(false);
        buttonClose = ButtonFactory.getButton(EnumButtons.CLOSE);

        JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panelButtons.add(buttonClose);

        // Three rows of label and value pairs, added row by row in the order from, to, chromosome.
        JPanel panelCoordinates = new JPanel(new GridLayout(3,2));

        panelCoordinates.add(labelFrom);
        panelCoordinates.add(new JLabel(String.valueOf(from)));

        panelCoordinates.add(labelTo);
        panelCoordinates.add(new JLabel(String.valueOf(to)));

        panelCoordinates.add(labelChromosome);
        panelCoordinates.add(new JLabel(chromID));

        add(panelCoordinates, BorderLayout.NORTH);
        add(new JScrollPane(textArea), BorderLayout.CENTER);
        add(panelButtons, BorderLayout.SOUTH);

        // create listener
        buttonClose.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });


    }


    /**
     * The only way to set the sequence text, since the constructor receives only the coordinates.
     */
    public CustomTextArea getTextArea() {
        return textArea;
    }

}
