/*
 * Swing action that, when triggered, broadcasts a REMOVE view modification through the shared
 * ViewEventObserver, with this action as source, no payload and index -4.
 */
package ch.braridor.viewer.gui.browser;

import ch.braridor.viewer.control.ViewEventObserver;
import ch.braridor.viewer.enums.EnumViewModification;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class ActionRemoveView extends AbstractAction {

    private static final long serialVersionUID = 1L;

    /**
     * The description becomes the tooltip and the mnemonic is autoboxed into MNEMONIC_KEY; the
     * text and icon go to AbstractAction.
     */
    public ActionRemoveView(String text, String description, int mnemonic, Icon icon){
        super(text, icon);
        putValue(SHORT_DESCRIPTION, description);
        putValue(MNEMONIC_KEY, mnemonic );
    }
    @Override
    public void actionPerformed( ActionEvent e ){
        // PanelGoTo's REMOVE branch calls removeView() without reading the index.
        ViewEventObserver.getObserver().fireViewModified(this, null, EnumViewModification.REMOVE, -4);
    }
}
