/*
 * Reads tab-separated score lines into a WiggleBinaryTrackData, using the inherited column mapping
 * for chromosome, start, end and score. Scores are gathered per chromosome in WrapperScores,
 * sorted, then saved to the cache chromosome by chromosome. Unlike FeatureParser, it keeps every
 * chromosome it meets and ignores expectedSizes.
 */
package ch.braridor.viewer.data.parser;

import ch.braridor.viewer.data.component.WrapperScores;
import ch.braridor.viewer.data.component.track.data.AbstractCacheableScoreTrackData;
import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.format.AbstractFile;
import ch.braridor.viewer.enums.EnumMapping;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.plugins.impl.wigglebinary.WiggleBinaryTrackData;

import java.util.HashMap;
import java.util.Map;

public class ScoreParser extends FeatureParser {

	public ScoreParser( final Map<EnumMapping, Integer> mapping, final Map<String, Integer> expectedSizes) {
		super( mapping, expectedSizes);	
	}

	@Override
	protected AbstractCacheableTrackData[] parse( AbstractFile source) throws Exception {

		Map<String, WrapperScores> fullData = new HashMap<String, WrapperScores>();
		WrapperScores scores = null;

		String line = null;
		String chromID = null;
		int start = 0; 
		int end = 0;
		float score = 0;

		// for each line
		while( (line = getBr().readLine()) != null) {

			String[] tokens = line.split( "\\t"); 
			if( line.trim().length() == 0 || tokens == null || tokens.length <= 0) {
				continue;
			}

			chromID = tokens[getMapping().get( EnumMapping.CHROMOSOME)]; 

			// The chromosome entry is created before the numbers are parsed, so a chromosome whose
			// lines all fail still gets an empty entry that is saved.
			scores = fullData.get( chromID);
			if( scores == null) {
				scores = new WrapperScores();
				fullData.put( chromID, scores);
			}

			// With CHROMOSOME=0, START=1, END=2, SCORE=3, the line "chr1\t10\t20\t0.5" adds (10,
			// 20, 0.5f). A non-numeric start, end or score, as in a header line, skips the line
			// silently, but a missing column still throws.
			try {
				start = Integer.parseInt( tokens[getMapping().get( EnumMapping.START)]);
				end = Integer.parseInt( tokens[getMapping().get( EnumMapping.END)]);

				score = Float.parseFloat( tokens[getMapping().get( EnumMapping.SCORE)]);
				scores.add( start, end, score);

			} catch( NumberFormatException n) {
				// this mean this line should not have been parsed
			}


		}

		WiggleBinaryTrackData data = new WiggleBinaryTrackData();
		data.getWiggleHeader().setColor( AbstractTrack.TRACK_FOREGROUND_COLOR);

		// for each chromosome
		for( String tempChromID: fullData.keySet()) {

			scores = fullData.get( tempChromID);

			scores.sort();

			AbstractCacheableScoreTrackData.saveDataAndClean( data, scores, tempChromID);

		}


		return new AbstractCacheableTrackData[]{data};



	}

}
