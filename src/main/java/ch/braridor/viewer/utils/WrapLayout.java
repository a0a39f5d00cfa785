package ch.braridor.viewer.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A FlowLayout whose preferred size follows the rows it really lays out: when the components do
 * not fit in the width of the container, they wrap onto further rows and the preferred height
 * grows so that the parent makes room for them.
 */
public class WrapLayout extends FlowLayout {

    private static final long serialVersionUID = 5316432402461359815L;

    /**
     * Size computed at the last layout, used to notice that the rows changed
     */
    private Dimension lastSize;

    /**
     * Constructor
     * @param align alignment of each row, a FlowLayout constant such as FlowLayout.LEFT
     */
    public WrapLayout(int align) {
        super(align);
    }

    @Override
    public Dimension preferredLayoutSize(Container target) {
        return wrappedSize(target, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container target) {
        return wrappedSize(target, false);
    }

    /**
     * Lays the rows out, and when the wrapping now needs another size than the parent was asked
     * for, revalidates the container so that its parent gives it that size.
     */
    @Override
    public void layoutContainer(Container target) {
        super.layoutContainer(target);
        Dimension size = preferredLayoutSize(target);
        if (lastSize != null && !lastSize.equals(size) && target instanceof JComponent) {
            final JComponent component = (JComponent) target;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    component.revalidate();
                }
            });
        }
        lastSize = size;
    }

    /**
     * Computes the size taken by the rows, wrapped the way FlowLayout.layoutContainer places them
     * in the current width of the container. A container not yet sized takes the width of its
     * parent, or keeps all components on one row if none is known.
     * @param target container laid out
     * @param preferred true for the preferred sizes of the components, false for their minimum sizes
     * @return the size of the wrapped rows, insets and gaps included
     */
    private Dimension wrappedSize(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            int targetWidth = target.getWidth();
            if (targetWidth == 0 && target.getParent() != null) {
                targetWidth = target.getParent().getWidth();
            }
            if (targetWidth == 0) {
                targetWidth = Integer.MAX_VALUE;
            }

            Insets insets = target.getInsets();
            int hgap = getHgap();
            int vgap = getVgap();
            int horizontalSpace = insets.left + insets.right + hgap * 2;
            int maxWidth = targetWidth - horizontalSpace;

            int width = 0;
            int height = 0;
            int rowWidth = 0;
            int rowHeight = 0;

            for (int i = 0; i < target.getComponentCount(); i++) {
                Component component = target.getComponent(i);
                if (component.isVisible()) {
                    Dimension d = preferred ? component.getPreferredSize() : component.getMinimumSize();
                    // Like FlowLayout, a component starts a new row when it does not fit after the
                    // previous one; the first of a row stays even if it is wider than the row.
                    if (rowWidth > 0 && rowWidth + hgap + d.width > maxWidth) {
                        width = Math.max(width, rowWidth);
                        height += rowHeight + vgap;
                        rowWidth = 0;
                        rowHeight = 0;
                    }
                    if (rowWidth > 0) {
                        rowWidth += hgap;
                    }
                    rowWidth += d.width;
                    rowHeight = Math.max(rowHeight, d.height);
                }
            }
            width = Math.max(width, rowWidth);
            height += rowHeight;

            return new Dimension(width + horizontalSpace, height + insets.top + insets.bottom + vgap * 2);
        }
    }
}
