package ch.braridor.viewer.gui.custom.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * Custom list cell renderer for highlighting list cells<br>
 * It's possible to define an array of color or to show data every other row with a specific color<br>
 * Also, icons can be assigned to cells with this cell renderer
 *
 */
public class CustomCellRenderer extends DefaultListCellRenderer {

	/**
	 * UID, use during the (de)serialization process
	 */
	private static final long serialVersionUID = -5801404164788745282L;

	/**
	 * Colors used to color the odd and even lines
	 */
	public static final Color oddColor = new Color(240, 240, 240), evenColor = new Color(250, 250, 250);

	/**
	 * Indexed colors used for highlighting cells
	 */
	private Color[] colors;
	/**
	 * <tt>true</tt> if every other row is displayed with a specific color, <tt>false</tt> if colors are indexed by row
	 */
	private boolean evenAndOdd;
	/**
	 * Indexed icons used for some cells
	 */
	private ImageIcon[] icons;

	/**
	 * Creates a list cell with even row highlighted
	 */
	public CustomCellRenderer() {
		// Row 0 gets evenColor (250, 250, 250) and row 1 gets oddColor (240, 240, 240),
		// alternating from there.
		this(evenColor, oddColor);
	}

	/**
	 * Creates a list cell renderer with icons for cells
	 * @param icons indexed icons of the cells
	 */
	public CustomCellRenderer(ImageIcon[] icons) {
		// The colors array stays null, so backgrounds are left as the superclass set them.
		this.icons = icons;
	}
	
	/**
	 * Creates a list cell renderer that use two colors, one for even row, and one for odd row
	 * @param evenColor color to use for all even row
	 * @param oddColor color to use for all odd row
	 */
	public CustomCellRenderer(Color evenColor, Color oddColor) {
		this.colors = new Color[] { evenColor, oddColor };
		this.evenAndOdd = true;
	}
	
	/**
	 * Creates a list cell renderer with color of cells
	 * @param colors color of cells
	 */
	public CustomCellRenderer(Color[] colors) {
		this.colors = colors;
	}
	
	/**
	 * Creates a list cell renderer with color for background cells and icons for cell
	 * @param evenColor color to use for all even row
	 * @param oddColor color to use for all odd row
	 * @param icons icons of the cell
	 */
	public CustomCellRenderer(Color evenColor, Color oddColor, ImageIcon[] icons) {
		this(evenColor, oddColor);
		this.icons = icons;
	}

	/**
	 * Creates a list cell renderer with several color for background cells and icons for cell<br>
	 * Missing colors are replaced by the default even and odd colors
	 * @param colors colors of the cell
	 * @param icons icons of the cell
	 */
	public CustomCellRenderer(Color[] colors, ImageIcon[] icons) {
		this.colors = colors;
		this.icons = icons;
		// Null entries are filled in alternately by position: index 0 gets evenColor, index 1
		// oddColor, index 2 evenColor again. The caller's array is modified in place because it is
		// the same reference.
		final Color[] temp = { evenColor, oddColor };
		for (int i = 0; i < this.colors.length; i++)
			if (this.colors[i] == null)
				this.colors[i] = temp[i % 2];
	}

	/**
	 * Creates a list cell renderer depending on the options selected
	 */
	@Override
	public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
		// The superclass sets text and the selection colors first, so the backgrounds below
		// override them only for unselected rows.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// Rows past the end of the icons array are left as the superclass rendered them.
		if (icons != null && index < icons.length) {
			final ImageIcon icon = icons[index];
			setIcon(icon);
			if (icon != null)
				icon.setImageObserver(new ImageObserver() {
					@Override
					public boolean imageUpdate(final Image img, final int infoflags, final int x, final int y, final int width, final int height) {
						list.repaint();
						return false;
					}
				});
		}
		if (colors != null) {
			// Row parity picks the color, for example row 3 uses colors[1]. Selected rows keep the
			// selection background.
			if (evenAndOdd) {
				if (!isSelected)
					setBackground(colors[index % 2]);
			} else if (colors.length == list.getModel().getSize() && !isSelected && colors[index] != null)
				setBackground(colors[index]);
		}
		return this;
	}

}
