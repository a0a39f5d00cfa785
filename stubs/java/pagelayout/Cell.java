// Small stand-in for the pagelayout layout library, written from its callers.
// A Cell is a part of a layout that a Column places in a container.
package pagelayout;

import java.awt.Container;

public abstract class Cell {

	/**
	 * Adds the components of this cell to the container, which has a
	 * GridBagLayout, from grid row firstRow and grid column firstColumn on.
	 * Returns the number of grid rows used.
	 */
	abstract int place(Container container, int firstRow, int firstColumn, boolean stretchWidth, boolean stretchHeight);

	/** Number of grid columns the cell takes. */
	abstract int columns();
}
