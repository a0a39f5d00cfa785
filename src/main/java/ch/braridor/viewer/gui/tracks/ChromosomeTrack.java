package ch.braridor.viewer.gui.tracks;

import ch.braridor.viewer.Viewer;
import ch.braridor.viewer.control.BookmarkEvent;
import ch.braridor.viewer.control.BookmarkEventListener;
import ch.braridor.viewer.control.BookmarkEventObserver;
import ch.braridor.viewer.control.BrowseEvent;
import ch.braridor.viewer.control.BrowseEventListener;
import ch.braridor.viewer.control.BrowseEventObserver;
import ch.braridor.viewer.control.ChromosomeSelectionEvent;
import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.control.MouseControlSwitchEventObserver;
import ch.braridor.viewer.control.RepaintOverObserver;
import ch.braridor.viewer.control.RepaintStartObserver;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.Locations;
import ch.braridor.viewer.data.component.chromosome.BandingData;
import ch.braridor.viewer.data.component.chromosome.Chromosome;
import ch.braridor.viewer.enums.EnumBookmarkModification;
import ch.braridor.viewer.enums.EnumBrowseType;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.factories.ShapeFactory;
import ch.braridor.viewer.utils.Utils;

import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

/**
 * 
 * Graphical component for dynamic chromosome visualization
 * 
 * @see AbstractTrack
 */

public class ChromosomeTrack extends AbstractTrack implements BookmarkEventListener {
	
	/**
	 * Locations of the bookmarks for the track.
	 */
	private final Locations locations;
	
	/**
	 * Margin for displaying cursor to resize selection (depending of current displayable coordinates)
	 */
	private final int selectionMargin = 5;
	
	/**
	 * Arbitrary height for this track.
	 */
	private final int panelHeight = 60;
	
	/**
	 * Graphical size of the tip at the end of the chromosome.
	 */
	private final int tipSize = 20;
	
	/**
	 * Size of minimal graphical window size.
	 */
	private final int minSelectionSize = 5;
	
	private final int chromosomeMargin = 2;
	
	public ChromosomeTrack() {
		super();
		
		this.setDefaultTrack(true);
		this.setMinHeight(panelHeight);
		// Setting the maximum height equal to the minimum, together with setResizable(false),
		// fixes the track at panelHeight.
		this.setMaxHeight(getMinHeight());
		this.setShortDescription("Chromosome track", true);
		this.setTopMargin(15);
		this.setBottomMargin(15);
		
		JScrollBar scrollbar = new JScrollBar();
		// Reserves the preferred width of a vertical scroll bar on the right.
		this.setRightMargin(scrollbar.getPreferredSize().width);
		
		this.setResizable(false);
		
		int[] direction = {30};
		// Holds a single label slot, filled with the chromosome ID when a chromosome is selected.
		this.setLeftTrack(new ImmutableLabelLeftTrack(new String[1], direction));
		this.getLeftTrack().setDisplayMargin(false);
		
		locations = new Locations();
		// The track receives bookmark additions, removals and modifications so it can show them as
		// clickable areas.
		BookmarkEventObserver.getObserver().addBookmarkListener(this);
	}
	
	@Override
	public TrackView getTrackViewInstance() {
		return new CustomTrackView(this);
	}
	
	@Override
	protected TrackViewListener getTrackViewListenerInstance(ITrackView trackView) {
		return new CustomTrackViewListener(trackView);
	}
	
	@Override
	protected void chromosomeSelectionChild(ChromosomeSelectionEvent event, ITrackView iTrackView) {
		CustomTrackView trackView = (CustomTrackView) iTrackView;
		String chromosomeID = trackView.getChromosomeID();
		Chromosome chromosome = DataFactory.getChromosomes().getChromosome(chromosomeID);
		
		if (chromosome != null) {
			// The selection is cleared first and is only re-set by moveWindow when the track is
			// not in whole chromosome mode.
			trackView.setSelected(false);
			
			trackView.setWholeChromosome(event.isWholeChromosome());
			// Scale in pixels per base pair, for example 800 px / 200,000,000 bp = 0.000004. It is
			// computed before setClickableAreas and moveWindow, which both convert positions with
			// it.
			float scaleX = ((float) trackView.getDisplayableWidth()) / ((float) chromosome.getLength());
			trackView.setChromosomeScaleX(scaleX);
			
			// update clickable areas of the new displayed chromosome :
			trackView.setClickableAreas();
			
			((ImmutableLabelLeftTrack) trackView.getLeftTrack()).setLabels(new String[]{trackView.getChromosomeID()});
			
			if (trackView.isWholeChromosome()) {
				// if in whole chromosome mode, no selection
				trackView.setRectSelection(null);
			} else {
				// if not whole chromosome mode, display full selection
				trackView.moveWindow(trackView.getFrom(), trackView.getTo());
			}
		}
	}
	
