package ch.braridor.viewer.gui.links;

/**
 * Interface for custom handling of "double clicking" on internal stored links.
 * Implementation of this can then decide what shall happen when a double click occurs on that particular column.
 */
public interface IInternalLink {

    /**
     * Allows items to be added when a double click occurs on a particular stored link column.
     * @param value concerned value (the currently double-clicked value)
     * @param row row number of the clicked cell
     * @param column column number of the clicked cell
     */
    public void manageInternalLink(String value, int row, int column);
}
