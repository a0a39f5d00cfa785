/*
 * Supplies the negative-strand geometry for AbstractGeneStrandTrack. Exon rows stack downward from
 * the top of the view, direction marks point to the left, and gene highlights are placed at the
 * top margin. The gene offset is 0, so drawing starts at the top edge.
 */
package ch.braridor.viewer.gui.tracks.feature;

import ch.braridor.viewer.factories.ShapeFactory;
import ch.braridor.viewer.gui.tracks.GeneLeftTrack;
import ch.braridor.viewer.gui.tracks.ITrackView;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class NegativeStrandTrack extends AbstractGeneStrandTrack {

	public NegativeStrandTrack() {
		super(NEGATIVE_COLOR, false);
		setShortDescription("Gene track, negative strand", true);
		setLeftTrack(new GeneLeftTrack());
	}

	@Override
	public void highlightPosition(final Graphics g, final ITrackView view) {
		super.highlightPosition(g, view);
		highlightGene(g, getTopMargin(), (CustomTrackView) view);
	}

	@Override
	protected int getOffsetY(final ITrackView view) {
		return 0;
	}

	@Override
	protected void drawDirection(final Graphics2D g2d, final int offsetX, final int centerY) {
		// Both strokes start at offsetX and spread to offsetX + directionLength, 5 pixels above
		// and below the centre, so the point faces left.
		g2d.drawLine(offsetX, centerY, offsetX + directionLength, centerY - 5);
		g2d.drawLine(offsetX, centerY, offsetX + directionLength, centerY + 5);
	}

	@Override
	protected Rectangle drawExons(final Graphics2D g2d, final ITrackView view, final int[] starts, final int[] lengths, final int line) {

		// Row 1 starts at y 0 and each further row sits 20 pixels lower; exons are 15 high, which
		// leaves a 5-pixel gap between rows.
		final int offset = (line - 1) * 20;

		// Bounds run from the first exon start to the end of the last exon: starts {10, 50} with
		// lengths {20, 30} give x 10 and width 70. starts must not be empty.
		final Rectangle rect = new Rectangle(starts[0], offset, starts[starts.length - 1] + lengths[starts.length - 1] - starts[0], 15);

		for (int i = 0; i < starts.length; i++) {
			final int start = starts[i];
			final int length = lengths[i];
			final int end = start + length;

			g2d.fillRect(start, offset, length, 15);

			if (i < (starts.length - 1)) {

				// The joiner spans the gap from this exon's end to the next exon's start, at
				// offset + 7 with height 7, inside the 15-pixel row.
				g2d.draw(ShapeFactory.getExonJoiner(end, offset + 7, starts[i + 1] - end, 7));
			}
		}
		return rect;
	}

}
