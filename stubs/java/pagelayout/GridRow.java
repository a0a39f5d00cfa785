// Small stand-in for the pagelayout layout library, written from its callers.
// A GridRow is one row of a CellGrid: each added component takes the next column.
package pagelayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

public class GridRow {

	// alignment codes: 0 none, 1 left (top), 2 centre, 3 right (bottom)
	private static final int[][] ANCHORS = {
			{ GridBagConstraints.NORTHWEST, GridBagConstraints.NORTH, GridBagConstraints.NORTHEAST },
			{ GridBagConstraints.WEST, GridBagConstraints.CENTER, GridBagConstraints.EAST },
			{ GridBagConstraints.SOUTHWEST, GridBagConstraints.SOUTH, GridBagConstraints.SOUTHEAST } };

	private final List<GridBagConstraints> cells = new ArrayList<GridBagConstraints>();
	private final List<Component> components = new ArrayList<Component>();
	private int column;

	GridRow() {
	}

	public GridRow add(Component... components) {
		return add(0, 0, components);
	}

	public GridRow add(int halign, int valign, Component... components) {
		for (Component component : components) {
			GridBagConstraints cell = new GridBagConstraints();
			cell.gridx = column++;
			cell.anchor = ANCHORS[valign == 1 ? 0 : valign == 3 ? 2 : 1][halign == 3 ? 2 : halign == 2 ? 1 : 0];
			// without an alignment a component fills its cell up to its maximum size (see place)
			cell.fill = halign == 0 ? (valign == 0 ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL)
					: (valign == 0 ? GridBagConstraints.VERTICAL : GridBagConstraints.NONE);
			cell.insets = new Insets(2, 2, 2, 2);
			cells.add(cell);
			// a null component leaves its cell empty
			this.components.add(component);
		}
		return this;
	}

	/** The last added component takes this many columns. */
	public GridRow span(int columns) {
		cells.get(cells.size() - 1).gridwidth = columns;
		column += columns - 1;
		return this;
	}

	/** Leaves this many columns empty. */
	public GridRow skip(int columns) {
		column += columns;
		return this;
	}

	int columns() {
		return column;
	}

	void place(Container container, int row, int firstColumn, boolean stretchWidth, boolean stretchHeight) {
		for (int i = 0; i < cells.size(); i++) {
			Component component = components.get(i);
			if (component == null) {
				continue;
			}
			GridBagConstraints cell = (GridBagConstraints) cells.get(i).clone();
			cell.gridx += firstColumn;
			cell.gridy = row;
			Dimension preferred = component.getPreferredSize();
			Dimension maximum = component.getMaximumSize();
			// fill the column width; fill the row height only where the rows stretch
			boolean fillWidth = (cell.fill == GridBagConstraints.HORIZONTAL || cell.fill == GridBagConstraints.BOTH)
					&& maximum.width > preferred.width;
			boolean fillHeight = stretchHeight && (cell.fill == GridBagConstraints.VERTICAL || cell.fill == GridBagConstraints.BOTH)
					&& maximum.height > preferred.height;
			cell.fill = fillWidth ? (fillHeight ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL)
					: (fillHeight ? GridBagConstraints.VERTICAL : GridBagConstraints.NONE);
			cell.weightx = stretchWidth ? 1 : 0;
			cell.weighty = stretchHeight ? 1 : 0;
			container.add(component, cell);
		}
	}
}
