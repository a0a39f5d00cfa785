/*
 * Popup menu that keeps its own list of added items and puts a separator before the first one.
 * getSelectedItem returns the first listed item whose isSelected is true, or null if none is.
 */
package ch.braridor.viewer.gui.custom;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PopupMenuTrack extends JPopupMenu {

	private static final long serialVersionUID = -1942279667641615259L;

	private final List<JMenuItem> items = new ArrayList<>();

	public List<JMenuItem> getAllItems() {
		return items;
	}

	public void addItem(JMenuItem item) {
		// The separator is added only once, before the first tracked item, splitting these items
		// from anything added earlier through add.
		if (items.size() == 0) {
			addSeparator();
		}
		items.add(item);
		add(item);
	}

	public JMenuItem getSelectedItem() {
		for (JMenuItem menuItem : getAllItems()) {
			if (menuItem.isSelected()) {
				return menuItem;
			}
		}

		return null;
	}

}
