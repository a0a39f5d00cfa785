package ch.braridor.viewer.plugins.impl.bam;

import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.format.AbstractFormat;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.gui.tracks.AbstractCacheableTrack;

/**
 * Bam files, with extension 'bam'
 * 
 */
public class BAMFormat extends AbstractFormat {

	/**
	 * Used both for format lookup and as the identifier passed by BAMData to its track data.
	 */
	public static final String EXTENSION = "bam";
	
	public BAMFormat() {
		// Registered under FEATURE only, so a bam file must come with that category to find this
		// format.
		super(new BAMRegion(), new String[] { EXTENSION }, new BAMParser(), EnumFileCategory.FEATURE);
	}

	/**
	 *  For the bam type of track we need to use our own BAMTrack implementation
	 */
	@Override
	public AbstractCacheableTrack getNewCacheableTrack(AbstractCacheableTrackData data) {
		return new BAMTrack(data, this);
	}
	
	
}
