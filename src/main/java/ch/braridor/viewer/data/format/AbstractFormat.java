package ch.braridor.viewer.data.format;

import ch.braridor.viewer.data.cache.region.AbstractCacheRegion;
import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.parser.AbstractParser;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.gui.tracks.AbstractCacheableTrack;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An AbstractFormat defines a file format, and how to create an AbstractCacheableTrack 
 * based on such data type (on top of an AbstractParser which reads the file).
 */
public abstract class AbstractFormat {

	/**
	 * Cache region.
	 */
	private final AbstractCacheRegion region;

	/**
	 * Category of the file.
	 */
	private final EnumFileCategory fileCategory;

	/**
	 * Parser.
	 */
	private final AbstractParser parser;

	/**
	 * Extensions used by the file type.
	 */
	private final Collection<String> extensions;

	/**
	 * Stream merger (if data can be streamed, e.g. track data provider).
	 */
	private AbstractStreamMerger merger;

	/**
	 * AbstractFormat constructor.
	 */
	public AbstractFormat(
			AbstractCacheRegion region,
			String[] extensions,
			AbstractParser parser,
			EnumFileCategory fileCategory) {
		this.region = region;
		this.fileCategory = fileCategory;
		this.parser = parser;
		// The extensions are copied into a list owned by this format. Later changes to the
		// caller's array have no effect here.
		this.extensions = new ArrayList<String>();
		for (String extension : extensions) {
			this.extensions.add(extension);
		}
	}

	/**
	 * Returns an instantiated cacheable track using the given data.
	 */
	public abstract AbstractCacheableTrack getNewCacheableTrack(AbstractCacheableTrackData data);

	/**
	 * Fills data for a given file (retrieved by parser)
	 */
	public AbstractCacheableTrackData[] getCacheableData(AbstractFile file) throws Exception {
		// Each call makes the parser read the whole file again; no result is kept here.
		return getParser().read(file).getCacheable();
	}

	///////////////////////////////////////////
	// Getters and setters
	//////////////////////////////////////////
	public AbstractCacheRegion getRegion() {
		return this.region;
	}

	public AbstractParser getParser() {
		return parser;
	}

	public EnumFileCategory getFileCategory() {
		return this.fileCategory;
	}

	public Collection<String> getExtensions() {
		// The live list is returned, and FormatManager matches extensions against it.
		return extensions;
	}

	/**
	 * Null until setMerger is called.
	 */
	public AbstractStreamMerger getMerger() {
		return merger;
	}

	public void setMerger(AbstractStreamMerger merger) {
		this.merger = merger;
	}

}
