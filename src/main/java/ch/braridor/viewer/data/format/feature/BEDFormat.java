/*
 * Describes BED files: it hands the "bed" extension, a BEDParser, BED-specific cache regions and
 * the feature category to AbstractFormat. It also builds a BEDTrack for parsed data when asked.
 */
package ch.braridor.viewer.data.format.feature;

import ch.braridor.viewer.data.cache.region.BEDRegion;
import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.format.AbstractFormat;
import ch.braridor.viewer.data.parser.BEDParser;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.gui.tracks.AbstractCacheableTrack;
import ch.braridor.viewer.gui.tracks.feature.BEDTrack;

/**
 * 
 * BED file format
 * 
 */
public class BEDFormat extends AbstractFormat {

	/** Bed plugin extension */
	public final static String	EXTENSION	= "bed";

	public BEDFormat() {
		super(new BEDRegion(100000, true), new String[] { EXTENSION }, new BEDParser(), EnumFileCategory.FEATURE);
	}


	@Override
	public AbstractCacheableTrack getNewCacheableTrack( final AbstractCacheableTrackData data) {
		// Each call makes a new track, passing the given data through unchanged together with this
		// format.
		return new BEDTrack( data, this);
	}

	
}