	/**
	 * Method to display additional clickable areas on the track according to the bookmark for the chromosome (ID included into the bookmark "Location").
	 * @param event
	 */
	@Override
	public void bookmarkEvent(BookmarkEvent event) {
		Locations locations = event.getLocations();
		
		switch (event.getModification()) {
			case ADD:
				// After any change, every view rebuilds its clickable areas and repaints, so
				// bookmark strips follow the list.
				this.locations.addAll(locations);
				
				setClickableAreas();
				repaintViews(true);
				break;
				
			case REMOVE:
				this.locations.removeAll(locations);
				
				setClickableAreas();
				repaintViews(true);
				break;
				
			case MODIFY:
				modifyBookmark(locations);
				break;
				
			default:
				break;
		}
	}

	/**
	 * Method to manage Bookmark modification.
	 * Bookmark modification is done by comparing corresponding old and new bookmarks (same chromosome and coordinates)
	 * @param locations
	 */
	private void modifyBookmark(Locations locations) {
		// A bookmark matches on chromosome and exact from/to. Only its ID is copied, the first
		// matching new bookmark wins, and old bookmarks with no match are left unchanged.
		for (Location locationTmp : this.locations) {
			// loop on new bookmarks
			for (Location location : locations) {
				if (location.getChromosome().equals(locationTmp.getChromosome())
				 && location.getFrom() == locationTmp.getFrom() && location.getTo() == locationTmp.getTo()) {
					// set new ID given by the bookmark.
					locationTmp.setId(location.getId());
					break;
				}
			}
		}
		
		setClickableAreas();
		repaintViews(true);
	}

	/**
	 * Rebuilds the clickable areas of every view, because bookmarks are shared by all views.
	 */
	private void setClickableAreas() {
		for (int i = 0; i < getNumberViews(); i++) {
			getView(i).setClickableAreas();
		}
	}
	
	/**
	 * Method to draw the start/from and end/to coordinates on the panel.
	 * @param g2D : graphics.
	 * @param trackView : view used to display coordinates.
	 */
	private void drawCoordinates(Graphics2D g2D, ITrackView trackView) {
		FontMetrics fontMetrics = g2D.getFontMetrics();
		int height = fontMetrics.getHeight();
		String fromText = Utils.formatNumber(trackView.getFrom());
		String toText = Utils.formatNumber(trackView.getTo());
		int toTextWidth = fontMetrics.stringWidth(toText);
		
		//draw from/start and end coordinates at left-top and right-top of the panel.
		g2D.drawString(fromText, 0, height);
		// The end coordinate is right-aligned to the displayable width.
		g2D.drawString(toText, trackView.getDisplayableWidth() - toTextWidth, height);
	}
	
	@Override
	public CustomTrackView getView(int index) {
		return (CustomTrackView) super.getView(index);
	}
	
	public int getPanelHeight() {
		return panelHeight;
	}
	
	public int getTipSize() {
		return tipSize;
	}

	public int getSelectionMargin() {
		return selectionMargin;
	}
	
	public int getMinSelectionSize() {
		return minSelectionSize;
	}
	
	/**
	 * Class representing a displayable chromosome on the track.
	 * The chromosome can be of two types :
	 * - whole chromosome : the full chromosome is displayed.
	 * - less than the whole chromosome : in this case, it is possible to display some subpart of the chromosome.
	 *  In this mode, an area is selected. It can be moved, resized and zoomed in/out.
	 */
	class CustomTrackView extends TrackView implements BrowseEventListener {

		private static final long serialVersionUID = -2752646574149114649L;
		
		/**
		 * List of clickable areas
		 */
		private final List<WrapperClickable> clickableAreas;
		/**
		 * Pixels / base pairs for current chromosome
		 */
		private double chromosomeScaleX;
		
		/**
		 * Pixel position for asynchronous selection scrolling.
		 */
		private int scrollStartX;
		
		/**
		 * Pixel position for asynchronous selection resizing
		 */
		private int resizeStartX;
		
		/**
		 * Rectangle showing the currently selected area (if exists).
		 */
		private Rectangle rectSelection;
		
