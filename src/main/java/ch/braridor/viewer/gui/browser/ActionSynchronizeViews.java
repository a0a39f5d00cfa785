/*
 * Swing action that, when triggered, broadcasts a SYNCHRONIZE view modification through the shared
 * ViewEventObserver, with this action as source, no payload and index 0.
 */
package ch.braridor.viewer.gui.browser;

import ch.braridor.viewer.control.ViewEventObserver;
import ch.braridor.viewer.enums.EnumViewModification;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class ActionSynchronizeViews extends AbstractAction {

    private static final long serialVersionUID = 1L;

    /**
     * The text and icon go to AbstractAction, the description is stored as the tooltip, and the
     * mnemonic as MNEMONIC_KEY.
     */
    public ActionSynchronizeViews(String text, String description, int mnemonic, Icon icon){
        super(text, icon);
        putValue(SHORT_DESCRIPTION, description);
        putValue(MNEMONIC_KEY, mnemonic );
    }
    @Override
    public void actionPerformed( ActionEvent e ){
        // PanelGoTo's listener falls into its default branch for SYNCHRONIZE, so it ignores this
        // event.
        ViewEventObserver.getObserver().fireViewModified(this, null, EnumViewModification.SYNCHRONIZE, 0);
    }
}
