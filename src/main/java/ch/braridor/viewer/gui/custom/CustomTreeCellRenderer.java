package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.data.remoteaccess.DataSource;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Displays connection state of {@link DataSource} as tool tip text and icon if there is a user
 * object of this type. Useful to display not accessible remote data sources in genome explorer
 * and in any other case.
 * 
 *
 */
public class CustomTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = -4252808086156782025L;
	
	private final Icon iconOffline;
	
	public CustomTreeCellRenderer(Icon iconOffline) {
		super();
		this.iconOffline = iconOffline;
	}
	
	/**
	 * Display the data source as tool tip if entry is leaf and a data source.
	 * Offline data sources get the offline icon
	 */
	@Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
    		boolean leaf, int row, boolean hasFocus) {
        // Set defaults for open/close icons
    	super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

    	// Start from null because the renderer component is reused across rows. A stale tooltip or
    	// icon must not carry over.
    	Icon icon = null;
    	String tooltip = null;
        if (leaf) {
        	// Leaf values are cast to DefaultMutableTreeNode, so other node types throw
        	// ClassCastException.
        	Object node = ((DefaultMutableTreeNode) value).getUserObject();
        	// Set icon depending on data source connection state
            if (node instanceof DataSource) {
                DataSource dataSource = (DataSource) node;
                // The tooltip is set only for data source leaves. Every other row is left with
                // none.
                tooltip = dataSource.toString();
                // An online data source keeps icon null and so shows no icon. Only offline sources
                // get iconOffline.
                if (!dataSource.isOnline()) {
                	icon = iconOffline;
                }
            }
            else
            	icon = getDefaultLeafIcon();
        } else if (expanded) {
        	icon = getDefaultOpenIcon();
        } else {
        	icon = getDefaultClosedIcon();
        }
        
        setToolTipText(tooltip);
        // This replaces whatever icon the super call chose. Only the text and colors from super
        // are kept.
        setIcon(icon);
        return this;
    }
}
