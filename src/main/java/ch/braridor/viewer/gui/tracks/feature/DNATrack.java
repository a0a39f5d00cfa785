/*
 * Shows the DNA bases around the cursor once the visible range is narrower than 200 positions, and
 * a text message when zoomed out or when the network is down. The per-view listener turns each
 * mouse movement into a 200-base window centred on the cursor range. It then either cuts that
 * window from the sequence last downloaded for that view or starts a download through the
 * DNA-sequence action, whose finished worker reaches the view's propertyChange. Both paths end in
 * updateDisplayedSequence, which fills the view's Cells and repaints; drawContent then paints the
 * cells or the message. The working, network and displayResolution flags belong to the track, so
 * all of its views share them.
 */
package ch.braridor.viewer.gui.tracks.feature;

import ch.braridor.viewer.control.MouseControlSwitchEventObserver;
import ch.braridor.viewer.control.MouseMovementEvent;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.ITrackView;
import ch.braridor.viewer.gui.tracks.TrackView;
import ch.braridor.viewer.gui.tracks.TrackViewListener;
import ch.braridor.viewer.utils.Utils;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingWorker;

import org.apache.jcs.access.exception.CacheException;

public class DNATrack extends AbstractTrack {

	/**
	 * One on-screen slot: the base character it shows and whether it lies inside the cursor range.
	 */
	private class Cell implements Serializable {

		private static final long serialVersionUID = 973156417971156817L;

		private char character;
		private boolean highlighted;

		public Cell(final char character, final boolean highlighted) {
			super();

			setCharacter(character);
			setHighlight(highlighted);
		}

		public char getCharacter() {
			return character;
		}

		public void setCharacter(final char character) {
			this.character = character;
		}

		public boolean isHighlighted() {
			return highlighted;
		}

		public void setHighlighted(final boolean highlighted) {
			this.highlighted = highlighted;
		}

	}

	/**
	 * A fixed row of slots, one per base of the displayed window, where slot i stands for genome
	 * position fromSequence + i.
	 */
	private class Cells implements Serializable {

		private static final long serialVersionUID = 1081806334089768344L;

		private final int margin = 2;
		private final Cell[] cells;
		private final int cellSize;
		/**
		 * Set to DEFAULT_SEQUENCE or NO_NETWORK_SEQUENCE as a mode marker; drawing uses the cell
		 * characters, not this string.
		 */
		private String sequence;
		private int fromSequence;

		public Cells(final int nbrCells, final int cellSize) {
			super();
			cells = new Cell[nbrCells];
			// Each slot is the widest base glyph plus a margin of 2 on both sides; a glyph width
			// of 8 gives slots of 12 pixels.
			this.cellSize = cellSize + 2 * this.margin;

			for (int i = 0; i < nbrCells; i++) {
				cells[i] = new Cell(' ', false);
			}
		}

		/**
		 * Copies one character per slot from the start, so the sequence must not be longer than
		 * the number of slots.
		 */
		public void fill(final String sequence, final int fromSequence, final int toSequence) {
			this.sequence = sequence;
			this.fromSequence = fromSequence;

			for (int i = 0; i < sequence.length(); i++) {
				cells[i].setCharacter(sequence.charAt(i));
			}
		}

		/**
		 * Both bounds are inclusive genome positions. With fromSequence 950 and a cursor range of
		 * 1000..1100, slots 50 through 150 are highlighted.
		 */
		public void highlight(final int from, final int to) {
			boolean highlighted = false;
			int index = 0;

			for (int i = 0; i < cells.length; i++) {
				highlighted = false;
				index = i + fromSequence;
				if (index >= from && index <= to) {
					highlighted = true;
				}
				cells[i].setHighlighted(highlighted);
			}
		}

		/**
		 * Lays the slots out left to right and shifts the whole row so that its middle lands in
		 * the middle of the view.
		 */
		public void drawCells(final Graphics2D g2D, final ITrackView view, final int offsetY) {
			Cell cell = null;
			g2D.setColor(Color.BLACK);
			int offsetX = 0;
			String nucleotide = null;
			final int totalwidth = cells.length * cellSize;
			// With 200 slots of 12 pixels (2400 in all) and a view 800 wide, the shift is 800.
			// Slot 0 then starts at x -800 and slot 100 at x 400, the view's centre.
			final int mainOffsetX = (totalwidth / 2) - (view.getDisplayableWidth() / 2);

			for (final Cell element : cells) {
				cell = element;
				if (cell != null) {
					nucleotide = String.valueOf(cell.getCharacter());
					g2D.drawString(nucleotide, offsetX + margin - mainOffsetX, offsetY);
					if (cell.isHighlighted()) {
						// The colour is looked up with the base character as a one-letter key,
						// then reset to black for the next glyph.
						g2D.setColor(colors.get(nucleotide));
						g2D.fill3DRect(offsetX - mainOffsetX, getTopMargin(), cellSize, view.getDisplayableHeight() - getBottomMargin() + getTopMargin(), true);
						g2D.setColor(Color.BLACK);
					}
					offsetX += cellSize;
				}
			}
		}