		/**
		 * Attribute indicating if an area is selected.
		 * Used to know if the selection must be displayed.
		 */
		private boolean selected;
		
		/**
		 * Attribute indicating if the chromosome is displayed as a whole.
		 * If not, an area of the chromosome can be displayed.
		 */
		private boolean wholeChromosome;
		
		/**
		 * Attribute indicating if the cursor is over a resize margin of the selection.
		 */
		private boolean onResize;
		
		/**
		 * Attribute indicating if the selection is currently being resized.
		 */
		private boolean resizing;
		
		/**
		 * Attribute indicating if the coordinates are displayed.
		 */
		private boolean displayCoordinates;
		
		/**
		 * Constructor used when the associated track display an existing chromosome
		 * 
		 * @param track : chromosome track
		 */
		CustomTrackView(final AbstractTrack track) {
			super(track);
			clickableAreas = new ArrayList<WrapperClickable>();
		}
		
		@Override
		public void drawView(final Graphics main) {
			// Repaint start and done are only signalled when the buffered image is regenerated.
			// The update flag is cleared before the done event is fired.
			if (isUpdateBufferImage()) {
				RepaintStartObserver.getObserver().fireRepaintStart(this);
			}
			
			Graphics2D g2D = (Graphics2D) main.create();
			
			if (isUseBufferImage()) {
				if (isUpdateBufferImage()) {
					BufferedImage bufferedImage = generateImage(getChromosomeID(), getFrom(), getTo(), getWidth(), getHeight());
					setBufferedImage(bufferedImage);
				}
				
				g2D.drawImage(getBufferedImage(), null, 0, 0);
			} else {
				ChromosomeTrack.this.drawContent(g2D, this);
			}
			
			if (isDisplayCoordinates()) {
				drawCoordinates(g2D, this);
			}
			
			// While a selection is being drawn, the live rubber band is shown. Otherwise the
			// stored selection is drawn.
			if (isSelecting()) {
				drawSelection(g2D);
			} else if (isSelected()) {
				int startX = getSelectionMinX();
				int endX = getSelectionMaxX();
				
				drawSelectedArea(g2D, startX, endX);
			}
			
			g2D.dispose();
			
			if (isUpdateBufferImage()) {
				setUpdateBufferImage(false);
				RepaintOverObserver.getObserver().fireRepaintDone(this);
			}
		}
		
		@Override
		public void addViewListeners() {
			super.addViewListeners();
			BrowseEventObserver.getObserver().addBrowseListener(this);
			// This view's listener is taken off the mouse control switch notifications.
			MouseControlSwitchEventObserver.getObserver().removeMouseControlSwitchedListener(getTrackViewListener());
		}
		
		@Override
		public void removeViewListeners() {
			super.removeViewListeners();
			BrowseEventObserver.getObserver().removeBrowseListener(this);
		}
		
		@Override
		protected BufferedImage generateImage(final String chromID, final int from, final int to, final int windowWidth, final int windowHeight) {
			BufferedImage buffer = new BufferedImage(windowWidth, windowHeight, BufferedImage.TYPE_INT_RGB);
			int xOffset = 0;
			int yOffset = getTopMargin();
			// The chromosome is drawn vertically and then rotated, so the shape's "height" is the
			// horizontal extent (the displayable width less chromosomeMargin) and its "width" is
			// the vertical extent.
			int heightChr = getDisplayableWidth() - chromosomeMargin;
			int widthChr = getDisplayableHeight();
			Chromosome chromosome = DataFactory.getChromosomes().getChromosome(getChromosomeID());
			Graphics2D g2D = buffer.createGraphics();
			
			g2D.setColor(TRACK_BACKGROUND_COLOR);
			g2D.fillRect(0, 0, getWidth(), getHeight());
			
			if (chromosome != null) {
				// Moving the origin to the bottom of the displayable area and then rotating by -90
				// degrees maps a shape point (u, v) to screen (v, yOffset + widthChr - u). The
				// chromosome's length therefore runs left to right, and its thickness grows
				// upward.
				g2D.translate(xOffset, yOffset + widthChr);
				g2D.rotate(-Math.PI / 2.); // rotate by -90 degrees (anti-clockwise)
				ShapeFactory.drawChromosome(g2D, chromosome, locations.getLocationsFor(chromID), 0, 0, widthChr, heightChr, getTipSize(), getChromosomeScaleX(), false);
			}
			g2D.dispose();
			
			return buffer;
		}
		
