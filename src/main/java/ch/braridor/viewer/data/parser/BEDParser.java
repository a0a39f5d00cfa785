package ch.braridor.viewer.data.parser;

import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.component.track.data.BEDHeader;
import ch.braridor.viewer.data.component.track.data.BEDLineData;
import ch.braridor.viewer.data.component.track.data.BEDTrackData;
import ch.braridor.viewer.data.component.track.dataunit.BEDDataUnit;
import ch.braridor.viewer.data.format.AbstractFile;
import ch.braridor.viewer.enums.EnumStrand;
import ch.braridor.viewer.utils.Utils;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.jcs.access.exception.CacheException;

/**
 * This class parses a BED file according to: <a
 * href=http://genome.ucsc.edu/FAQ/FAQformat>UCSC ressource</a>
 * 
 */
public class BEDParser extends AbstractParser {
	

	//#/////////////////////////////////////////
	//	PUBLIC
	//#/////////////////////////////////////////

	@Override
	protected final AbstractCacheableTrackData[] parse( final AbstractFile source) throws FileNotFoundException, IOException, CacheException {

		// Data goes to the cache one chromosome at a time through purge rather than being kept
		// whole.
		BEDTrackData data = new BEDTrackData();
		data.setManualSaving( true);
		
		// tools
		String line = null;
		StringTokenizer st = null;
		String chromID = null;
		int chromStart = 0;
		int chromEnd = 0;
		String name = null;
		int score = 0;
		EnumStrand strand = null;
		int thickStart = 0;
		int thickEnd = 0;
		Color color = null;
		int blockCount = 0;
		String[] blockSizes = null;
		String[] blockStarts = null;
		String token = null;
		int nbrCol = 0;
		// MIN_VALUE means the column count is unknown until the first data line sets it.
		nbrCol = Integer.MIN_VALUE;
		// Counts data lines from 1, after browser and track lines; it is used only in error
		// messages.
		int currentLine = 1;
		String previousChromosome = null;
		
		BEDDataUnit bedData = new BEDDataUnit();

		// browser line
		line = avoidLineStartingWith( getBr(), "browser");

		// if there is a track line
		if (line != null && line.startsWith("track")) {
			// parse it into the header
			parseTrackLine(line, data.getHeader());
			// read the next line
			line = getBr().readLine();
		}

		// no data lines
		if (line == null) {
			return new AbstractCacheableTrackData[]{ data};
		}

		do {

			st = new StringTokenizer(line);
			// blank lines are skipped
			if( st.countTokens() == 0) {
				continue;
			}

			// set or check number of columns to be constant
			if( nbrCol == Integer.MIN_VALUE) {
				nbrCol = st.countTokens();
			} else {
				// From the second line on, a line fails if its token count differs from the first
				// line's or the first had fewer than three.
				if( st.countTokens() != nbrCol || nbrCol < 3) {
					throw new NumberFormatException( "Number of elements in line " + currentLine + " is not constant: "+ st.countTokens() + " , should be " + nbrCol);
				}
			}

			// parse the chromID, chromosome start and chromosome end
			chromID = st.nextToken().replaceFirst( "chr", "");
			// Coordinates must fit in an int; other text throws NumberFormatException, which
			// read() reports as a bad format.
			chromStart = Integer.parseInt(st.nextToken());
			chromEnd = Integer.parseInt(st.nextToken());
			// chromID has its first "chr" removed, so "chr1" and "1" share a chromosome.
			BEDLineData bedLineData = new BEDLineData( chromID, chromStart, chromEnd);

			
			// purge the cache is the chromosome is new
			if( previousChromosome == null) {
				previousChromosome = chromID;
			}
			// Lines are taken as grouped by chromosome; each change saves the current unit and
			// starts a new one, so a later block of an earlier chromosome is purged separately.
			if( ! chromID.equals( previousChromosome)) {
				// sort is false, so lines stay in file order.
				purge( data, bedData, previousChromosome, false);
				previousChromosome = chromID;
				bedData = new BEDDataUnit();
			}

			// Optional columns are read in order; once tokens run out, the line keeps only the
			// fields set so far. A 6-column line sets name, score and strand.
			try {
				// parse name (optional)
				name = st.nextToken();
				bedLineData.setName(name);

				// double check that the score optional parameter is there
				score = Integer.parseInt(st.nextToken());
				bedLineData.setScore(score);

				// double check that the strand optional parameter is there
				token = st.nextToken(); 

				// "+", "-" and "." (no strand) are accepted; any other strand value fails the whole
				// file.
				if (token.equals("+")) {
					strand = EnumStrand.PLUS;
				} else if (token.equals("-")) {
					strand = EnumStrand.MINUS;
				} else if (token.equals(".")) {
					strand = null;
				} else {
					throw new NumberFormatException("Unknown strand value: " + token + " at line " + currentLine);
				}
				bedLineData.setStrand(strand);

				// double check that the thickStart optional parameter is there
				thickStart = Integer.parseInt(st.nextToken());
				bedLineData.setThickStart( thickStart);

				// double check that the thickEnd optional parameter is there
				thickEnd = Integer.parseInt(st.nextToken());
				// Equal thickStart and thickEnd are allowed.
				if( thickStart > thickEnd) {
					throw new NumberFormatException( "thickStart is bigger than thickEnd");
				}
				bedLineData.setThickEnd( thickEnd);

				//
				// deal with RGB values
				//
				color = Utils.rgb2Color( st.nextToken());
				bedLineData.setItemRGB(color);


				// get blockcount
				blockCount = Integer.parseInt(st.nextToken());
				bedLineData.setBlockCount(blockCount);

				// split drops trailing empty strings, so "10,20," gives two entries.
				blockSizes = st.nextToken().split(",");
				blockStarts = st.nextToken().split(",");

				// A blockCount of 0 skips this check and leaves both arrays empty.
				if (  blockCount > 0 && 
						(blockSizes.length != blockCount || blockStarts.length != blockCount) ) {
					throw new NumberFormatException("Block count is incorrect at line " + currentLine);
				}

				// parse intersection
				int[] blockStartsArray =  new int[blockCount];
				int[] blockSizesArray = new int[blockCount];
				for (int i = 0; i < blockCount; i++) {
					blockSizesArray[i] = Integer.parseInt(blockSizes[i]);
					blockStartsArray[i] = Integer.parseInt(blockStarts[i]);
				}
				bedLineData.setBlockSizes(blockSizesArray);
				bedLineData.setBlockStarts(blockStartsArray);
			} catch( NoSuchElementException e) {
				// ignore this exception
				// however, other exceptions are passed to the caller
			}
			++currentLine;
			
			// The line is added even when its optional columns are missing.
			bedData.addLine( bedLineData);
		} while ((line = getBr().readLine()) != null);

		// The last chromosome is purged after the loop, under the final line's chromID.
		purge( data, bedData, chromID, false);
		
		return new AbstractCacheableTrackData[]{ data};

	}

