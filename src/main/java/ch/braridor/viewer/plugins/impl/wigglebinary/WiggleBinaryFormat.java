/*
 * Describes the binary wiggle score format: "bin" files, a region built with 2000000 and true, a
 * parser, and a merger that shares that parser. It also creates the WiggleBinaryTrack that shows
 * loaded data.
 */
package ch.braridor.viewer.plugins.impl.wigglebinary;

import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.format.AbstractFormat;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.gui.tracks.AbstractCacheableTrack;

/**
 * <code>WiggleBinaryFormat</code> is the format for the Binary Wiggle files
 *
 */
public class WiggleBinaryFormat extends AbstractFormat {

	/** the file extension */
	public static final String EXTENSION = "bin";
	
		
	/**
	 * The WiggleBinaryFormat.
	 */
	public WiggleBinaryFormat() {
		super(new WiggleBinaryRegion(2000000, true), new String[] {WiggleBinaryFormat.EXTENSION}, new WiggleBinaryParser(), EnumFileCategory.SCORE);
		// The merger is set after super returns, so getParser() can supply it the same parser
		// instance.
		this.setMerger(new WiggleBinaryMerger(WiggleBinaryTrack.class, getParser()));
	}

	@Override
	public AbstractCacheableTrack getNewCacheableTrack(AbstractCacheableTrackData datas) {	
		return new WiggleBinaryTrack(datas, this);
	}
}
