/*
 * Supplies the positive-strand geometry for AbstractGeneStrandTrack. Exon rows stack upward from
 * the bottom of the view, direction marks point to the right, and gene highlights sit geneHeight
 * above the bottom edge. The gene offset is measured from the bottom as well, leaving room for
 * geneHeight and lineSpace.
 */
package ch.braridor.viewer.gui.tracks.feature;

import ch.braridor.viewer.factories.ShapeFactory;
import ch.braridor.viewer.gui.tracks.GeneLeftTrack;
import ch.braridor.viewer.gui.tracks.ITrackView;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class PositiveStrandTrack extends AbstractGeneStrandTrack {

	public PositiveStrandTrack() {
		super(POSITIVE_COLOR, true);
		setShortDescription("Gene track, positive strand", true);
		setLeftTrack(new GeneLeftTrack());
	}

	@Override
	public void highlightPosition(final Graphics g, final ITrackView view) {
		super.highlightPosition(g, view);
		// Placing the highlight geneHeight above the bottom keeps it on the same band as the
		// bottom-up rows.
		highlightGene(g, view.getDisplayableHeight() - geneHeight, (CustomTrackView) view);
	}

	@Override
	protected int getOffsetY(final ITrackView view) {
		return view.getDisplayableHeight() - geneHeight - lineSpace;
	}

	@Override
	protected void drawDirection(final Graphics2D g2d, final int offsetX, final int centerY) {
		// Both strokes meet at offsetX + directionLength, 5 pixels from above and below the
		// centre, so the point faces right.
		g2d.drawLine(offsetX, centerY - 5, offsetX + directionLength, centerY);
		g2d.drawLine(offsetX, centerY + 5, offsetX + directionLength, centerY);
	}

	@Override
	protected Rectangle drawExons(final Graphics2D g2d, final ITrackView view, final int[] starts, final int[] lengths, final int line) {

		// Rows count upward from the bottom: with a displayable height of 100, row 1 is at y 80
		// and row 2 at y 60.
		final int offset = view.getDisplayableHeight() - line * 20;

		// Bounds run from the first exon start to the end of the last exon. starts must not be
		// empty, and lengths needs at least as many entries.
		final Rectangle rect = new Rectangle(starts[0], offset, starts[starts.length - 1] + lengths[starts.length - 1] - starts[0], 15);

		for (int i = 0; i < starts.length; i++) {
			final int start = starts[i];
			final int length = lengths[i];
			final int end = start + length;

			g2d.fillRect(start, offset, length, 15);

			if (i < (starts.length - 1)) {
				// The joiner spans the gap to the next exon's start, at offset + 7 with height 7,
				// inside the 15-pixel row.
				g2d.draw(ShapeFactory.getExonJoiner(end, offset + 7, starts[i + 1] - end, 7));
			}
		}
		return rect;
	}

}