	/**
	 * 
	 * Purge the bed data to cache for a given chromosome.
	 * 
	 * @param data 
	 * @param dataUnit
	 * @param chromID
	 * @param sort
	 * @throws CacheException 
	 */
	public final static void purge( final BEDTrackData data, final BEDDataUnit dataUnit, final String chromID, final boolean sort) throws CacheException {
		// Sorting is optional; parse always passes false.
		if( sort) {
			dataUnit.sort();
		}
		AbstractCacheableTrackData.saveDataAndClean( data, dataUnit, chromID);
	}
	
	//#/////////////////////////////////////////
	//	PRIVATE
	//#/////////////////////////////////////////
	/**
	 * 
	 * Parse header and retreive name and description if any available
	 * 
	 * @param line
	 */
	private void parseTrackLine( final String line, final BEDHeader header) {

		int offset = 0;
		String regExp = "\\s"; 

		// Whitespace inside double quotes becomes "_" first, so description="my track" survives
		// the split as my_track.
		String newLine = replaceBetweenDelimiter( line, "\\s", "_", "\"");

		String[] tokens = newLine.split( regExp);
		String bedName = null;
		String bedDescription = null;

		for (String token : tokens) {
			if (token.startsWith("name")) {
				// Skips the key and the "=", so "name".length()+1 is 5.
				offset = "name".length()+1;
				bedName = token.substring(offset).replaceAll("\"", "");
			}
			else if (token.startsWith("description")) {
				offset = "description".length()+1;
				bedDescription = token.substring(offset).replaceAll("\"", "");
			}
		}

		// Header fields change only when the track line names them.
		if( bedName != null) {
			header.setName( bedName);
		}
		if( bedDescription != null) {
			header.setDescription( bedDescription);
		}

	}

}
