package ch.braridor.viewer.data.parser;

import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.format.AbstractFile;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Parser utility class, used by files and formats.
 * 
 */
public abstract class AbstractParser {

	/**
	 * Listeners added through setNewPropertyChangeSupport are registered under this name only.
	 */
	public final static String			propertyName				= "chromosomeChange";

	private PropertyChangeSupport		propertyChangeSupport;
	/**
	 * Holds the result of the last whole-file read; it keeps that value until the next such read
	 * or setData.
	 */
	private AbstractCacheableTrackData[]				data;

	/** This reader is set during the reading process */
	private transient BufferedReader	br;

	/**
	 * Read an entire file
	 * @param source
	 * @return
	 * @throws Exception 
	 */
	public final AbstractParser read( final AbstractFile source) throws Exception {

		// The reader is opened before parse because subclasses read through getBr(); finally
		// closes it even when parsing fails.
		br = source.getNewBufferReader();
		try {
			AbstractCacheableTrackData[] data = parse( source);
			// Set only when parse returns, so a failed read keeps the previous data.
			this.setData( data );
		} catch( NumberFormatException n) {
			n.printStackTrace();
			throw new IllegalArgumentException( "bad format: " + n.getMessage());
		} finally {
			if( br != null) {
				br.close();
			}
		}


		return this;

	}


	/**
	 * Read a file into the given data
	 * 
	 * @param source
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public final AbstractParser read( final AbstractFile source, final AbstractCacheableTrackData data) throws Exception {

		// This overload neither opens nor closes a reader; parse(source, data) handles its own
		// input.
		try {
			parse( source, data);
		} catch( NumberFormatException n) {
			n.printStackTrace();
			throw new IllegalArgumentException( "bad format: " + n.getMessage());
		} 


		return this;

	}


	/**
	 * Read an entire file. Please return data either by write them in the .cache()
	 * or by saving the data in "data" attribute (only if datas are totally entirely loaded)
	 * 
	 * @param source
	 * @return
	 * @throws Exception 
	 */
	protected abstract AbstractCacheableTrackData[] parse( final AbstractFile source) throws Exception;	


	/**
	 * Read an entire file. Please return data either by write them in the .cache()
	 * or by saving the data in "data" attribute (only if datas are totally entirely loaded)
	 * 
	 * @param source
	 * @return
	 * @throws Exception 
	 */
	protected AbstractCacheableTrackData[] parse( final AbstractFile source, final AbstractCacheableTrackData data) throws Exception {
		// Returns null unless a subclass supports reading into existing data.
		return null; 
	}


	/**
	 * Get last parsed data 
	 * @return
	 */
	public AbstractCacheableTrackData[] getCacheable() {
		return this.getData();
	}


	public AbstractCacheableTrackData[] getData() {
		return data;
	}

	public void setData( final AbstractCacheableTrackData[] data) {
		this.data = data;
	}


	/**
	 * @return the br
	 */
	protected BufferedReader getBr() {
		return br;
	}


	//#/////////////////////////////////////////
	//	Property change
	//#/////////////////////////////////////////

	public void setNewPropertyChangeSupport( final PropertyChangeListener listener) {		
		// Each call replaces the support object, so only the most recent listener stays
		// registered.
		propertyChangeSupport = new PropertyChangeSupport( this);
		propertyChangeSupport.addPropertyChangeListener( AbstractParser.propertyName, listener);
	}

	/**
	 * @return the propertyChangeSupport
	 */
	public PropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}






	//-----------------------------------------------------------------------------------------
	//----------------- Replace between delimiter-----------------------
	//-----------------------------------------------------------------------------------------
	/**
	 * Replace toBeReplaced string into replaceWith in a delimiter-delimited part of the string
	 * 
	 * @param line
	 * @param toBeReplaced
	 * @param replaceWith
	 * @param delimiter
	 * @return
	 */
	public static String replaceBetweenDelimiter( String line, final String toBeReplaced, final String replaceWith, final String delimiter) {

		// Delimiters are found in a copy of the original text while replacements go into line.
		// Example: a "b c" d with delimiter ", pattern \s and "_" gives a "b_c" d.
		StringBuilder tempLine = new StringBuilder( line);

		for( int i = 0; i < tempLine.length(); ++i) {

			String charAt = String.valueOf( tempLine.charAt( i));

			if( charAt.equals( delimiter)) {

				StringBuilder subStringToModify = new StringBuilder();
				// setToken returns the closing delimiter's index, so the loop's ++i steps past it
				// and the next delimiter opens a new part.
				i = setToken( line, i + 1, delimiter, subStringToModify);

				// toBeReplaced is read as a regular expression by replaceAll.
				String subStringModified = subStringToModify.toString().replaceAll( toBeReplaced, replaceWith);

				// Only the first match of the enclosed text in line is replaced.
				line = line.toString().replaceFirst( Pattern.quote( subStringToModify.toString()), Matcher.quoteReplacement( subStringModified));
			}

		}

		return line;
	}

	/**
	 * Stores in result the string starting at fromIndex till it finds toCharacter.
	 * 
	 * @param line line: of string to be scanned 
	 * @param fromIndex starting index
	 * @param toCharacter character to find to stop scanning. Not included.
	 * @param result result String
	 * @return index at which toCharacter was found
	 */
	public static int setToken( final String line, final int fromIndex, final String toCharacter, final StringBuilder result) {

		// If toCharacter is never found, the rest of line is appended and line.length() is
		// returned.
		int i;
		for( i = fromIndex; i < line.length(); ++i) {

			// Compares one character at a time, so a toCharacter of more than one character never
			// matches.
			String character = line.substring( i, i+1);

			if( toCharacter.equals( character)) {
				break;
			}

			result.append( character);
		}
		return i;
	}



	//#/////////////////////////////////////////
	//	PROTECTED
	//#/////////////////////////////////////////


	/**
	 * Goes to a line starting with startWith
	 * 
	 * @param br
	 * @param startWith: start of the line to match
	 * @return the line that starts with startWith
	 * 
	 * @throws IOException
	 */
	String goToLine( final BufferedReader br, final String startWith) throws IOException {

		// The matching line is consumed from the reader; at end of input this returns null.
		String line = null;
		while( (line = br.readLine()) != null) {
			if( line.startsWith( startWith)) {
				break;
			}
		}
		return line;
	}

	/**
	 * Pass through all the lines from br that starts with startWith. 
	 * Returns the first line that does not start with startWith
	 * 
	 * @param br
	 * @param startWith
	 * @return
	 * @throws IOException
	 */
	String avoidLineStartingWith( final BufferedReader br, final String startWith) throws IOException {

		// Skipped lines are consumed; null is returned when the input ends first.
		String line = null;
		while( (line = br.readLine()) != null ) {
			if( line.startsWith( startWith)) {
				continue;
			}
			return line;
		}
		return line;
	}
	
}
