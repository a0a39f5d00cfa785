/*
 * Score-category format whose parser comes from the caller and which registers no extension of its
 * own. Parsed data is displayed through the wiggle-binary plugin's track.
 */
package ch.braridor.viewer.data.format.score;

import ch.braridor.viewer.data.cache.region.ScoreRegion;
import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.format.AbstractFormat;
import ch.braridor.viewer.data.parser.AbstractParser;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.gui.tracks.AbstractCacheableTrack;
import ch.braridor.viewer.plugins.impl.wigglebinary.WiggleBinaryTrack;

/**
 * 
 * Score file format
 * 
 */
public class ScoreFormat extends AbstractFormat {

	public ScoreFormat( final AbstractParser parser) {
		super( new ScoreRegion( 100000, true), new String[]{}, parser, EnumFileCategory.SCORE);
	}


	@Override
	public AbstractCacheableTrack getNewCacheableTrack( final AbstractCacheableTrackData data) {
		// Fits the ScoreParser, whose parse yields WiggleBinaryTrackData.
		return new WiggleBinaryTrack( data, this);
	}

	
}