		public void setSequence(final String sequence) {
			this.sequence = sequence;
		}

		public String getSequence() {
			return sequence;
		}
	}

	/**
	 * Turns mouse movement over the view into a sequence request or a message change.
	 */
	private class CustomTrackViewListener extends TrackViewListener {

		private static final long serialVersionUID = 8327513470699346168L;

		public CustomTrackViewListener(final ITrackView trackView) {
			super(trackView);
		}

		@Override
		public CustomTrackView getTrackView() {
			return (CustomTrackView) super.getTrackView();
		}

		@Override
		public void mouseMovement(final MouseMovementEvent event) {
			final CustomTrackView downloadingView = getTrackView();
			if (downloadingView.isEventForView(event.getViewIndex())) {
				final int fromCursor = event.getFrom();
				final int toCursor = event.getTo();
				// Zoom is measured in genome positions: the branch below runs only when the cursor
				// range spans fewer than DISPLAYABLE_SIZE positions.
				final Cells cells = downloadingView.getCells();
				// If users zoom in to get sequence
				if (toCursor - fromCursor < DISPLAYABLE_SIZE) {
					// Do not load sequence if there is no network
					if (!network && !displayResolution) {
						// Reached only on the first zoomed-in move while offline, since
						// displayResolution is then still false; later offline moves match neither
						// branch.
						cells.setSequence(NO_NETWORK_SEQUENCE);
						downloadingView.repaintView(true);
					} else if (network && !isWorking()) {
						// A cursor range of 1000..1100 has centre 1050 and gives the window
						// 950..1149, which is exactly 200 positions.
						final int[] sequenceCoordinates = getSequenceFromCursor(fromCursor, toCursor);
						// Only the start is clamped at 0, so near the chromosome start the window
						// becomes shorter than 200.
						final int fromSequence = Math.max(0, sequenceCoordinates[0]);
						final int toSequence = sequenceCoordinates[1];
						downloadingView.setFromCursor(fromCursor);
						downloadingView.setToCursor(toCursor);
						downloadingView.setFromSequence(fromSequence);
						downloadingView.setToSequence(toSequence);
						// If the information is already there, use it
						if (downloadingView.previousDownloadLocation != null && (downloadingView.cachedSequence != null && !downloadingView.cachedSequence.isEmpty())
								&& (downloadingView.getChromosomeID().equals(downloadingView.previousDownloadLocation.getChromosome())
										&& (fromSequence >= downloadingView.previousDownloadLocation.getFrom() && (fromSequence <= downloadingView.previousDownloadLocation
												.getTo()) && ((toSequence <= downloadingView.previousDownloadLocation.getTo()) && (toSequence >= downloadingView.previousDownloadLocation
												.getFrom()))))) {
							// Taken when the previous download is on the same chromosome and
							// contains both window ends. The window is then cut from
							// cachedSequence with no network call.
							try {
								downloadingView.updateDisplayedSequence();
							} catch (final CacheException e) {
								e.printStackTrace();
							} catch (final InterruptedException e) {
								e.printStackTrace();
							}
						} else {
							// Stays true until propertyChange sees the loading worker reach DONE.
							// The view is passed along so that it can react to that worker.
							setWorking(true);
							// Load the sequence
							ActionFactory.getManager().getActionSeeDNASequence()
									.launchWorker(downloadingView.getChromosomeID(), fromSequence, toSequence, downloadingView);
						}
					}
					// Records that the last move was zoomed in, so the no-network message is not
					// set again on every move.
					displayResolution = true;
				} else {
					// Print zoom message only if it was not previously set
					if (!DEFAULT_SEQUENCE.equals(cells.getSequence())) {
						cells.setSequence(DEFAULT_SEQUENCE);
						downloadingView.repaintView(true);
					}
					// Reset so that the next zoomed-in move while offline shows the no-network
					// message again.
					displayResolution = false;
				}
			}
		}

	}

	/**
	 * Per-view state: the slot row, the last downloaded range with its text, and the cursor and
	 * sequence windows of the latest request.
	 */
	private class CustomTrackView extends TrackView implements PropertyChangeListener {

		private static final long serialVersionUID = 2434425514786217183L;

