/*
 * Draws every feature of the current chromosome that overlaps the visible range as a bar in the
 * track's translucent foreground colour, on a view whose height stays at its minimum. drawContent
 * reads the model's data-unit chunks for the view's chromosome and converts each feature's start
 * and end to pixels with the view's scale. It draws a one-pixel vertical line instead when a bar
 * would be narrower than a pixel.
 */
package ch.braridor.viewer.gui.tracks.feature;

import ch.braridor.viewer.data.component.track.DataUnitChunks;
import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableFeatureDataUnit;
import ch.braridor.viewer.data.format.AbstractFormat;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.ITrackView;
import ch.braridor.viewer.gui.tracks.ImmutableLabelLeftTrack;
import ch.braridor.viewer.gui.tracks.TrackView;
import ch.braridor.viewer.utils.Utils;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Arrays;

public class FeatureTrack extends AbstractFeatureTrack{

	private class CustomTrackView extends TrackView {

		private static final long serialVersionUID = 1L;

		protected CustomTrackView(final AbstractTrack abstractTrack) {
			super(abstractTrack);
		}

		@Override
		public void resize(final int width, final int height) {
			// Always have a fixed height
			super.resize(width, getMinHeight());
		}

	}

	public FeatureTrack(final AbstractCacheableTrackData cacheableTrackData, final AbstractFormat format) {
		super(cacheableTrackData, format);
		setShortDescription("Feature track", true);
		setLeftTrack(new ImmutableLabelLeftTrack(new String[] { getShortDescription() }, new int[] { 10 }));
	}

	@Override
	protected void drawContent(final Graphics2D g2d, final ITrackView view) {

		final DataUnitChunks chunks = getModel().getDataUnitChunks(view.getChromosomeID());
		// A chromosome with no chunks draws nothing.
		if (chunks != null) {
			final int from = view.getFrom();
			final int to = view.getTo();
			final double scaleX = view.getScaleX();
			int x = 0;

			final AbstractCacheableDataUnit[] raw = chunks.getBetween(from, to).toArray(new AbstractCacheableDataUnit[0]);
			// Copying into the feature array type requires every unit returned for this range to
			// be a feature data unit.
			final AbstractCacheableFeatureDataUnit[] dataUnits = Arrays.copyOf(raw, raw.length, AbstractCacheableFeatureDataUnit[].class);

			g2d.setColor(Utils.setTransparency(TRACK_FOREGROUND_COLOR, alphaValue));

			for (final AbstractCacheableFeatureDataUnit dataUnit : dataUnits) {
				for (int j = 0; j < dataUnit.getNbrElements(); j++) {
					final int start = dataUnit.getFrom(j);
					final int end = dataUnit.getTo(j);
					// Both bounds are inclusive, so a feature that only touches either edge of the
					// view is still drawn.
					if (from <= end && to >= start) {
						// With the view starting at 1000 and scaleX 0.5, a feature 1010..1030 gets
						// x 5 and width 10 and is filled as a rectangle. A feature 1010..1011 has
						// width 0.5 and becomes a line at x 5. A zero-length feature counts as one
						// position.
						final double width = Math.max(end - start, 1) * scaleX;
						x = (int) ((start - from) * scaleX);
						if (width < 1) {
							g2d.drawLine(x, 0, x, TRACK_HEIGHT);
						} else {
							final Rectangle rect = new Rectangle(x, 0, (int) width, TRACK_HEIGHT);
							g2d.fill(rect);
						}
					}
				}

			}

		}
	}

	@Override
	public TrackView getTrackViewInstance() {
		return new CustomTrackView(this);
	}

}
