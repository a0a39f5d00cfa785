/*
 * Renders one view of a track as a Swing panel for a chromosome window from `from` to `to`,
 * handing all drawing to the owning `AbstractTrack` and normally caching the result in an
 * off-screen image. A chromosome selection event stores the new window and calls `resize`, which
 * recomputes the displayable area, scale factors and transform and flags the cached image as
 * stale. The next `paintComponent` then goes through `drawView`, which rebuilds the image only
 * when flagged and draws it inside the margins, then the margins, then a selection rectangle or
 * highlight. Margins, height limits, number formats and highlight state live on the track, while
 * click, drag and selection coordinates are held here for input code to read and write.
 */
package ch.braridor.viewer.gui.tracks;

import ch.braridor.viewer.control.ChromosomeSelectionEvent;
import ch.braridor.viewer.control.ChromosomeSelectionEventListener;
import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.control.RepaintOverObserver;
import ch.braridor.viewer.control.RepaintStartObserver;
import ch.braridor.viewer.control.TrackEventWrapper;
import ch.braridor.viewer.control.TrackResizedObserver;
import ch.braridor.viewer.control.TrackSelectedEvent;
import ch.braridor.viewer.control.TrackSelectedEventListener;
import ch.braridor.viewer.enums.EnumIcons;
import ch.braridor.viewer.factories.IconFactory;
import ch.braridor.viewer.gui.custom.PopupMenuTrack;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Acts as both the drawing surface and the chromosome selection listener. `leftTrack` stays null
 * until `setLeftTrack` is called, and `resize`, `highlightView` and `trackSelected` all
 * dereference it.
 */
public class TrackView extends JPanel implements ITrackView, IMargin, TrackSelectedEventListener, ChromosomeSelectionEventListener {
	private static final long	serialVersionUID	= 389845454931932558L;
	private final AbstractTrack abstractTrack;
	private TrackViewListener	trackViewListener;

	private final MarginHandler marginHandler;
	private final PopupMenuTrack	popupMenu;
	private final JLabel	waitLabel;

	private AbstractLeftTrack leftTrack;

	private AffineTransform	at;
	private BufferedImage bufferedImage;
	private double	scaleX, scaleY;

	/**
	 * `currentHeight` is the full panel height; the displayable sizes are what remains after
	 * subtracting the margins, and they size the cached image.
	 */
	private int currentHeight, displayableHeight, displayableWidth;
	//Location
	private int from, to;
	private String chromosomeID;
	/**
	 * Width of the window (`to` - `from`) before the latest selection event, kept to tell a move
	 * apart from a change of window size.
	 */
	private int previousWindow;

	/**
	 * Minima start at `Integer.MAX_VALUE` and maxima at `Integer.MIN_VALUE`, so taking a min or
	 * max against any real coordinate replaces them.
	 */
	private int	selectionMinX	= Integer.MAX_VALUE,
					selectionMinY	= Integer.MAX_VALUE,
					selectionMaxX	= Integer.MIN_VALUE,
					selectionMaxY	= Integer.MIN_VALUE;

	private int	clickX, clickY;
	private int	previousX, previousY;

	private boolean resizing, useBufferImage,
					updateBufferImage, selecting, dragging, scrolling, newChromosome;

	private boolean	displayWaitIcon;
	private boolean sameLocationSizeDisplayed;

	/**
	 * Both buffer flags start true, so the first paint builds the cached image instead of drawing
	 * an empty one.
	 */
	protected TrackView(AbstractTrack abstractTrack) {
		this.abstractTrack = abstractTrack;
		this.popupMenu = new PopupMenuTrack();
		this.marginHandler = new MarginHandler(this);
		this.waitLabel = new JLabel(IconFactory.createImageIcon(EnumIcons.WAIT, "waiting for data..."));

		setUpdateBufferImage(true);
		setUseBufferImage(true);
		setComponentPopupMenu(getPopupMenu());
	}

	@Override
	public void addViewListeners() {
		// Registers for chromosome selection events as well as user input; `removeViewListeners`
		// undoes both so a discarded view stops reacting.
		AbstractTrack.enableUserInput(this);
		ChromosomeSelectionObserver.getObserver().addChromosomeSelectionListener(this);
	}

	@Override
	public void removeViewListeners() {
		AbstractTrack.disableUserInput(this);
		ChromosomeSelectionObserver.getObserver().removeChromosomeSelectionListener(this);
	}