		private Cells cells;
		/**
		 * Range actually returned by the last finished download; the cache test and the substring
		 * offsets are measured against it.
		 */
		private Location previousDownloadLocation;
		/**
		 * Bases for previousDownloadLocation, with index 0 at its from position.
		 */
		private String cachedSequence;

		/**
		 * The cursor fields feed highlight and the sequence fields feed the substring; all four
		 * are set before any fill.
		 */
		private int fromCursor;
		private int toCursor;
		private int fromSequence;
		private int toSequence;

		private CustomTrackView(final AbstractTrack abstractTrack) {
			super(abstractTrack);

			setUseBufferImage(false);

			// Force standalone observer
			ActionFactory.getManager().getActionNetworkStatus().addPropertyChangeListener(this);
			MouseControlSwitchEventObserver.getObserver().removeMouseControlSwitchedListener(getTrackViewListener());
		}

		@Override
		public void removeViewListeners() {
			super.removeViewListeners();
			// Detaches from network-status events as well, so that a removed view no longer
			// changes the shared network flag.
			ActionFactory.getManager().getActionNetworkStatus().removePropertyChangeListener(this);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void propertyChange(final PropertyChangeEvent evt) {
			if ("state".equals(evt.getPropertyName())) {
				// Only the DONE state of the current loading worker is handled; other state
				// changes and other sources are ignored.
				if (evt.getNewValue().equals(SwingWorker.StateValue.DONE)) {
					if (evt.getSource() == ActionFactory.getManager().getActionSeeDNASequence().getSwingWorkerLoadDNAChunk()) {
						try {
							setWorking(false);
							// The worker's result is the downloaded Location, and the bases are
							// then read back for that exact range.
							setPreviousDownloadLocation((Location) ActionFactory.getManager().getActionSeeDNASequence().getSwingWorkerLoadDNAChunk().get());
							setCachedSequence(ActionFactory.getManager().getActionSeeDNASequence()
									.getDNASequence(getPreviousDownloadLocation().getChromosome(), getPreviousDownloadLocation().getFrom(), getPreviousDownloadLocation().getTo()));
							// An empty or null result leaves the previous display unchanged.
							if ((getCachedSequence() != null) && !getCachedSequence().isEmpty()) {
								updateDisplayedSequence();
							}
						} catch (final Exception e) {
							Utils.displayDetailedMessage("Error, cannot display DNA sequence", e);
						} finally {
							// Runs on success and on failure, so this view hears from that worker
							// only once.
							ActionFactory.getManager().getActionSeeDNASequence().getSwingWorkerLoadDNAChunk().removePropertyChangeListener(this);
						}
					}
				}
			} else if ("network".equals(evt.getPropertyName())) {
				// Updates the track-wide flag, which affects every view of this track and the next
				// drawContent.
				network = (Boolean) evt.getNewValue();
				// Update displayed message if we have no network
				if (!network && getCells() != null) {
					// With network off, drawContent shows NO_NETWORK_SEQUENCE whatever marker the
					// cells hold.
					getCells().setSequence(DEFAULT_SEQUENCE);
				}
			}
		}

		private void setCells(final Cells cells) {
			this.cells = cells;
		}

		private Cells getCells() {
			return cells;
		}

		private Location getPreviousDownloadLocation() {
			return previousDownloadLocation;
		}

		private void setPreviousDownloadLocation(final Location previousDownloadLocation) {
			this.previousDownloadLocation = previousDownloadLocation;
		}

		private String getCachedSequence() {
			return cachedSequence;
		}

		private void setCachedSequence(final String cachedSequence) {
			this.cachedSequence = cachedSequence;
		}

		private void setFromCursor(final int fromCursor) {
			this.fromCursor = fromCursor;
		}

		private void setToCursor(final int toCursor) {
			this.toCursor = toCursor;
		}

		private void setFromSequence(final int fromSequence) {
			this.fromSequence = fromSequence;
		}

		private void setToSequence(final int toSequence) {
			this.toSequence = toSequence;
		}

		private void updateDisplayedSequence() throws CacheException, InterruptedException {
			// The offsets are relative to the start of the cached download. With a download from
			// 1000 and a window of 1050..1249, this takes substring(50, 250), whose end index is
			// exclusive, so one is added to the inclusive window end.
			final int offsetFrom = fromSequence - previousDownloadLocation.getFrom();
			final int offsetTo = toSequence - previousDownloadLocation.getFrom();
			cells.fill(cachedSequence.substring(offsetFrom, offsetTo + 1), fromSequence, toSequence);
			// Highlighting follows the fill because it measures slot positions from the
			// fromSequence that fill stores.
			cells.highlight(fromCursor, toCursor);
			repaintView(true);
		}

	}

