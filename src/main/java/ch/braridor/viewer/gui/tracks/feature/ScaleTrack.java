/*
 * Draws a fixed-height scale bar of ten blocks across the view, alternating black and white. It
 * writes the number of positions each block covers into the left-hand label panel. The constructor
 * installs an ImmutableLabelLeftTrack with one empty label, and drawContent replaces that label on
 * every repaint. For that reason the left track must stay of that type.
 */
package ch.braridor.viewer.gui.tracks.feature;

import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.ITrackView;
import ch.braridor.viewer.gui.tracks.ImmutableLabelLeftTrack;
import ch.braridor.viewer.utils.Utils;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

public class ScaleTrack extends AbstractTrack {

	private final int minHeith = 15;
	private final Color[] colors = new Color[] { Color.BLACK, Color.WHITE };

	private final int nbrMileStones = 10;

	public ScaleTrack() {
		super();
		setDefaultTrack(true);
		setResizable(false);
		setRemovable(false);
		setHighlight(false);
		setMinHeight(minHeith + getTopMargin() + getBottomMargin());
		setMaxHeight(getMinHeight());
		setShortDescription("Scale track", true);
		setLeftTrack(new ImmutableLabelLeftTrack(new String[1], new int[1]));
	}


	@Override
	protected void drawContent(final Graphics2D g2d, final ITrackView view) {
		final FontMetrics fm = g2d.getFontMetrics();
		final int textHeight = fm.getHeight();

		// Integer division: a displayable width of 805 gives blocks of 80, so the last 5 pixels
		// stay unpainted.
		final int mileStoneWidth = view.getDisplayableWidth() / nbrMileStones;

		// Positions per block also use integer division; a view from 1000 to 21000 gives 2000.
		final String scaleText = Utils.numberFormatNucleotide.format((view.getTo() - view.getFrom()) / nbrMileStones);

		for (int i = 0; i < nbrMileStones; i++) {
			// The index cycles through the two-entry array, so even blocks are black and odd
			// blocks are white.
			g2d.setColor(colors[i % colors.length]);
			g2d.fillRect(mileStoneWidth * i, 0, mileStoneWidth, view.getDisplayableHeight());
		}

		((ImmutableLabelLeftTrack) view.getLeftTrack()).setLabels(new String[] { scaleText }, new int[] { textHeight - 3 });
	}

}
