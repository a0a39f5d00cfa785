/*
 * Score-category format backed by primitive-based score regions, with no extension and a null
 * parser given to AbstractFormat; its data is displayed with a ScorePrimitiveTrack.
 */
package ch.braridor.viewer.data.format.score;

import ch.braridor.viewer.data.cache.region.ScorePrimitiveRegion;
import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.format.AbstractFormat;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.gui.tracks.AbstractCacheableTrack;
import ch.braridor.viewer.gui.tracks.score.ScorePrimitiveTrack;

/**
 * 
 * Score file format, based on primitives
 * 
 */
public class ScorePrimitiveFormat extends AbstractFormat {

	public ScorePrimitiveFormat() {
		super( new ScorePrimitiveRegion( 100000, true), new String[]{}, null, EnumFileCategory.SCORE);
	}


	@Override
	public AbstractCacheableTrack getNewCacheableTrack( final AbstractCacheableTrackData data) {
		// Makes a fresh track on each call, tied to this format instance.
		return new ScorePrimitiveTrack( data, this);
	}

	
}
