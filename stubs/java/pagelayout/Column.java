// Small stand-in for the pagelayout layout library, written from its callers.
// A Column stacks its cells vertically and lays them out on a container.
package pagelayout;

import java.awt.Container;
import java.awt.GridBagLayout;
import java.util.HashSet;
import java.util.Set;

public class Column {

	private final int halign;
	private final int valign;
	private final Cell[] cells;
	private final Set<Cell> fixedWidth = new HashSet<Cell>();
	private final Set<Cell> fixedHeight = new HashSet<Cell>();

	/**
	 * halign, valign: where the cells sit when they keep their preferred size;
	 * 1 left (top), 2 centre, 3 right (bottom).
	 */
	public Column(int halign, int valign, Cell... cells) {
		this.halign = halign;
		this.valign = valign;
		this.cells = cells;
	}

	/** A cell of fixed width keeps its preferred width; otherwise it fills the container's width. */
	public void setFixedWidth(boolean fixed, Cell... cells) {
		for (Cell cell : cells) {
			if (fixed) {
				fixedWidth.add(cell);
			}
		}
	}

	/** A cell of fixed height keeps its preferred height; otherwise it fills the container's height. */
	public void setFixedHeight(boolean fixed, Cell... cells) {
		for (Cell cell : cells) {
			if (fixed) {
				fixedHeight.add(cell);
			}
		}
	}

	public void createLayout(Container container) {
		GridBagLayout layout = new GridBagLayout();
		container.setLayout(layout);
		// grid row 0 and column 0 are empty spacers before the cells, the ones after the cells too
		int row = 1;
		int columns = 0;
		boolean stretchWidth = false;
		boolean stretchHeight = false;
		for (Cell cell : cells) {
			boolean width = !fixedWidth.contains(cell);
			boolean height = !fixedHeight.contains(cell);
			row += cell.place(container, row, 1, width, height);
			columns = Math.max(columns, cell.columns());
			stretchWidth |= width;
			stretchHeight |= height;
		}
		layout.columnWidths = new int[columns + 2];
		layout.rowHeights = new int[row + 1];
		layout.columnWeights = spacers(columns + 2, stretchWidth ? 0 : halign);
		layout.rowWeights = spacers(row + 1, stretchHeight ? 0 : valign);
	}

	// the spacers take the free space: after the cells to align them left (top), before to align right (bottom)
	private static double[] spacers(int length, int align) {
		double[] weights = new double[length];
		weights[0] = align == 2 || align == 3 ? 1 : 0;
		weights[length - 1] = align == 1 || align == 2 ? 1 : 0;
		return weights;
	}
}
