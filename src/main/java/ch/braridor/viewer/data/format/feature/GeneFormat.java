/*
 * Feature-category format built around a GeneRegion, with neither extensions nor a parser handed
 * to the base class.
 */
package ch.braridor.viewer.data.format.feature;

import ch.braridor.viewer.data.cache.region.GeneRegion;
import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.format.AbstractFormat;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.gui.tracks.AbstractCacheableTrack;

public class GeneFormat extends AbstractFormat {

	public GeneFormat() {
		super( new GeneRegion( false), null, null, EnumFileCategory.FEATURE);
	}

	@Override
	public AbstractCacheableTrack getNewCacheableTrack( AbstractCacheableTrackData data) {
		// No track is built for this format; callers receive null.
		return null;
	}

	
}
