package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.gui.custom.component.CustomMutableTableModel;
import ch.braridor.viewer.gui.usercontrol.PanelBookmark;

/**
 * Table model of the bookmarks. Only the description can be edited; the edit is stored by
 * setValueAt, whose cell update event makes the bookmark panel fire a MODIFY.
 */
public class BookmarkTableModel extends CustomMutableTableModel {

	private static final long serialVersionUID = -2337693406437311570L;

	public BookmarkTableModel(String[] header, int nbrColumns) {
		super(header, nbrColumns);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == PanelBookmark.descriptionIndexTable;
	}

}
