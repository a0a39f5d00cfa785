package ch.braridor.viewer.gui.links;

import ch.braridor.viewer.gui.custom.component.CustomInternalLinkRenderer;
import ch.braridor.viewer.gui.custom.component.CustomTable;
import ch.braridor.viewer.utils.Utils;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Class for handling links between tables.
 * If a cell of a referenced column is double-clicked, a {@link IInternalLink} interface
 * method is called.
 * 
 * <p> The actually referenced column is changed to a custom renderer.
 * </p>
 */
public class InternalLinkHandler implements MouseListener {

    /**
     * split() treats this as a regular expression. Comma followed by space contains no
     * metacharacters, so it matches literally.
     */
    public static final String internalLinkSeparator = ", ";
    private final IInternalLink internalLink;
    private final CustomTable table;
    private final int columnIndexView;

    /**
     * General constructor for a new internal link.
     * @param internalLink interface to call when a double click occurs
     * @param table concerned custom table
     * @param columnView view index of the concerned column
     */
    public InternalLinkHandler(IInternalLink internalLink, CustomTable table, int columnView) {
        this.internalLink = internalLink;
        this.table = table;
        this.columnIndexView = columnView;

        // Set the column to internal link
        this.table.getColumn(this.table.getColumnName(columnView)).setCellRenderer(
                new CustomInternalLinkRenderer());

        // Create listener
        this.table.addMouseListener(this);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Element 0 is the row and element 1 is the column, compared below with the view index
        // given to the constructor.
        final int[] coordinates = this.table.getTableMouseLocation(e);
        final int row = coordinates[0];
        final int column = coordinates[1];

        // Do the requested action only if double mouse click and concerned column
        if(e.getClickCount() == 2 && column == this.columnIndexView) {
            this.internalLink.manageInternalLink(this.table.getValueAt(row, column).toString(), row, column);
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {}

    @Override
    public void mouseExited(MouseEvent e) {}

    @Override
    public void mousePressed(MouseEvent e) {}

    @Override
    public void mouseReleased(MouseEvent e) {}

    /**
     * Splits a concatenated string into a set.
     * @param argument concatenated string
     * @return sets of values contained in the concatenated string
     */
    public static final Set<String> splitString(String argument) {
        // Duplicates collapse and order is lost, e.g. "a, b, a" gives {"a", "b"}. "a,b" without
        // the space stays one value, and "" gives a set holding one empty string.
        return new HashSet<String>(Arrays.asList(argument.split(InternalLinkHandler.internalLinkSeparator)));
    }

    /**
     * Merges a collection of string into a concatenated string.
     * @param arguments collection of String to merge
     * @return string containing the various arguments
     */
    public static final String mergeIntoString(Collection<String> arguments) {
        return Utils.setToCSV(arguments, false, true);
    }
}
