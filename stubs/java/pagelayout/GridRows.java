// Small stand-in for the pagelayout layout library, written from its callers.
// GridRows collects rows of components and makes a CellGrid of them.
package pagelayout;

import java.util.ArrayList;
import java.util.List;

public class GridRows {

	private final List<GridRow> rows = new ArrayList<GridRow>();

	public GridRow newRow() {
		GridRow row = new GridRow();
		rows.add(row);
		return row;
	}

	public CellGrid createCellGrid() {
		return new CellGrid(rows);
	}
}
