/*
 * Checks that a file is a local regular file that is binary and indexed, then wraps it in one
 * BAMData. No reads are parsed here, because BAMData queries the file lazily by region.
 */
package ch.braridor.viewer.plugins.impl.bam;

import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.format.AbstractFile;
import ch.braridor.viewer.data.parser.AbstractParser;

import java.io.File;

import net.sf.samtools.SAMFileReader;

public class BAMParser extends AbstractParser {

	// The prefix for the chromosome
	public static final String CHROMOSOME_PREFIX = "chr";
	
	@Override
	protected AbstractCacheableTrackData[] parse(AbstractFile af) throws Exception {
		// File(URI) accepts only file: URIs and throws otherwise.
		File file = new File(af.getUrl().toURI());
		
		if (!file.exists() || !file.isFile()){
			throw new IllegalArgumentException("Error, file " + af.getPath()+ " cannot be used");
		}

		SAMFileReader inputSam = new SAMFileReader(file);
		// The probe reader is closed even when the check throws.
		try {
			if (!inputSam.hasIndex() || !inputSam.isBinary()) {
				throw new IllegalArgumentException("Error, file " + af.getPath()+ " is not indexed or not binary");
			}
		} finally {
			inputSam.close();
		}
		
		BAMData data = new BAMData(file);
		data.setManualSaving(true);
		
		return new AbstractCacheableTrackData[]{data};
	}
	
}