		/**
		 * Method called when the view is resized. Used to update the chromosome scale.
		 * @param windowWidth
		 * @param windowHeight
		 */
		@Override
		public void resize(final int windowWidth, final int windowHeight) { 
			// The displayable width changes here, so the scale is recomputed from it afterwards.
			super.resize(windowWidth - AbstractLeftTrack.WIDTH, windowHeight);
			
			// reset horizontal scale of chromosome :
			Chromosome chromosome = DataFactory.getChromosomes().getChromosome(getChromosomeID());
			if (chromosome != null) {
				float scaleX = ((float) getDisplayableWidth()) / ((float) chromosome.getLength());
				setChromosomeScaleX(scaleX);
			}
		}
		
		@Override
		public int pixel2Position(final double pixelX) {
			// Truncates toward zero. At 0.000004 px/bp, pixel 400 gives 100,000,000.
			return (int) (pixelX / getChromosomeScaleX());
		}
		
		@Override
		public double position2Pixel(final int pos) {
			return pos * getChromosomeScaleX();
		}
		
		@Override
		public void browse(final BrowseEvent browseEvent) {
			// A view index of -1 applies the event to every view. Any other index applies it only
			// to the matching view.
			if (browseEvent.getViewIndex() == -1 || browseEvent.getViewIndex() == getIndexFor(this)) {
				EnumBrowseType type = browseEvent.getType();
				// The dragging flag is cleared first, so SCROLL and ZOOM fire their selection with
				// dragging false. Only MOUSE_SCROLL sets it again.
				setDragging(false);
				
				switch (type) {
					case SCROLL:
						scroll(browseEvent.getMovementAmount());
						break;
					case ZOOM:
						zoom(browseEvent.getZoomFactor());
						break;
					case MOUSE_SCROLL:
						
						setDragging(true);
						// A mouse wheel scroll moves in the opposite direction to the wheel amount
						// and uses getScaleX() instead of the chromosome scale. It is flagged as
						// dragging so the selection it fires carries isDragging() as true.
						scroll(-browseEvent.getMovementAmount(), getScaleX());
						break;
					default:
						// Any browse type not handled above is rejected with an exception.
						throw new IllegalArgumentException("Error, unknown type : " + type);
				}
			}
		}

		protected void setClickableAreas() {
			String chromosomeID;
			Chromosome chromosome;
			BandingData bandingData = null;
			List<WrapperClickable> clickableAreas;
			Rectangle rectangle = null;
			int startX = 0;
			int endX = 0;
			
			chromosomeID = getChromosomeID();
			
			if (chromosomeID != null) {
				chromosome = DataFactory.getChromosomes().getChromosome(chromosomeID);
				
				clickableAreas = new ArrayList<WrapperClickable>();
				
				for (String bandName : chromosome.getBandNames()) {
					bandingData = chromosome.getband(bandName);
					// Band areas are built before bookmark areas. Hit tests take the first
					// rectangle that contains the point.
					startX = (int) position2Pixel(bandingData.getStart());
					endX = (int) position2Pixel(bandingData.getEnd());
					rectangle = new Rectangle(startX, getTopMargin(), endX - startX, getDisplayableHeight());
					clickableAreas.add(new WrapperClickable(new Location(bandName, chromosomeID, bandingData.getStart(), bandingData.getEnd()), rectangle, bandName));
				}
				
				for (Location bookmark : locations.getLocationsFor(chromosomeID)) {
					startX = (int) position2Pixel(bookmark.getFrom());
					endX = (int) position2Pixel(bookmark.getTo());
					// Bookmark areas form a 10-pixel strip just above the chromosome. Band areas
					// cover the displayable height below it, so a point matches at most one of the
					// two.
					rectangle = new Rectangle(startX, getTopMargin() - 10, endX - startX, 10);
					clickableAreas.add(new WrapperClickable(bookmark, rectangle, bookmark.toString()));
				}
				
				setClickableAreas(clickableAreas);
			}
		}
		

		/**
		 * Method to end the current drag of the selection.
		 * @param from : selection left position
		 * @param to : selection right position
		 */
		private void manageDrag(int from, int to) {
			setDragging(false);
		}
		
