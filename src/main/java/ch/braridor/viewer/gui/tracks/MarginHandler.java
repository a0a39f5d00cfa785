package ch.braridor.viewer.gui.tracks;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Handle the margin of the different panel and deal with the related adjustment mode
 */

public class MarginHandler implements Serializable {

	private static final long serialVersionUID = 1452504289617144543L;
	private final IMargin marginOwner;	
	private final Map<EnumMargins, Margin> margins;
	private EnumMargins selectedMargin;
	
	
	public MarginHandler(IMargin marginOwner) {
		this.marginOwner = marginOwner;
		margins = new HashMap<EnumMargins, Margin>();
		// Only LOWER is resizable, and UPPER has no cursor, so manageCursor passes null for the
		// upper margin.
		margins.put(EnumMargins.UPPER, new Margin(marginOwner, null, false));
		margins.put(EnumMargins.LOWER, new Margin(marginOwner, Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR), true));
		margins.put(EnumMargins.LEFT, new Margin(marginOwner, Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR), false));
		margins.put(EnumMargins.RIGHT, new Margin(marginOwner, Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR), false));
		// Rectangles must exist before getMatchingMargin or fillMargin run, because both
		// dereference them.
		updateMargins();
	}
	
	/**
	 * Call again whenever the owner's margins or displayable size change; the rectangles are
	 * computed once per call.
	 */
	public void updateMargins(){

		// Example: left 50, top 10, width 400, height 100, bottom 5, right 20 gives upper
		// (50,0,400,10), lower (50,110,400,5), left (0,10,50,100) and right (450,10,20,100). The
		// corners belong to no margin.
		Rectangle upperMarginArea = new Rectangle(marginOwner.getLeftMargin(), 0, marginOwner.getDisplayableWidth(),
				marginOwner.getTopMargin());

		Rectangle lowerMarginArea = new Rectangle(marginOwner.getLeftMargin(),
				marginOwner.getTopMargin() + marginOwner.getDisplayableHeight(), marginOwner.getDisplayableWidth(),
				marginOwner.getBottomMargin());

		Rectangle leftMarginArea = new Rectangle(0, marginOwner.getTopMargin(), marginOwner.getLeftMargin(),
				marginOwner.getDisplayableHeight());

		Rectangle rightMarginArea = new Rectangle(marginOwner.getLeftMargin() + marginOwner.getDisplayableWidth(),
				marginOwner.getTopMargin(), marginOwner.getRightMargin(), marginOwner.getDisplayableHeight());
		
		Line2D upperMarginLine = new Line2D.Double(upperMarginArea.getMinX(), upperMarginArea.getMinY(),
				upperMarginArea.getMaxX(), upperMarginArea.getMinY());

		// Drawn one pixel above the lower rectangle's bottom, since its max Y lies just outside
		// the filled area.
		Line2D lowerMarginLine = new Line2D.Double(lowerMarginArea.getMaxX(), lowerMarginArea.getMaxY() - 1,
				lowerMarginArea.getMinX(), lowerMarginArea.getMaxY() - 1);
		
		margins.get(EnumMargins.UPPER).setRectangle(upperMarginArea);
		margins.get(EnumMargins.LOWER).setRectangle(lowerMarginArea);
		margins.get(EnumMargins.LEFT).setRectangle(leftMarginArea);
		margins.get(EnumMargins.RIGHT).setRectangle(rightMarginArea);
		
		// Only upper and lower get a line; left and right keep null, and fillMargin skips drawing
		// for them.
		margins.get(EnumMargins.UPPER).setLine(upperMarginLine);
		margins.get(EnumMargins.LOWER).setLine(lowerMarginLine);
	}
	
	/**
	 * set the cursor of the track according to the matching margin at position x,y
	 * @param x, position of the mouse
	 * @param y
	 */
	public void manageCursor(int x, int y){
		
		Margin margin = margins.get(getMatchingMargin(x, y));
	
		if (margin != null){
			marginOwner.setCursor(margin.getCursor());
		} else {
			marginOwner.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * select the right Margin according to mouse x,y and the margin interval sizes.
	 * @param x, x position
	 * @param y, y position
	 */
	public EnumMargins getMatchingMargin(int x, int y){
		
		// HashMap order is unspecified, but with non-negative sizes the four rectangles do not
		// overlap, so at most one matches.
		for(EnumMargins margin : margins.keySet()){

			Margin temp = margins.get(margin);
			if(temp.getRectangle().contains(x, y)){
				return margin;
			}
		}
		// null for the corners, the data area and anything outside; manageCursor then falls back
		// to the default cursor.
		return null;
	}
	
	/**
	 * @param g, graphic
	 */
	public void drawMargins(Graphics g){
		// Paints on a copy so that color changes do not carry over to the caller's Graphics.
		Graphics2D g2D = (Graphics2D) g.create();
		
		try {
			for(EnumMargins margin : margins.keySet()){
				margins.get(margin).fillMargin(g2D);
			}
		} finally {
			g2D.dispose();
		}
	}
	
	/**
	 * @param enumMargins
	 * @return the margin associated to the given identifier. null if not found. 
	 */
	public Margin getMargin(EnumMargins enumMargins){
		return margins.get(enumMargins);
	}

	public EnumMargins getSelectedMargin() {
		return selectedMargin;
	}

	public void setSelectedMargin(EnumMargins selectedMargin) {
		this.selectedMargin = selectedMargin;
	}

	
	/**
	 * Margin represents the borders of the different track/panel area and information associated with the margin
	 */
	public class Margin implements Serializable{

		private static final long serialVersionUID = 3785974480957607061L;
	
		private IMargin marginOwner;
		/**
		 * Represent the margin area.
		 */
		private Rectangle rectangle;
		/**
		 * represent a small line that could be drawn inside the area
		 */
		private Line2D line;
		/**
		 * Cursor associated with this area.
		 */
		private final Cursor cursor;
		/**
		 * is the area resizable?
		 */
		private final boolean resizable;

		/**
		 * Constructor
		 * @param marginOwner
		 * @param cursor
		 * @param resizable
		 */
		public Margin( IMargin marginOwner, Cursor cursor, boolean resizable) {
			this.marginOwner = marginOwner;
			this.cursor = cursor;
			this.resizable = resizable;
		}
		
		public void fillMargin(Graphics2D g2D){
			
			// Highlighted only when both the owner and this margin allow resizing; of the four,
			// only LOWER does.
			if(marginOwner.isResizable() && resizable) {
				g2D.setColor(AbstractTrack.TRACK_SELECTED_COLOR);
			}
			else {
				g2D.setColor(AbstractTrack.TRACK_BACKGROUND_COLOR);
			}
			g2D.fill(getRectangle());
			
			if(getLine()!=null){
				g2D.setColor(Color.BLACK);
				g2D.draw(getLine());
			}

		}

		/**
		 * @return the resizable
		 */
		public boolean isResizable() {
			return resizable;
		}

		/**
		 * @return the margin area
		 */
		public Rectangle getRectangle() {
			return rectangle;
		}

		/**
		 * @param rectangle the rectangle to set
		 */
		public void setRectangle(Rectangle rectangle) {
			this.rectangle = rectangle;
		}

		/**
		 * @return the line drawn inside the area
		 */
		public Line2D getLine() {
			return line;
		}

		/**
		 * @param line the line to set
		 */
		public void setLine(Line2D line) {
			this.line = line;
		}

		/**
		 * @return the cursor
		 */
		public Cursor getCursor() {
			return cursor;
		}

		
	}
	
}
