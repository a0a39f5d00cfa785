/*
 * Reads UCSC-style track text from the inherited reader and turns each "track" line into a
 * WiggleData whose header is filled by parseTrackLine. The data lines after it are parsed either
 * as BED records or as fixedStep/variableStep blocks. Scores are gathered per chromosome in a
 * WrapperScores. They are saved through saveDataAndClean whenever the chromosome ID changes and
 * once more when a data section ends, and each change fires a "chromosomeChange" progress event.
 * Each sub-parser returns the line that stopped it, so its caller goes on from that line instead
 * of reading another. The previousChromID field is state shared by the BED and step parsers.
 */
package ch.braridor.viewer.data.parser;

import ch.braridor.viewer.data.component.WrapperScores;
import ch.braridor.viewer.data.component.track.data.AbstractCacheableScoreTrackData;
import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.component.track.data.WiggleData;
import ch.braridor.viewer.data.component.track.data.WiggleDatas;
import ch.braridor.viewer.data.component.track.data.WiggleHeader;
import ch.braridor.viewer.data.format.AbstractFile;
import ch.braridor.viewer.enums.EnumUCSCValues;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.utils.Utils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.jcs.access.exception.CacheException;

/**
 * Parser for the WIG and BED format.
 */

public class WiggleParser extends AbstractParser
{
	/**
	 * Chromosome ID (without the "chr" prefix) whose scores are being gathered. It is set only
	 * while null or on a change and is never cleared here, so its value carries from one track
	 * section into the next.
	 */
	private String previousChromID;
	
	/**
	 * Serves two roles: a data line starting with it is taken as BED, and BED chromosome IDs have
	 * every occurrence of it removed.
	 */
	private final String CHROM_PREFIX = "chr";

	@Override
	protected AbstractCacheableTrackData[] parse(AbstractFile file) throws Exception
	{
		WiggleDatas wiggleDatas = new WiggleDatas();
		WiggleData wiggleTrackData = null;
		
		// The first line is read before the loop because the branches below leave the next unread
		// line in line, either read directly or returned by a sub-parser.
		String line = getBr().readLine();

		do
		{
			// Lines before the first track line, and lines after a track header that match no
			// known data form, fall through to the else branch and are skipped.
			if(line != null && line.startsWith("track"))
			{
				wiggleTrackData = new WiggleData();
				wiggleTrackData.setFileLoadedFrom(file);
				wiggleTrackData.setManualSaving(true);

				// The track is registered before its header is parsed, so it is in the result even
				// when no data follows.
				wiggleDatas.addWiggleTrack(wiggleTrackData);
				parseTrackLine(line, wiggleTrackData.getWiggleHeader());
				do
				{
					line = getBr().readLine();
				}
				while(line != null && (line.startsWith("#") || line.trim().length() == 0));
				
				// A track line followed only by comments or blanks ends parsing; that track keeps
				// its header and has no saved scores.
				if(line == null)
				{
					break;
				}
				
				if(line.startsWith(CHROM_PREFIX)) // BED
				{					
					// parseBED and parseAny return the next track line or null, and the loop
					// condition and track check use that value without reading again.
					line = parseBED(wiggleTrackData, line);
				}
				else if(line.startsWith("fixedStep") || line.startsWith("variableStep")) // Fixed Step or Variable Step
				{
					line = parseAny(wiggleTrackData, line);
				}
			}
			else
			{
				line = getBr().readLine();
			}
		}
		while(line != null);

		// One array entry per track line, in file order, unless a subclass overrides dispatch.
		return dispatch(wiggleDatas);
	}
	