	private final int MIN_HEIGHT = 20;
	/**
	 * Serves three roles: the number of slots, the window length in bases and the zoom threshold
	 * for showing bases.
	 */
	private final int DISPLAYABLE_SIZE = 200;
	private final int HALF_DISPLAYABLE_SIZE = (DISPLAYABLE_SIZE) / 2;
	private final String DEFAULT_SEQUENCE = "Zoom in to see DNA";
	private final String NO_NETWORK_SEQUENCE = "No network";
	/**
	 * Keys are the single-letter strings that drawCells builds from cell characters.
	 */
	private final Map<String, Color> colors;
	private final String nucN = "N";
	private final String nucA = "A";
	private final String nucC = "C";
	private final String nucG = "G";
	private final String nucT = "T";

	/**
	 * working blocks overlapping downloads, network mirrors the network-status action, and
	 * displayResolution remembers whether the last move was zoomed in.
	 */
	private boolean working;
	private boolean network = true;
	private boolean displayResolution;

	public DNATrack() {
		super();
		setDefaultTrack(true);
		setResizable(false);
		setRemovable(false);
		setHighlight(false);
		// Minimum and maximum are equal, which keeps the track at a fixed height.
		setMinHeight(MIN_HEIGHT + getTopMargin() + getBottomMargin());
		setMaxHeight(getMinHeight());
		setShortDescription("DNA track", true);

		colors = new HashMap<String, Color>();
		colors.put(nucN, Utils.setTransparency(Color.BLACK, 50));
		colors.put(nucA, Utils.setTransparency(Color.GREEN, 50));
		colors.put(nucC, Utils.setTransparency(Color.BLUE, 50));
		colors.put(nucG, Utils.setTransparency(Color.YELLOW, 50));
		colors.put(nucT, Utils.setTransparency(Color.RED, 50));
	}

	@Override
	public void postAddView(final ITrackView view) {
		super.postAddView(view);
		// Slot width comes from the panel's font, so the Cells are built only here, after the view
		// has a panel; drawing before this point would find no cells.
		final FontMetrics fm = view.getPanel().getFontMetrics(view.getPanel().getFont());

		final String[] nucleotides = new String[] { this.nucA, this.nucC, this.nucG, this.nucT };
		int maxSize = 0;
		// Find out the largest character that we can display
		for (final String nucleotide : nucleotides) {
			maxSize = Math.max(maxSize, fm.stringWidth(nucleotide));
		}

		((CustomTrackView) view).setCells(new Cells(DISPLAYABLE_SIZE, maxSize));
	}

	@Override
	protected void drawContent(final Graphics2D g2d, final ITrackView view) {
		final Cells cells = ((CustomTrackView) view).getCells();
		final FontMetrics fm = g2d.getFontMetrics();
		final int fontHeight = fm.getHeight();
		// Places the text baseline about half a font height below the middle of the drawable area,
		// shifted down by the top margin.
		final int offsetY = (view.getDisplayableHeight() / 2) + (fontHeight / 2) + getTopMargin() - 2;

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Bases are drawn only when the marker is not the zoom message and the network is up;
		// otherwise one centred message is drawn.
		if (!DEFAULT_SEQUENCE.equals(cells.getSequence()) && network) {
			cells.drawCells(g2d, view, offsetY);
		} else {
			final String text = (network ? DEFAULT_SEQUENCE : NO_NETWORK_SEQUENCE);
			final int sequenceLength = fm.stringWidth(text);
			// Text 120 pixels wide in a view 800 wide gives -340, so the text is drawn at x 340
			// and centred.
			final int sequenceStart = (int) ((sequenceLength - view.getDisplayableWidth()) / 2f);
			g2d.setColor(Color.BLACK);
			g2d.drawString(text, -sequenceStart, offsetY);
		}
	}

	@Override
	protected TrackViewListener getTrackViewListenerInstance(final ITrackView view) {
		return new CustomTrackViewListener(view);
	}

	@Override
	public TrackView getTrackViewInstance() {
		return new CustomTrackView(this);
	}

	private int[] getSequenceFromCursor(final int fromCursor, final int toCursor) {
		// Returns the inclusive window [centre - 100, centre + 99]; the subtraction of one keeps
		// its length at exactly 200.
		final int center = fromCursor + (toCursor - fromCursor) / 2;
		final int toSequence = center + HALF_DISPLAYABLE_SIZE;
		final int fromSequence = center - HALF_DISPLAYABLE_SIZE;
		return new int[] { fromSequence, toSequence - 1 };
	}

	private boolean isWorking() {
		return working;
	}

	private void setWorking(final boolean working) {
		this.working = working;
	}

}