	@Override
	public void repaintView() {
		repaint();
	}

	/**
	 * Repaints the view
	 *
	 * @param updateBufferImage whether the buffered image is regenerated on the next paint
	 */
	@Override
	public void repaintView(boolean updateBufferImage) {
		// The flag is set before `repaint` because the paint runs later and reads it then; passing
		// false reuses the existing image.
		setUpdateBufferImage(updateBufferImage);
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		drawView(g);
	}

	@Override
	public boolean isOpaque() {
		return true;
	}

	@Override
	public void drawView(Graphics g) {
		// Works on a copy of the `Graphics` so the disposal at the end leaves the caller's
		// graphics untouched.
		final Graphics2D g2D = (Graphics2D) g.create();
		final String chromID = getChromosomeID();
		final int from = getFrom();
		final int to = getTo();
		final int imageWidth = getDisplayableWidth(), imageHeight = getDisplayableHeight();

		// While resizing, no track content is drawn at all; only margins and selection or
		// highlight overlays appear until resizing ends.
		if (!isResizing()) {
			if (isUseBufferImage()) {
				if (isUpdateBufferImage()) {
					// The finally block pairs every repaint-start notification with a repaint-done
					// notification even if image generation throws. The stale flag is cleared only
					// after success, so a failed build is retried on the next paint.
					try {
						RepaintStartObserver.getObserver().fireRepaintStart(this);
						setBufferedImage(generateImage(chromID, from, to, imageWidth, imageHeight));
						setUpdateBufferImage(false);
					} finally {
						RepaintOverObserver.getObserver().fireRepaintDone(this);
					}
				}
				// The image is placed at the left and top margin offsets and stretched to the
				// displayable size computed by the last `resize`.
				g2D.drawImage(getBufferedImage(), getLeftMargin(), getTopMargin(), imageWidth, imageHeight, null);
			} else {
				drawEverything(g2D, this);
			}
		}

		// Margins are painted over the content. After them a selection rectangle takes precedence
		// over highlighting, and highlighting receives the original `Graphics` rather than the
		// copy.
		getMarginHandler().drawMargins(g2D);

		// draw mouse selection rectangle or highlight for element picking
		if (isSelecting())
			drawSelection(g2D);
		else if (isHighlight())
			highlightPosition(g);

		g2D.dispose();
	}

	@Override
	public void drawSelection(Graphics2D g2D) {
		getTrack().drawSelection(g2D, this);
	}

	@Override
	public void highlightPosition(Graphics g) {
		getTrack().highlightPosition(g, this);
	}

	@Override
	public void highlightView(Color color) {
		getLeftTrack().setBackground(color);
		getLeftTrack().repaint();
	}

	/**
	 * Computes the displayable size, the scale factors and the scale transform for the given location and size.
	 *
	 * @param from
	 * @param to
	 * @param width
	 * @param height
	 */
	protected void computeRequiredMetrics(int from, int to, int width, int height) {
		// Example: width 800, left margin 50 and right margin 10 give a displayable width of 740.
		// A window from 1000 to 2000 then gives `scaleX` = 740 / 1000 = 0.74 pixels per position.
		final int	newDispHeight	= height - getBottomMargin() - getTopMargin(),
						newDispWidth	= width - getLeftMargin() - getRightMargin();
		setCurrentHeight(height);
		setDisplayableWidth(newDispWidth);
		setDisplayableHeight(newDispHeight);
		// The cast makes this a double division, so `to` equal to `from` (or equal track max and
		// min values) yields an infinite scale instead of an exception.
		setScaleX((double) getDisplayableWidth() / (to - from));
		setScaleY((double) getDisplayableHeight() / (abstractTrack.getMaxValue() - abstractTrack.getMinValue()));
		// The transform is rebuilt from the new scales, so `getAt` stays in step with `getScaleX`
		// and `getScaleY` only when they are set through this method.
		setAt(AffineTransform.getScaleInstance(getScaleX(), getScaleY()));
	}

