/*
 * Swing action that, when triggered, broadcasts an ADD view modification through the shared
 * ViewEventObserver, with this action as source, no payload and index -1.
 */
package ch.braridor.viewer.gui.browser;

import ch.braridor.viewer.control.ViewEventObserver;
import ch.braridor.viewer.enums.EnumViewModification;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class ActionAddView extends AbstractAction {

    private static final long serialVersionUID = 1L;

    /**
     * The text and icon go to AbstractAction, the description becomes the tooltip
     * (SHORT_DESCRIPTION), and the mnemonic is autoboxed into MNEMONIC_KEY.
     */
    public ActionAddView(String text, String description, int mnemonic, Icon icon){
        super(text, icon);
        putValue(SHORT_DESCRIPTION, description);
        putValue(MNEMONIC_KEY, mnemonic );
    }
    @Override
    public void actionPerformed( ActionEvent e ){
        // PanelGoTo's ADD branch adds a view entry without reading the index.
        ViewEventObserver.getObserver().fireViewModified(this, null, EnumViewModification.ADD, -1);
    }
}