	/**
	 * Reads BED records starting with the already-read line, until a track line or end of input.
	 * It returns the line that stopped it, so parse can begin a new track from it.
	 */
	private String parseBED(WiggleData wiggleTrackData, String line) throws IOException, CacheException
	{
		WrapperScores wrapperScores = new WrapperScores();
		
		String[] tokens = null;
		String chromID = null;
		
		int from = -1;
		int to = -1;
		float score = -1.0f;
		
		// Counts chromosome changes within this call only, so the first chromosome does not fire
		// an event; chr1, chr2, chr3 produces events carrying 1 and then 2.
		int currentChromosome = 0;
		
		wiggleTrackData.getWiggleHeader().setFileType(EnumUCSCValues.BED);
		
		while(true)
		{
			// Comment and blank lines are skipped. The loop still reads the next line below,
			// because the read happens after this block.
			if( ! line.startsWith("#") && line.trim().length() > 0 )
			{
				if( line.startsWith("track") )
				{
					break;
				}
				
				// Expects columns chrom, start, end, score separated by single whitespace
				// characters; a run of separators would put empty tokens in the indexed positions.
				tokens = line.split("\\s");
				
				// "chr12" becomes "12", the same form that parseDeclaration produces for step
				// blocks.
				chromID = tokens[0].replaceAll(CHROM_PREFIX, "");
				from = Integer.parseInt(tokens[1]);
				to = Integer.parseInt(tokens[2]);

				score = Float.parseFloat(tokens[3]);				

				if(previousChromID == null)
				{
					previousChromID = chromID;
				}
				
				// On a change, the scores gathered so far belong to the old ID, so they are saved
				// under previousChromID before it moves on and a fresh accumulator starts.
				if(isNewChromosome(previousChromID, chromID))
				{
					AbstractCacheableScoreTrackData.saveDataAndClean(wiggleTrackData, 
							wrapperScores.toDataUnit(), previousChromID);
					previousChromID = chromID;

					wrapperScores = new WrapperScores();
					
					currentChromosome++;
					// Progress is reported as the change count against the total number of known
					// chromosome IDs.
					getPropertyChangeSupport().firePropertyChange("chromosomeChange", currentChromosome, DataFactory.getChromosomes().getChromosomesIDs().size());
				}
				
				wrapperScores.add(from, to, score);
			}
			
			line = getBr().readLine();
			
			if(line == null)
			{
				break;
			}
		}
		
		// Last flush
		AbstractCacheableScoreTrackData.saveDataAndClean(wiggleTrackData, 
				wrapperScores.toDataUnit(), previousChromID);

		
		// Either a track line, which parse uses to start the next track, or null at end of input.
		return line;
	}

	/**
	 * Parse either fixedStep or variableStep data
	 * @param wiggleTrackData
	 * @param line
	 * @return
	 * @throws IOException
	 * @throws CacheException
	 */
	private String parseAny(WiggleData wiggleTrackData, String line) throws IOException, CacheException
	{
		// Shared across consecutive declarations of the same chromosome, so several blocks for one
		// chromosome end up in a single saved unit.
		WrapperScores wrapperScores = new WrapperScores();
		
		String[] declaration = null;
		
		EnumUCSCValues type = null;
		
		String chromID = null;
		int start = 0, step = 0, span = 0;
		
		int currentChromosome = 0;
		
		while(true)
		{
			// Stops at end of input or at any line that is not a declaration. In practice that is
			// a track line, which parseBlock returned.
			if( (line == null) || (! (line.startsWith("fixedStep") || line.startsWith("variableStep")) ) )
			{
				break;
			}
			
			type = null;
			declaration = parseDeclaration(line);
			
			if(declaration[0].equals("fixedStep"))
			{
				type = EnumUCSCValues.FIXED_STEP;
			}
			else if(declaration[0].equals("variableStep"))
			{
				type = EnumUCSCValues.VARIABLE_STEP;
			}
			
			// Set per declaration, so the header keeps the type of the last block in the track.
			wiggleTrackData.getWiggleHeader().setFileType(type);
			
			// get declaration values to be able to fill in block
			chromID = declaration[1];
			start = Integer.parseInt(declaration[2]);
			step = Integer.parseInt(declaration[3]);
			// Arguments missing from the declaration come back as "0". A variableStep line without
			// span gives span 0, so each range has to equal from.
			span = Integer.parseInt(declaration[4]);
			
			if(previousChromID == null)
			{
				previousChromID = chromID;
			}
			
			if(isNewChromosome(previousChromID, chromID))
			{
				AbstractCacheableScoreTrackData.saveDataAndClean(wiggleTrackData, 
						wrapperScores.toDataUnit(), previousChromID);
				previousChromID = chromID;

				wrapperScores = new WrapperScores();
				
				currentChromosome++;
				getPropertyChangeSupport().firePropertyChange("chromosomeChange", currentChromosome, DataFactory.getChromosomes().getChromosomesIDs().size());
			}
			
			// parseBlock reads until the next declaration, track line or end of input and returns
			// that line, which the while check tests next.
			line = parseBlock(wrapperScores, type, chromID, start, step, span);
		}
		
		// Last flush
		AbstractCacheableScoreTrackData.saveDataAndClean(wiggleTrackData, 
				wrapperScores.toDataUnit(), previousChromID);
		
		return line;
	}
	