		/**
		 * Method to change dynamically the zoom/browse level depending on the current resize of the selection.
		 * @param e : mouse event.
		 */
		private void resize(MouseEvent e) {
			int maxTo = DataFactory.getChromosomes().getChromosome(getChromosomeID()).getLength();
			int resizeAmountX = (e.getX() - getResizeStartX());
			int resize = (int) (resizeAmountX / getChromosomeScaleX());
			int from = getFrom();
			int to = getTo();
			// The minimum selection width of minSelectionSize pixels, converted to base pairs. At
			// 0.000004 px/bp, 5 px gives 1,250,000 bp.
			int minWindowSize = (int) (getMinSelectionSize() / getChromosomeScaleX());
			int windowSize = 0;
			
			// resize left or right according to the cursor type
			if (getCursor().getType() == Cursor.W_RESIZE_CURSOR) {
				from = from + resize;
			} else if (getCursor().getType() == Cursor.E_RESIZE_CURSOR) {
				to = to + resize;
			}
			
			windowSize = to - from;
			
			// If the window falls below the minimum, the edge being dragged is placed at the
			// minimum distance from the fixed edge. Moving left pins "to" from "from", and moving
			// right pins "from" from "to".
			if (windowSize < minWindowSize) {
				if (resizeAmountX < 0) {
					to = from + minWindowSize;
				} else {
					from = to - minWindowSize;
				}
			}
			
			// The clamp runs after the minimum-size rule, so a window at a chromosome end can end
			// up shorter than the minimum.
			from = Math.max(from, 0);
			to = Math.min(to, maxTo - 1);
			
			Location location = new Location(null, getChromosomeID(), from, to);
			// The start point is reset on every drag event, so each event applies only the
			// movement made since the previous one.
			setResizeStartX(e.getX());
			ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, location, false, false, isDragging(), getIndexFor(this));
		}
		
		/**
		 * Method to change dynamically the zoom/browse level depending on the current scroll of the selection.
		 * @param e : mouse event.
		 */
		private void scroll(MouseEvent e) {
			int scrollPixel = e.getX() - getScrollStartX();
			scroll(scrollPixel, getChromosomeScaleX());
			// The start point is reset on every drag event, so each event applies only the
			// movement made since the previous one.
			setScrollStartX(e.getX());
		}
		
		/**
		 * Method to scroll the panel by the values provided.
		 * @param scrollPixel : panel scroll amount in pixel.
		 * @param scaleX : scale to apply for x coordinates.
		 */
		private void scroll(int scrollPixel, double scaleX) {
			// In whole chromosome mode there is no window, so scrolling is ignored.
			if (! isWholeChromosome() && scrollPixel != 0) {
				// Capping the scale at 1 makes one pixel of scrolling move at least one base pair
				// when zoomed in. At 0.000004 px/bp, 10 px moves 2,500,000 bp.
				scaleX = Math.min(scaleX, 1.);
				int scrollPosition = (int) (scrollPixel / scaleX);
				int from = getFrom() + scrollPosition;
				int to = getTo() + scrollPosition;
				int windowSize = to - from;
				
				postCoordinateModification(from, to, windowSize);
			}
		}
		
		/**
		 * Method to scroll the panel by the value provided.
		 * @param movementAmount : panel scroll amount in base pair.
		 */
		private void scroll(int movementAmount) {
			if (! isWholeChromosome() && movementAmount != 0) {
				int from = getFrom() + movementAmount;
				int to = getTo() + movementAmount;
				int windowSize = to - from;
				
				postCoordinateModification(from, to, windowSize);
			}
		}
		
		/**
		 * Method to zoom in or out (depending on factor) the selection.
		 * @param factor
		 */
		private void zoom(float factor) {
			int from = getFrom();
			int to = getTo();
			int windowSize = to - from;
			int center = from + windowSize / 2;
			// A factor above 1 shrinks the window around its centre, which zooms in. For example,
			// 1000 to 3000 with factor 2 gives 1500 to 2500. The integer halving can drop one base
			// pair from an odd size.
			windowSize = (int) (windowSize / factor);
			from = center - windowSize / 2;
			to = center + windowSize / 2;
			
			postCoordinateModification(from, to, windowSize);
		}
		
