package ch.braridor.viewer.gui.custom;

import javax.swing.JComboBox;
import javax.swing.SortOrder;

/**
 * Combo-box to choose a sort order (ascending or descending).
 */
public class ComboOrder extends JComboBox {

	private static final long serialVersionUID = 9106172597792938023L;

	private static final Object[] entries = {SortOrder.ASCENDING, SortOrder.DESCENDING};
	
	public ComboOrder() {
		this(false);
	}
	
	/**
	 * @param emptyFirstEntry If true, the first entry in the combo is an empty string
	 */
	public ComboOrder(boolean emptyFirstEntry) {
		super();
		// With the empty entry, the SortOrder values start at index 1, and the selected item may
		// be a String instead of a SortOrder.
		if (emptyFirstEntry)
			addItem("");
		for (Object temp : entries)
			this.addItem(temp);
	}
}
