package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.enums.EnumIcons;
import ch.braridor.viewer.factories.IconFactory;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * Representation of the statuses of data sources as a tree. Tree is initialized
 * by the passed node.
 */
public class TreeDataSources extends JTree {

	private static final long serialVersionUID = -4891225084283616542L;

	public TreeDataSources(DefaultMutableTreeNode top) {
		super(top);

		// enable tool tips
		ToolTipManager.sharedInstance().registerComponent(this);

		// use a custom cell renderer with the offline icon
		Icon iconOffline = IconFactory.createImageIcon(EnumIcons.OFFLINE, "data source state");
		setCellRenderer(new CustomTreeCellRenderer(iconOffline));

		// set a single selection model
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

	}

}