	/**
	 * Parse the information for one chromosome in one block
	 * @param scores, where all the data are being accumulated
	 * @param type fixedStep or variableStep
	 * @param chromID
	 * @param start, current start position to be added to the current line
	 * @param step, number of residues between starts
	 * @param span, span to be added to the start position to define the range
	 * @return
	 * @throws IOException
	 */
	private String parseBlock(WrapperScores scores, EnumUCSCValues type, String chromID, 
			int start, int step, int span) throws IOException
	{
		String line = null;
		String[] tokens = null;
		
		int from = 0;
		int to = 0;
		
		float score = 0.0f;
		
		// Counts only data lines, so it is the index of the value within a fixedStep block.
		int currentLine = 0;
		
		while( (line = getBr().readLine()) != null)
		{
			if(line.startsWith("#") || line.trim().length() == 0) // it's comment or blank
			{
				// Comment and blank lines are skipped before currentLine is incremented, so they do not
				// shift fixedStep positions.
				continue;
			}
			else if (line.startsWith("track") || line.startsWith("fixedStep") ||
					line.startsWith("variableStep")) // end of block
			{
				break;
			}
			
			switch (type)
			{
				case VARIABLE_STEP:
					
					tokens = line.split("\\s");
					
					// A variableStep line gives the position and then the score; step is not used.
					from = Integer.parseInt(tokens[0]);
					score = Float.parseFloat(tokens[1]);
					break;
					
				case FIXED_STEP:
					
					// Positions are derived from the declaration: with start=100 and step=10, the
					// third value gets from = 100 + 2*10 = 120.
					from = start + currentLine * step;
					score = Float.parseFloat(line);
					
					currentLine++;
					break;

				default:
					break;
			}
			
			// With span=5 the third value above covers 120 to 125.
			to = from + span;
			
			scores.add(from, to, score);
		}
		
		// Null at end of input, otherwise the declaration or track line that ended the block,
		// which has already been read and must be handed back.
		return line;
	}
	
	/**
	 * 
	 * @param line
	 * @return String[5] holding the declaration type followed by
	 * chrom, start, step and span in that order.
	 * Will be "0" instead of a value if an
	 * argument is not declared
	 */
	private String[] parseDeclaration(String line)
	{
		String[] result = new String[5];
		// Pre-filled so that any argument not present still parses as the integer 0 in parseAny.
		Arrays.fill(result, "0");
		
		String[] tokens = line.split("\\s");
		
		result[0] = tokens[0]; // fixedStep or variableStep
		
		// now parsing subvalues
		String token = null;
		
		for(int i = 1; i < tokens.length; i++) // starting with 1 here to not go over the first
		{
			token = tokens[i];
			
			if(token.startsWith("chrom"))
			{
				// "chrom".length() + 4 skips "=chr" together, so "chrom=chr7" yields "7". The
				// value must carry the chr prefix or its first characters are lost.
				result[1] = token.substring("chrom".length() + 4); // skips "=chr"
			}
			else if(token.startsWith("start"))
			{
				// The + 1 skips the "=" sign: "start=1001" yields "1001".
				result[2] = token.substring("start".length() + 1);
			}
			else if(token.startsWith("step"))
			{
				result[3] = token.substring("step".length() + 1);
			}
			else if(token.startsWith("span"))
			{
				result[4] = token.substring("span".length() + 1);
			}
		}
		
		return result;
	}

