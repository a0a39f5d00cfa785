package ch.braridor.viewer.gui.tracks;

import ch.braridor.viewer.gui.custom.PopupMenuTrack;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import javax.swing.JPanel;

/**
 * A track's drawing panel. It maps base-pair positions to pixels, keeps mouse and selection state,
 * and owns the left label track.
 */
public interface ITrackView {
	
	public void drawView(Graphics g);
	
	/**
	 * Draw the selection box and the selected area on the panel
	 * @param g2D
	 */
	public void drawSelection(Graphics2D g2D);
	
	/**
	 * Highlight the region by putting a red rectangle spot on this region,
	 * using the minimum and maximum X for selection coordinates 
	 * @param g
	 */
	public void highlightPosition(Graphics g);
	
	/**
	 * Highlight the drawing area of the component
	 */
	public void highlightView(Color color);
	
	/**
	 * Resize the track view.
	 * @param width, width of the view (without the left and right margins)
	 * @param height, height of the view (without the upper and lower margins)
	 */
	public void resize(int width, int height);
	
	/**
	 * add all the listeners necessary for the view component to work
	 */
	public void addViewListeners();
	
	/**
	 * remove the listeners associated with this view
	 */
	public void removeViewListeners();
	
	/**
	 * @return the panel id of the view track, the part with the data or image
	 */
	public JPanel getPanel();
	
	/**
	 * @return the panel id of the left track in the view
	 */
	public JPanel getLeftPanel();
	
	/**
	 * @param leftTrack, the left track component
	 */
	public void setLeftTrack(AbstractLeftTrack leftTrack);
	
	/**
	 * @return the left track component associated with this view
	 */
	public AbstractLeftTrack getLeftTrack();
	
	/**
	 * @param b, if true will display a waiting icon on the view till the OFF is built.
	 */
	void setDisplayWaitIcon(boolean b);
	
	/**
	 * Shown while the off-screen image is being built; see setDisplayWaitIcon.
	 */
	void displayWaitingIcon();
	
	void removeWaitingIcon();

	/**
	 * Whether painting goes through a buffered image rather than drawing directly.
	 */
	void setUseBufferImage(boolean b);

	/**
	 * Whether that buffered image must be rebuilt on the next paint.
	 */
	void setUpdateBufferImage(boolean b);
	
	/**
	 * @return the displayed chromosome ID
	 */
	public String getChromosomeID();
	
	/**
	 * @return the from position to be displayed 
	 */
	public int getFrom();
	
	/**
	 * @return the end position to be displayed
	 */
	public int getTo();
	
	/**
	 * @return the scale x factor used to resize data 
	 */
	public double getScaleX();
	
	/**
	 * @return the scale y factor used to resize data 
	 */
	public double getScaleY();
	
	/**
	 * @return the current width of the data component 
	 */
	public int getDisplayableWidth();
	
	/**
	 * @return the current height of the data component
	 */
	public int getDisplayableHeight();
	
	/**
	 * @return true if the view has changed chromosome
	 */
	public boolean isNewChromosome();
	
	/**
	 * @param x
	 * @return the position associated to the given X pixel in base pair unity.
	 */
	public int pixel2Position(double x);
	
	/**
	 * @return affine transformation
	 */
	public AffineTransform getAt();

	/**
	 * The transform applied when drawing the data.
	 */
	public void setAt(AffineTransform at);
	
	public PopupMenuTrack getPopupMenu();
	
	/**
	 * @return the last X point used for drawing the view
	 */
	public int getPreviousX();
	
	/**
	 * @return the last Y point used for drawing the view
	 */
	public int getPreviousY();
	
	public AbstractTrack getTrack();
	
	public boolean isHighlight();
	
	/**
	 * @param x mouse position
	 */
	public void setClickX(int x);
	
	/**
	 * @param y mouse position
	 */
	public void setClickY(int y);
	
	/**
	 * @return the clicked X mouse value
	 */
	public int getClickX();
	
	/**
	 * @param x the last mouse position
	 */
	public void setPreviousX(int x);
	
	/**
	 * @return the clicked Y mouse value
	 */
	public int getClickY();
	
	/**
	 * @param previousY last mouse position in Y
	 */
	public void setPreviousY(int previousY);
	
	/**
	 * @return Margin handler
	 */
	public MarginHandler getMarginHandler();
	
	/**
	 * Inverse of pixel2Position: base-pair position to X pixel.
	 */
	public double position2Pixel(int position);
	
	/**
	 * Interaction flags that the mouse handling sets and clears.
	 */
	public boolean isResizing();
	
	public void setResizing(boolean resizing);
	
	public boolean isSelecting();
	
	public void setSelecting(boolean selecting);
	
	public int getSelectionMinX();
	
	public int getSelectionMaxX();
	
	public boolean isDragging();
	
	public void setDragging(boolean dragging);
	
	public boolean isResizable();

	public boolean isScrolling();

	public int getCurrentHeight();
	
	public void setScrolling(boolean scrolling);

	/**
	 * Selection bounds are set one coordinate at a time; highlightPosition uses min and max X.
	 */
	public void setSelectionMaxX(int maxX);

	public void setSelectionMaxY(int maxY);

	public void setSelectionMinX(int minX);

	public void setSelectionMinY(int minY);

	public void repaintView();

	/**
	 * @param leftTrack, repaint the view depending on the parameters
	 */
	public void repaintView(boolean leftTrack);

	public TrackViewListener getTrackViewListener();

	public void setTrackViewListener(TrackViewListener trackViewListener);

	public int getSelectionMaxY();

	public int getSelectionMinY();

	/**
	 * Check if the given region intersect the global drawing panel
	 * @param rowId, the y position of the mouse
	 * @return true if the event concerns this view
	 */
	public boolean isEventForView(int rowId);
	
}
