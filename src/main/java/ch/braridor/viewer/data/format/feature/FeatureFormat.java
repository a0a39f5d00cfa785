/*
 * Generic feature format with no file extension of its own. The parser is supplied by the caller,
 * while the region type and feature category are fixed, and parsed data is shown as a
 * FeatureTrack.
 */
package ch.braridor.viewer.data.format.feature;

import ch.braridor.viewer.data.cache.region.FeatureRegion;
import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.format.AbstractFormat;
import ch.braridor.viewer.data.parser.AbstractParser;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.gui.tracks.AbstractCacheableTrack;
import ch.braridor.viewer.gui.tracks.feature.FeatureTrack;

/**
 * 
 * Basic Feature file format
 * 
 */
public class FeatureFormat extends AbstractFormat {


	public FeatureFormat() {
		// Leaves the parser null; a parser can only be given through the other constructor.
		this( null);
	}
	public FeatureFormat( final AbstractParser parser) {
		super( new FeatureRegion(100000, true), new String[]{}, parser, EnumFileCategory.FEATURE);
	}

	@Override
	public AbstractCacheableTrack getNewCacheableTrack( final AbstractCacheableTrackData data) {
		return new FeatureTrack( data, this);
	}


	
}