		/**
		 * Method to generate new chromosome selection after using asynchronous scroll, resize, zoom methods.
		 * @param from : left boundary.
		 * @param to : right boundary.
		 * @param windowSize : new window size.
		 */
		private void postCoordinateModification(int from, int to, int windowSize) {
			// The window is kept inside [0, maxTo]. A window pushed past one end is shifted back
			// and keeps its size where the chromosome allows it. For example, from -500 to 1500
			// with size 2000 becomes 0 to 2000.
			final int maxTo = getMaxTo();
			
			if (from < 0) {
				from = 0;
				
				// change to value to "remove" the difference of from
				to = Math.min(maxTo, from + windowSize);
			} else if (to >= maxTo) {
				to = maxTo - 1;
				
				// change from value to remove the difference of to
				from = Math.max(0, to - windowSize);
			}
			
			Location location = new Location(null, getChromosomeID(), from, to);
			ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, location, false, false, isDragging(), getIndexFor(this));
		}
		
		/**
		 * Method to compute the selection rectangle.
		 */
		private void computeRectSelection() {
			int topMargin = getTopMargin();
			int bottomMargin = getBottomMargin();
			// The rectangle starts 1 px above the chromosome area and ends 2 px below it. For
			// example, height 60 with margins 15 and 15 gives y = 14 and height 33.
			int yOffset = bottomMargin + topMargin;
			int heightChr = getHeight() - yOffset;
			
			setRectSelection(new Rectangle());
			getRectSelection().x = getSelectionMinX();
			getRectSelection().y = topMargin - 1;
			getRectSelection().width = getSelectionMaxX() - getSelectionMinX();
			getRectSelection().height = heightChr + 3;
		}
		
		/**
		 * Method to draw the selected area on the panel.
		 * @param g2D
		 * @param startX
		 * @param endX
		 */
		private void drawSelectedArea(final Graphics2D g2D, final int startX, final int endX) {
			if (getRectSelection() != null) {
				int topMargin = getTopMargin();
				int heightChr = getHeight();
				int yOffset = getDisplayableHeight() + topMargin;
				int widthChr = getDisplayableWidth() - chromosomeMargin;
				
				g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2D.setColor(MOUSE_SELECTION_COLOR);
				g2D.fill(getRectSelection());
				
				// These lines connect the bottom corners of the selection to the bottom corners of
				// the panel.
				g2D.drawLine(startX, yOffset + 2, 0, heightChr);
				g2D.drawLine(endX - 1, yOffset + 2, widthChr, heightChr);
				
				g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			}
		}
		
		/**
		 * Method to move the view window onto another position.
		 * 
		 * @param leftPosition
		 * @param rightPosition
		 * @throws IllegalArgumentException
		 */
		private void moveWindow(final int leftPosition, final int rightPosition) throws IllegalArgumentException {
			Chromosome chromosome = DataFactory.getChromosomes().getChromosome(getChromosomeID());
			int chromLength = chromosome.getLength();
			
			// The window must satisfy 0 <= left <= right <= chromosome length. Otherwise an
			// IllegalArgumentException is thrown.
			if (leftPosition > rightPosition || leftPosition < 0 || rightPosition > chromLength) {
				StringBuilder msg = new StringBuilder("Error, wrong parameters : ");
				msg.append(leftPosition).append(" ").append(rightPosition).append(" ").append(chromLength);
				throw new IllegalArgumentException(msg.toString());
			}
			
			setSelectionMinX((int) (leftPosition * getChromosomeScaleX()));
			setSelectionMaxX((int) (rightPosition * getChromosomeScaleX()));
			
			// apply the selection and the rectangle
			setSelected(true);
			computeRectSelection();
		}
		
		/**
		 * Method to set the mouse cursor, depending of the position of the mouse.
		 * @param me
		 */
		private void setCursor(final MouseEvent me) {
			Cursor selectionCursor, defaultCursor;
			Rectangle rectSelection = getRectSelection();
			int x1, y1, x2, y2;
			int x, y;
			Cursor cursor;
			WrapperClickable clickableArea;
			defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
			selectionCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
			cursor = defaultCursor;
			x = me.getX();
			y = me.getY();
			
			// onResize is recomputed on every mouse move, and mousePressed reads it to decide
			// whether a resize starts.
			setOnResize(false);
			
			if (isCursorOnSelection(me)) {
				cursor = selectionCursor;
			} else {
				for (int i = 0, n = getClickableAreas().size(); i < n; i++) {
					clickableArea = getClickableAreas().get(i);
					
					if (clickableArea.getRectangle().contains(me.getPoint())) {
						cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
						break;
					}
				}
				
				if (rectSelection != null) {
					x1 = rectSelection.x;
					y1 = rectSelection.y;
					x2 = rectSelection.x + rectSelection.width;
					y2 = rectSelection.y + rectSelection.height;
					
					// The resize zones lie strictly outside the selection, within selectionMargin
					// pixels of its left or right edge. They are only checked when the cursor is
					// not inside the selection, and a resize cursor replaces a hand cursor.
					if (y > y1 && y < y2) {
						if (x > x1 - getSelectionMargin() && x < x1) {
							// left resize mode
							setOnResize(true);
							cursor = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
						} else if (x > x2 && x < x2 + getSelectionMargin()) {
							// right resize mode
							setOnResize(true);
							cursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
						}
					}
				}
			}
			
			setCursor(cursor);
		}
		
		/**
		 * Method to check if the requested position corresponds to the current selection or not
		 * 
		 * @param me
		 * @return 
		 *   true if the position is into the selection
		 *   false otherwise
		 */
		private boolean isCursorOnSelection(final MouseEvent me) {
			Point point = new Point(me.getX(), me.getY());
			
			if (getRectSelection() != null && getRectSelection().contains(point)) {
				return true;
			}
			
			return false;
		}
		
		/**
		 * Method to set the tooltip of the clickable area under the mouse,
		 * or the default tooltip with the chromosome ID otherwise.
		 * 
		 * @param me
		 *   the mouse event
		 */
		private void setToolTip(final MouseEvent me) {
			StringBuilder sb;
			WrapperClickable clickableArea;
			
			if (getClickableAreas() != null) {
				for (int i = 0, n = getClickableAreas().size(); i < n; i++) {
					clickableArea = getClickableAreas().get(i);
					if (clickableArea.getRectangle().contains(me.getPoint())) {
						setToolTipText(clickableArea.getToolTip());
						
						return;
					}
				}
				
				sb = new StringBuilder(String.valueOf(getDefaultToolTip())).append(" : ").append(getChromosomeID());
				setToolTipText(sb.toString());
			}
		}
		
		private int getMaxTo() {
			Chromosome chromosome = DataFactory.getChromosomes().getChromosome(getChromosomeID());
			return chromosome.getLength();
		}
		
		private List<WrapperClickable> getClickableAreas() {
			return clickableAreas;
		}

		/**
		 * The list is refilled in place, so the final field always refers to the same list.
		 */
		private void setClickableAreas(final List<WrapperClickable> clickableAreas) {
			this.clickableAreas.clear();
			this.clickableAreas.addAll(clickableAreas);
		}
		
		private Rectangle getRectSelection() {
			return rectSelection;
		}

		private void setRectSelection(final Rectangle rectSelection) {
			this.rectSelection = rectSelection;
		}
		
		private int getScrollStartX() {
			return scrollStartX;
		}

		private void setScrollStartX(final int scrollStartX) {
			this.scrollStartX = scrollStartX;
		}
		
		private int getResizeStartX() {
			return resizeStartX;
		}

		private void setResizeStartX(final int resizeStartX) {
			this.resizeStartX = resizeStartX;
		}
		
		private double getChromosomeScaleX() {
			return chromosomeScaleX;
		}

		private void setChromosomeScaleX(final double chromosomeScaleX) {
			this.chromosomeScaleX = chromosomeScaleX;
		}
		
		private boolean isSelected() {
			return selected;
		}

		private void setSelected(final boolean isSelected) {
			this.selected = isSelected;
		}
		
		private boolean isOnResize() {
			return onResize;
		}

		private void setOnResize(final boolean onResize) {
			this.onResize = onResize;
		}
		
		public boolean isDisplayCoordinates() {
			return displayCoordinates;
		}

		public void setDisplayCoordinates(boolean displayCoordinates) {
			this.displayCoordinates = displayCoordinates;
		}
		
		private boolean isWholeChromosome() {
			return wholeChromosome;
		}

		private void setWholeChromosome(final boolean isWholeChromosome) {
			this.wholeChromosome = isWholeChromosome;
		}

		@Override
		public boolean isResizing() {
			return resizing;
		}

		@Override
		public void setResizing(boolean isResizing) {
			this.resizing = isResizing;
		}
	}

	private class CustomTrackViewListener extends TrackViewListener {
		private static final long serialVersionUID = -8930895032249622309L;
		
		public CustomTrackViewListener(final ITrackView view) {
			super(view);
		}
		
		@Override
		public void mousePressed(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1) {
				super.mousePressed(e);
				CustomTrackView view = getTrackView();
				
				// A press inside the selection starts scrolling and takes precedence over a resize
				// start.
				if (view.getRectSelection() != null && view.getRectSelection().contains(e.getX(), e.getY())) {
					view.setScrolling(true);
					view.setScrollStartX(e.getX());
				} else if (view.isOnResize()) {
					view.setResizeStartX(e.getX());
					view.setResizing(true);
				}
			}
		}
		
		@Override
		public void mouseReleased(MouseEvent e) {
			// Only single-click releases are handled here, so the release of a double click does
			// not fire a second selection. Double clicks are handled in mouseClicked. The release
			// that ends a drag may count 0 clicks.
			if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() < 2) {
				CustomTrackView view = getTrackView();
				// The bounds are taken from the selection's pixel edges and used for scroll or
				// resize releases and for a new selection. A click on a clickable area replaces
				// them with that area's bounds.
				int from = view.pixel2Position(view.getSelectionMinX());
				int to = view.pixel2Position(view.getSelectionMaxX());
				Location location = new Location();
				location.setChromosome(view.getChromosomeID());
				location.setFrom(from);
				location.setTo(to);
				
				if (view.isScrolling()) {
					view.setScrolling(false);	// disable scrolling
					if (view.isDragging()) {
						view.manageDrag(from, to);
						// The final selection is fired with dragging false after the intermediate
						// ones fired during the drag.
						ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, location, false, false, false, getIndexFor(view));
					}
				} else if (view.isResizing()) {
					view.setResizing(false);	// disable resizing
					if (view.isDragging()) {
						view.manageDrag(from, to);
						ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, location, false, false, false, getIndexFor(view));
					}
				} else if (! view.isSelecting()) {
					// looking for clicked region
					for (WrapperClickable clickableArea : view.getClickableAreas()) {
						Rectangle rectangle = clickableArea.getRectangle();
						
						if (rectangle.contains(e.getX(), e.getY())) {
							from = clickableArea.getLocation().getFrom();
							to = clickableArea.getLocation().getTo();
							location.setFrom(from);
							location.setTo(to);
							ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, location, false, false, false, getIndexFor(view));
							break;
						}
					}
				} else {
					// normal mode
					view.setSelecting(false);
					view.setDragging(false);
					view.setSelected(true);
					ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, location, false, false, false, getIndexFor(view));
				}
				
				view.setCursor(e);
			}
		}
		
		@Override
		public void mouseMoved(final MouseEvent me) {
			super.mouseMoved(me);
			CustomTrackView view = getTrackView(); 
			view.setCursor(me); // set the cursor depending on mouse pointer position
			view.setToolTip(me);
		}
		
		@Override
		public void mouseDragged(final MouseEvent me) {
			if (SwingUtilities.isLeftMouseButton(me)) {
				CustomTrackView view = getTrackView();
				view.setDragging(true);
				
				// Scrolling takes precedence over resizing. Any other left drag goes to the base
				// listener, which handles drawing a new selection.
				if (view.isScrolling()) {
					view.setSelecting(false);
					view.scroll(me);
				} else if (view.isResizing()) {
					view.resize(me);
				} else {
					super.mouseDragged(me);
				}
			}
		}
		
		@Override
		public void mouseClicked(final MouseEvent e) {
			// A double click on an area switches to the bookmark tab and fires SELECT with that
			// area's location, whether it is a band or a bookmark. Only the first matching area is
			// used.
			if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
				CustomTrackView trackView = getTrackView();
				Point point = e.getPoint();
				WrapperClickable clickable = null;
				JPanel panelBookmark;
				Locations locations;
				
				for (int i = 0, n = trackView.getClickableAreas().size(); i < n; i++) {
					clickable = trackView.getClickableAreas().get(i);
					
					if (clickable.getRectangle().contains(point)) {
						panelBookmark = Viewer.getDesktop().getPanelUserChoices().getPanelBookmark();
						Viewer.getDesktop().getPanelUserChoices().getPanelTabFilters().setSelectedComponent(panelBookmark);
						locations = new Locations();
						locations.add(clickable.getLocation());
						BookmarkEventObserver.getObserver().fireBookmarkEvent(this, EnumBookmarkModification.SELECT, locations);
						break;
					}
				}
			}
		}
		
		@Override
		public CustomTrackView getTrackView() {
			return (CustomTrackView) super.getTrackView();
		}
	}
	
	/**
	 * Pairs a location with its hit rectangle in view pixels and the tooltip shown when hovering
	 * over it.
	 */
	private class WrapperClickable {
		private final Location location;
		private final Rectangle rectangle;
		private final String toolTip;
		
		public WrapperClickable(final Location location, final Rectangle rectangle, final String toolTip) {
			this.location = location;
			this.rectangle = rectangle;
			this.toolTip = toolTip;
		}

		
		public Location getLocation() {
			return location;
		}
		
		public Rectangle getRectangle() {
			return rectangle;
		}
		
		public String getToolTip() {
			return toolTip;
		}
	}
}