	/**
	 * Returns false when previousChromID is null, so the first record of a parse can never trigger
	 * a save.
	 */
	private boolean isNewChromosome(String previousChromID, String chromID)
	{
		if(previousChromID != null)
		{
			if(!previousChromID.equals(chromID)) // chromosome changed
			{
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Default dispatch for WIG Format, should be overridden when
	 * more complex interpretations are needed, for example with multiple tracks
	 * @param data
	 * @return
	 */
	protected AbstractCacheableTrackData[] dispatch(WiggleDatas data)
	{
		List<WiggleData> temp = data.getWiggleTrackDatas();
		// The array is sized to the list so toArray fills it in place.
		return temp.toArray(new AbstractCacheableTrackData[temp.size()]);
	}

	/**
	 * Given a correct String (BED format) will fill in the TrackData Header
	 * @param line which is supposed to look like:<br>
	 * "type=wiggle_0 name=&quotexp 17 &quot graphType=bar<br>
	 * color=253,143,1 visibility=1"
	 * @param header, the header that should be filled in
	 */
	public static void parseTrackLine(String line, WiggleHeader header)
	{
		String temp = null; // temporary storage
		
		// replace all space inside of " "
		String regExp = "\\s";
		String separator = "_";
		String delimiter = "\"";
		
		// Whitespace inside quoted values is replaced by the separator first, so that splitting on
		// whitespace keeps a quoted name or description in one token.
		line = replaceBetweenDelimiter(line, regExp, separator, delimiter);
		
		// splitting by the elements and parsing them
		String[] tokens = line.split(regExp);
		
		// BED is only the starting value; parseBED or parseAny overwrite it once the data form is
		// known.
		header.setFileType(EnumUCSCValues.BED);
		
		int offset = 0;

		// Tokens are handled in order, so later tokens can override earlier effects. Any token
		// with an unknown key is ignored.
		for(String token : tokens)
		{
			if(token.startsWith("type")) // type
			{
				offset = "type".length() + 1; // placing the offset one right of the "=" sign
				header.setType(token.substring(offset));
			}
			else if (token.startsWith("name")) // name
			{
				offset = "name".length() + 1;
				temp = token.substring(offset).replaceAll("\"", "");
				// Turns the separator back into spaces, giving "exp 17 " for the example in the
				// javadoc.
				temp = temp.replaceAll(separator, " ");
				
				header.setName(temp);
			}
			else if (token.startsWith("description")) // description
			{
				offset = "description".length() + 1;
				temp = token.substring(offset).replaceAll("\"", "");
				temp = temp.replaceAll(separator, " ");
				
				header.setDescription(temp);
			}
			else if (token.startsWith("visibility")) // visibility
			{
				offset = "visibility".length() + 1;
				String visibility = token.substring(offset);
				
				EnumUCSCValues value = null;
				
				if(visibility.equals(EnumUCSCValues.FULL.toString()))
				{
					value = EnumUCSCValues.FULL;
				}
				else if(visibility.equals(EnumUCSCValues.DENSE.toString()))
				{
					value = EnumUCSCValues.DENSE;
				}
				else if (visibility.equals(EnumUCSCValues.HIDE.toString()))
				{
					value = EnumUCSCValues.HIDE;
				}
				else
				{
					// Only values equal to the FULL, DENSE or HIDE constants' text are accepted;
					// anything else aborts header parsing with an exception.
					throw new IllegalArgumentException("cannot find matching Enum for: " + visibility);
				}
				
				header.setVisibility(value);
			}
			else if (token.startsWith("color")) // color
			{
				offset = "color".length() + 1;
				header.setColor(Utils.rgb2Color(token.substring(offset)));
				// altColor defaults to color. An altColor token placed after color overrides it,
				// and one placed before color is overwritten by it.
				header.setAltColor(header.getColor());
			}
			else if (token.startsWith("altColor")) // altColor
			{
				offset = "altColor".length() + 1;

				header.setAltColor(Utils.rgb2Color(token.substring(offset)));
			}
			else if (token.startsWith("priority")) // priority
			{
				offset = "priority".length() + 1;
				header.setPriority(Integer.parseInt(token.substring(offset)));
			}
			else if (token.startsWith("autoScale")) // autoScale
			{
				offset = "autoScale".length() + 1;
				String autoScale = token.substring(offset);
				
				if(autoScale.equals(EnumUCSCValues.ON.toString()))
				{
					header.setAutoScale(true);
				}
				else if (autoScale.equals(EnumUCSCValues.OFF.toString()))
				{
					header.setAutoScale(false);
				}
				else
				{
					throw new IllegalArgumentException("wrong boolean value: " 
							+ autoScale);
				}
			}
			else if (token.startsWith("gridDefault")) // gridDefault
			{
				offset = "gridDefault".length() + 1;
				String gridDefault = token.substring(offset);
				
				if(gridDefault.equals(EnumUCSCValues.ON.toString()))
				{
					header.setGridDefault(true);
				}
				else if (gridDefault.equals(EnumUCSCValues.OFF.toString()))
				{
					header.setGridDefault(false);
				}
				else
				{
					throw new IllegalArgumentException("wrong boolean value: " 
							+ gridDefault);
				}				
			}
			else if (token.startsWith("maxHeightPixels")) // maxHeightPixels
			{
				offset = "maxHeightPixels".length() + 1;
				String[] values = token.substring(offset).split(":");

				int[] pixels = new int[values.length];
				
				// The number of colon-separated values must match the length of the header's
				// current array, otherwise parsing fails.
				if(pixels.length != header.getMaxHeightPixels().length)
				{
					throw new NumberFormatException("wrong number for maxHeightPixels");
				}
				
				for(int i = 0; i < values.length; i++)
				{
					pixels[i] = Integer.parseInt(values[i]);
				}
				
				header.setMaxHeightPixels(pixels);
			}
			else if (token.startsWith("graphType")) // graphType
			{
				offset = "graphType".length() + 1;
				String graphType = token.substring(offset);
				
				EnumUCSCValues value = null;
				
				if(graphType.equals(EnumUCSCValues.BAR.toString()))
				{
					value = EnumUCSCValues.BAR;
				}
				else if(graphType.equals(EnumUCSCValues.POINTS.toString()))
				{
					value = EnumUCSCValues.POINTS;
				}
				else
				{
					throw new IllegalArgumentException("cannot find matching Enum for: " + graphType);
				}
				
				header.setGraphType(value);
			}
			else if (token.startsWith("viewLimits")) // viewLimits
			{
				offset = "viewLimits".length() + 1;
				String[] values = token.substring(offset).split(":");

				float[] viewLimits = new float[values.length];
				
				if(viewLimits.length != header.getViewLimits().length)
				{
					throw new NumberFormatException("wrong number for viewLimits");
				}
				
				for(int i = 0; i < values.length; i++)
				{
					viewLimits[i] = Float.parseFloat(values[i]);
				}
				
				// Checked against autoScale as it stands at this token, so an autoScale token
				// appearing later does not undo limits already set.
				if(header.isAutoScale())
				{
					// do nothing
				}
				else
				{
					header.setViewLimitSet(true);
					header.setViewLimits(viewLimits);
				}
			}
			else if (token.startsWith("yLineMark")) // yLineMark
			{
				offset = "yLineMark".length() + 1;
				float lineMark = Float.parseFloat(token.substring(offset));

				header.setYLineMark(lineMark);
			}
			else if (token.startsWith("yLineOnOff")) // yLineOnOff
			{
				offset = "yLineOnOff".length() + 1;
				String lineOnOff = token.substring(offset);

				if(lineOnOff.equals(EnumUCSCValues.ON.toString()))
				{
					header.setYLineOnOff(true);
				}
				else if(lineOnOff.equals(EnumUCSCValues.OFF.toString()))
				{
					header.setYLineOnOff(false);
				}
				else
				{
					throw new IllegalArgumentException("wrong boolean value: " 
							+ lineOnOff);
				}
			}
			else if (token.startsWith("windowFunction")) // windowFunction
			{
				offset = "windowFunction".length() + 1;
				String windowingFunction = token.substring(offset);

				EnumUCSCValues value = null;
				
				if(windowingFunction.equals(EnumUCSCValues.MAXIMUM.toString()))
				{
					value = EnumUCSCValues.MAXIMUM;
				}
				else if (windowingFunction.equals(EnumUCSCValues.MEAN.toString()))
				{
					value = EnumUCSCValues.MEAN;
				}
				else if (windowingFunction.equals(EnumUCSCValues.MINIMUM.toString()))
				{
					value = EnumUCSCValues.MINIMUM;
				}
				else
				{
					throw new IllegalArgumentException("cannot find matching Enum for: " + windowingFunction);
				}

				header.setWindowingFunction(value);
			}
			else if (token.startsWith("smoothingWindow")) // smoothingWindow
			{
				offset = "smoothingWindow".length() + 1;
				String smoothingWindow = token.substring(offset);
				
				// This branch compares with getValue() rather than toString(). Any value other
				// than the ON value, including a malformed one, turns smoothing off instead of
				// throwing.
				if (smoothingWindow.equals(EnumUCSCValues.ON.getValue()))
				{
					header.setSmoothingWindow(true);
				}
				else
				{
					header.setSmoothingWindow(false);
				}
			}
		} // end for
	}
}
