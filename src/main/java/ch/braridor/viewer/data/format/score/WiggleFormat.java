/*
 * Describes Wiggle files: it hands the "wig" extension, a WiggleParser created per format
 * instance, wiggle cache regions and the score category to AbstractFormat. Parsed data is shown as
 * a WiggleTrack.
 */
package ch.braridor.viewer.data.format.score;

import ch.braridor.viewer.data.cache.region.WiggleRegion;
import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.format.AbstractFormat;
import ch.braridor.viewer.data.parser.WiggleParser;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.gui.tracks.AbstractCacheableTrack;
import ch.braridor.viewer.gui.tracks.score.WiggleTrack;

/**
 * 
 * Wiggle file format
 * 
 */
public class WiggleFormat extends AbstractFormat {

	/** Wiggle plugin extension */
	public final static String	EXTENSION	= "wig";

	public WiggleFormat() {
		super(new WiggleRegion(100000, true), new String[] { EXTENSION }, new WiggleParser(), EnumFileCategory.SCORE);
	}


	@Override
	public AbstractCacheableTrack getNewCacheableTrack( final AbstractCacheableTrackData data) {
		// Each call builds a separate track around the given data.
		return new WiggleTrack( data, this);
	}

	
}
