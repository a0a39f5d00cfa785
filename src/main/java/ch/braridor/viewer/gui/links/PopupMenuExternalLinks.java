package ch.braridor.viewer.gui.links;

import ch.braridor.viewer.data.component.ExternalLink;
import ch.braridor.viewer.enums.EnumEntityType;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Contextual (pop-up) menu specific to external links.
 * <p>
 * This pop-up menu allows the opening of external links relative to
 * the currently clicked node in the table.
 * </p>
 *
 * <p>
 * This menu is arranged in three parts:
 * <ul>
 * <li>
 * A (non-selectable) title for indicating this menu is about
 * external links (see {@link PopupMenuExternalLinks#defaultTitle})
 * </li>
 * <li>
 * A (non-selectable) entry for stating the concerned argument
 * </li>
 * <li>
 * As many (selectable) entries as there are external links for the current
 * concerned entity
 * </li>
 * </ul>
 * </p>
 */
public class PopupMenuExternalLinks extends JPopupMenu implements PopupMenuListener {

    private static final long serialVersionUID = 8575496955503653989L;

    private final String defaultTitle = "External links for";

    protected final String defaultArgument = "<unknown>";

    private final JMenuItem menuItemTitle = new JMenuItem(defaultTitle);
    private final JMenuItem menuItemArgument = new JMenuItem(defaultArgument);

    private JMenuItem[] menuEntries;

    /**
     * Creates pop-up menu.
     * @param entityType entity type which will be linked to an external site
     */
    public PopupMenuExternalLinks(EnumEntityType entityType) {
        this.init(entityType);
    }

    /**
     * Initializes a wrapped entity type.
     * Creates a small framework.
     * @param entityType entity type which is linked to an external site
     */
    protected void init(EnumEntityType entityType) {
        this.menuItemTitle.setEnabled(false);
        this.menuItemArgument.setEnabled(false);
        this.add(this.menuItemTitle);
        this.add(this.menuItemArgument);
        this.addSeparator();

        int i = 0;
        // The array is sized from one call to getLinksFor and filled from a second call. Both
        // calls must return the same number of links.
        this.menuEntries = new JMenuItem[DataFactory.getData().getCurrentSpecies().getLinksFor(entityType).size()];
        for(final ExternalLink link : DataFactory.getData().getCurrentSpecies().getLinksFor(entityType)) {
            // The item is built with the argument text current at init, which is the default. The
            // listener below reads the argument again at click time, so it always uses the current
            // one.
            final JMenuItem entry = ExternalLink.createMenuItem(link, this.menuItemArgument.getText(), false);
            entry.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // menuItemArgument is final, so every entry shares it and opens the link with
                    // the latest argument.
                    Utils.openExternalLink(link, menuItemArgument.getText());
                }
            });
            this.menuEntries[i] = entry;
            i++;
            this.add(entry);
        }

        // Entries start enabled after init. They are disabled only by setArgumentEntry(null).
        this.addPopupMenuListener(this);
    }

    /**
     * Sets the pop-up menu the contextual argument information.
     * <p>
     * If no/null argument, the menu entries are disabled.
     * </p>
     * @param argument concerned argument information
     */
    public void setArgumentEntry(String argument) {
        if(argument == null) {
            this.menuItemArgument.setText(defaultArgument);
            // If no previous argument, disable the menu entries since the
            // corresponding strings would be wrong
            this.setEntriesState(false);
        } else {
            this.menuItemArgument.setText(argument);
            this.setEntriesState(true);
        }
    }

    /**
     * Sets the state of the menu entries.
     * This is done to prevent users from selecting menus with empty fields.
     * @param enable set true to enable
     */
    private void setEntriesState(boolean enable) {
        for(final JMenuItem menuEntry : this.menuEntries) {
            menuEntry.setEnabled(enable);
        }
    }

    /**
     * Returns the geneID saved in the menu.
     * <p>
     * If no GeneID has been saved, this method returns the default
     * argument text.
     * </p>
     * @return geneID contained in the pop-up menu.
     */
    protected String getGeneID() {
        return this.menuItemArgument.getText();
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {}

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        final String targetID = this.menuItemArgument.getText();
        // An argument equal to the default text counts as no argument. Entries are then left in
        // their current state, which may still be enabled.
        if(targetID != null && !targetID.equals(defaultArgument)) {
            setArgumentEntry(targetID);
        }
    }
}