	/**
	 * If called with a width of zero, the parent width is used.
	 */
	@Override
	public void resize(int width, int height) {
		// A width of zero falls back to the parent's width; without a parent it stays zero, and
		// the displayable width becomes negative.
		if (width == 0 && getParent() != null) {
			width = getParent().getWidth();
		}
		// Clamps to the track's limits. The max is applied last, so it wins if min exceeds max.
		// Example: height 30 with min 50 and max 400 becomes 50.
		height = Math.max(height, this.getMinHeight());
		height = Math.min(height, this.getMaxHeight());
		computeRequiredMetrics(getFrom(), getTo(), width, height);
		// The size or window changed, so the cached image no longer matches and must be rebuilt on
		// the next paint.
		setUpdateBufferImage(true);
		final Dimension prefDimension = new Dimension(width, height);
		setPreferredSize(prefDimension);
		// Preferred, minimum and maximum are all set to the same size, so layout managers keep the
		// panel at exactly this size.
		setMaximumSize(this.getPreferredSize());
		setMinimumSize(this.getPreferredSize());
		getLeftTrack().resize(height);
		if (getMarginHandler() != null) {
			getMarginHandler().updateMargins();
		}
		revalidate();
		// Listeners are told after metrics, margins and layout are updated, so they read the new
		// sizes.
		TrackResizedObserver.getObserver().fireTrackResized(abstractTrack, this);
	}

	@Override
	public void chromosomeSelection(ChromosomeSelectionEvent event) {
		// Events addressed to another view of the same track are ignored.
		if (! isEventForView(event.getViewIndex())) {
			return;
		}
		// Check if the new locations are on another Chromosome
		if (getChromosomeID() != null && getChromosomeID().equals(event.getChromosomeID()))
			setNewChromosome(false);
		else
			setNewChromosome(true);

		// Must be read before `setFrom` and `setTo` overwrite the old window. Example: old
		// 1000–2000 and new 1500–2500 both span 1000, so on the same chromosome
		// `sameLocationSizeDisplayed` becomes true.
		previousWindow = getTo() - getFrom();
		setChromosomeID(event.getChromosomeID());
		setFrom(event.getFrom());
		setTo(event.getTo());

		// check whether or not we are displaying the same zoom level
		if (!isNewChromosome() && getTo() - getFrom() == previousWindow)
			setSameLocationSizeDisplayed(true);
		else
			setSameLocationSizeDisplayed(false);
		// Requires a parent component, whose width is read directly. The track is notified only
		// after `resize` has computed the new scale. Because `resize` already marked the image
		// stale, the repaint that follows rebuilds it.
		resize(getParent().getWidth(), getCurrentHeight());
		abstractTrack.chromosomeSelectionChild(event, this);
		repaintView();
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return getClass().getName() + '@' + Integer.toHexString(hashCode());
	}

	@Override
	public JPanel getPanel() {
		return this;
	}

	@Override
	public JPanel getLeftPanel() {
		return getLeftTrack();
	}

	@Override
	public TrackViewListener getTrackViewListener() {
		return trackViewListener;
	}

	@Override
	public void setTrackViewListener(TrackViewListener trackViewListener) {
		// The listener is swapped between disabling and re-enabling user input on this view.
		AbstractTrack.disableUserInput(this);
		this.trackViewListener = trackViewListener;
		AbstractTrack.enableUserInput(this);
	}

	@Override
	public void trackSelected(TrackSelectedEvent event) {
		// Compares tracks by identity. The left panel goes back to the default background unless
		// this view's own track is among the selected ones.
		TrackEventWrapper[] trackEventWrapper = event.getTracks();
		Color leftColor = AbstractTrack.TRACK_BACKGROUND_COLOR;
		for (TrackEventWrapper wrapper : trackEventWrapper) {
			if (wrapper.getTrack() == abstractTrack) {
				leftColor = AbstractTrack.TRACK_SELECTED_COLOR;
				break;
			}
		}
		getLeftTrack().setBackground(leftColor);
		getLeftTrack().repaint();
	}

	/**
	 * @see ch.braridor.viewer.gui.tracks.ITrackView#isEventForView(int)
	 */
	@Override
	public boolean isEventForView(int viewIndex) {
		// True when the index is `ALL_VIEWS` or equals this view's index within its track; any
		// other index is rejected.
		return ! (viewIndex != ChromosomeSelectionEvent.ALL_VIEWS && viewIndex != abstractTrack.getIndexFor(this));
	}

