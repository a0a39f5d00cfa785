// Small stand-in for the pagelayout layout library, written from its callers.
// A CellGrid is the Cell made from GridRows: one grid row per GridRow.
package pagelayout;

import java.awt.Container;
import java.util.List;

public class CellGrid extends Cell {

	private final List<GridRow> rows;

	CellGrid(List<GridRow> rows) {
		this.rows = rows;
	}

	@Override
	int place(Container container, int firstRow, int firstColumn, boolean stretchWidth, boolean stretchHeight) {
		int row = firstRow;
		for (GridRow gridRow : rows) {
			gridRow.place(container, row++, firstColumn, stretchWidth, stretchHeight);
		}
		return rows.size();
	}

	@Override
	int columns() {
		int columns = 0;
		for (GridRow gridRow : rows) {
			columns = Math.max(columns, gridRow.columns());
		}
		return columns;
	}
}