	/**
	 * Background is drawn before content so the content paints over it; the cached and uncached
	 * paths share this order.
	 */
	private void drawEverything(Graphics2D g2D, ITrackView view) {
		abstractTrack.drawBackground(g2D, view);
		abstractTrack.drawContent(g2D, view);
	}

	protected BufferedImage generateImage(String chromID, int from, int to,
			int imageWidth, int imageHeight) {
		BufferedImage image = null;

		// Returns null when either dimension is zero or negative, e.g. when the margins are wider
		// than the panel. The image type has no alpha channel, so the background drawn first
		// determines every pixel not covered by content.
		if (imageWidth > 0 && imageHeight > 0) {
			image = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
			final Graphics2D g2D = image.createGraphics();
			drawEverything(g2D, this);
			g2D.dispose();
		}
		return image;
	}

	@Override
	public int pixel2Position(double pixelX) {
		// Both conversions use `scaleX` and `from`, so they are only correct after the `resize`
		// for the current window has run.
		return AbstractTrack.pixel2Position(pixelX, getScaleX(), getFrom());
	}

	@Override
	public double position2Pixel(int position) {
		return AbstractTrack.position2Pixel(position, getScaleX(), getFrom());
	}

	@Override
	public void setDisplayWaitIcon(boolean displayWaitIcon) {
		// The field is updated before the label is added or removed, so `isDisplayWaitIcon`
		// already reports the new state.
		this.displayWaitIcon = displayWaitIcon;
		if (isDisplayWaitIcon()) {
			displayWaitingIcon();
		} else {
			removeWaitingIcon();
		}

	}

	@Override
	public void displayWaitingIcon() {
		// Validating right away lays the label out without waiting for a later layout pass.
		add(waitLabel);
		validate();
	}

	@Override
	public void removeWaitingIcon() {
		remove(waitLabel);
		validate();
	}

	@Override
	public int getLeftMargin() {
		// Margins are read from the track, so all views of the same track share them.
		return abstractTrack.getLeftMargin();
	}

	@Override
	public int getRightMargin() {
		return abstractTrack.getRightMargin();
	}

	@Override
	public int getTopMargin() {
		return abstractTrack.getTopMargin();
	}

	@Override
	public int getBottomMargin() {
		return abstractTrack.getBottomMargin();
	}

	@Override
	public boolean isHighlight() {
		// Highlight state belongs to the track, so setting it affects how each of that track's
		// views draws its overlay.
		return abstractTrack.isHighlight();
	}

	/**
	 * @return the integer number format of the track
	 */
	public NumberFormat getNumberFormatInteger() {
		return abstractTrack.getNumberFormatInteger();
	}

	/**
	 * @return the nucleotide number format of the track
	 */
	public NumberFormat getNumberFormatNucleotide() {
		return abstractTrack.getNumberFormatNucleotide();
	}

	@Override
	public boolean isResizable() {
		return abstractTrack.isResizable();
	}

	public int getMinHeight() {
		// Used by `resize` as the lower and upper bounds on the panel height.
		return abstractTrack.getMinHeight();
	}

	public int getMaxHeight() {
		return abstractTrack.getMaxHeight();
	}

	public void setHighlight(boolean highlight) {
		abstractTrack.setHighlight(highlight);
	}

	@Override
	public MarginHandler getMarginHandler() {
		return marginHandler;
	}

	@Override
	public String getChromosomeID() {
		return chromosomeID;
	}

	public void setChromosomeID(String chromosomeID) {
		this.chromosomeID = chromosomeID;
	}

	@Override
	public int getFrom() {
		return from;
	}

	/**
	 * Setting `from` or `to` alone leaves the scales and cached image unchanged; `resize`
	 * recomputes them.
	 */
	public void setFrom(int from) {
		this.from = from;
	}

	@Override
	public int getTo() {
		return to;
	}

	public void setTo(int to) {
		this.to = to;
	}

	@Override
	public double getScaleX() {
		return scaleX;
	}

	@Override
	public double getScaleY() {
		return scaleY;
	}

	@Override
	public boolean isResizing() {
		return resizing;
	}

	@Override
	public void setResizing(boolean resizing) {
		this.resizing = resizing;
	}

	@Override
	public boolean isDragging() {
		return dragging;
	}

	@Override
	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}

	public boolean isUseBufferImage() {
		return useBufferImage;
	}

	@Override
	public void setUseBufferImage(boolean useBufferImage) {
		this.useBufferImage = useBufferImage;
	}

	@Override
	public void setUpdateBufferImage(boolean updateBufferImage) {
		this.updateBufferImage = updateBufferImage;
	}

	@Override
	public boolean isScrolling() {
		return scrolling;
	}

	@Override
	public void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
	}

	public BufferedImage getBufferedImage() {
		return bufferedImage;
	}

	public void setBufferedImage(BufferedImage bufferedImage) {
		this.bufferedImage = bufferedImage;
	}

	public boolean isUpdateBufferImage() {
		return updateBufferImage;
	}

	@Override
	public boolean isSelecting() {
		return selecting;
	}

	@Override
	public void setSelecting(boolean selecting) {
		this.selecting = selecting;
	}

	public boolean isDisplayWaitIcon() {
		return displayWaitIcon;
	}

	@Override
	public int getSelectionMinX() {
		return selectionMinX;
	}

	@Override
	public void setSelectionMinX(int selectionMinX) {
		this.selectionMinX = selectionMinX;
	}

	@Override
	public int getSelectionMinY() {
		return selectionMinY;
	}

	@Override
	public void setSelectionMinY(int selectionMinY) {
		this.selectionMinY = selectionMinY;
	}

	@Override
	public int getSelectionMaxX() {
		return selectionMaxX;
	}

	@Override
	public void setSelectionMaxX(int selectionMaxX) {
		this.selectionMaxX = selectionMaxX;
	}

	@Override
	public int getSelectionMaxY() {
		return selectionMaxY;
	}

	@Override
	public void setSelectionMaxY(int selectionMaxY) {
		this.selectionMaxY = selectionMaxY;
	}

	@Override
	public int getPreviousX() {
		return previousX;
	}

	@Override
	public void setPreviousX(int previousX) {
		this.previousX = previousX;
	}

	@Override
	public int getPreviousY() {
		return previousY;
	}

	@Override
	public void setPreviousY(int previousY) {
		this.previousY = previousY;
	}

	@Override
	public int getClickX() {
		return clickX;
	}

	@Override
	public void setClickX(int clickX) {
		this.clickX = clickX;
	}

	@Override
	public int getClickY() {
		return clickY;
	}

	@Override
	public void setClickY(int clickY) {
		this.clickY = clickY;
	}

	@Override
	public int getCurrentHeight() {
		return currentHeight;
	}

	public void setCurrentHeight(int currentHeight) {
		this.currentHeight = currentHeight;
	}

	/**
	 * Setting a scale directly does not update the transform returned by `getAt`;
	 * `computeRequiredMetrics` sets both together.
	 */
	public void setScaleX(double scaleX) {
		this.scaleX = scaleX;
	}

	public void setScaleY(double scaleY) {
		this.scaleY = scaleY;
	}

	@Override
	public AffineTransform getAt() {
		return at;
	}

	@Override
	public void setAt(AffineTransform at) {
		this.at = at;
	}

	@Override
	public boolean isNewChromosome() {
		return newChromosome;
	}

	public void setNewChromosome(boolean newChromosome) {
		this.newChromosome = newChromosome;
	}

	@Override
	public PopupMenuTrack getPopupMenu() {
		return popupMenu;
	}

	@Override
	public AbstractLeftTrack getLeftTrack() {
		return leftTrack;
	}

	@Override
	public void setLeftTrack(AbstractLeftTrack leftTrack) {
		this.leftTrack = leftTrack;
	}

	@Override
	public int getDisplayableHeight() {
		return displayableHeight;
	}

	public void setDisplayableHeight(int displayableHeight) {
		this.displayableHeight = displayableHeight;
	}

	@Override
	public int getDisplayableWidth() {
		return displayableWidth;
	}

	public void setDisplayableWidth(int displayableWidth) {
		this.displayableWidth = displayableWidth;
	}

	/**
	 * Computed in `chromosomeSelection`: true only when the chromosome is unchanged and the window
	 * width equals the previous one.
	 */
	public void setSameLocationSizeDisplayed(boolean sameLocationSizeDisplayed) {
		this.sameLocationSizeDisplayed = sameLocationSizeDisplayed;
	}

	public boolean isSameLocationSizeDisplayed() {
		return this.sameLocationSizeDisplayed;
	}

	@Override
	public AbstractTrack getTrack() {
		return abstractTrack;
	}
}
