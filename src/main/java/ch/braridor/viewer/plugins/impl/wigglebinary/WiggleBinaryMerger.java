package ch.braridor.viewer.plugins.impl.wigglebinary;

import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.component.track.data.ScorePrimitiveTrackData;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;
import ch.braridor.viewer.data.format.AbstractFile;
import ch.braridor.viewer.data.format.AbstractStreamMerger;
import ch.braridor.viewer.data.parser.AbstractParser;
import ch.braridor.viewer.enums.EnumConstants;
import ch.braridor.viewer.gui.tracks.AbstractCacheableTrack;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.SwingUtilities;

/**
 * <code>WiggleBinaryMerger</code> is the class which merge binary wiggle files into a bigger one
 * 
 */
public class WiggleBinaryMerger extends AbstractStreamMerger {

	private final String ACTION_KEY = "action";
	private final int BUFFER = 2048;
	
	/**
	 * The WiggleBinaryMerger.
	 * @param trackType the type of the tracks generated in the future
	 * @param parser 	the parser of the format
	 */
	public WiggleBinaryMerger(Class<? extends AbstractTrack> trackType, AbstractParser parser) {
		super(trackType, parser);
	}
	
	@Override
	public List<AbstractCacheableTrackData> query(String chromID, String[] coordinates) throws Exception {
		
		List<AbstractCacheableTrackData> missing = new ArrayList<AbstractCacheableTrackData>();
		
		for (String coordinate : coordinates) {
			
			// Only the first data's URL is used, so all merged data are assumed to share host and
			// path.
			String baseUrl = buildBaseUrl(this.getDatas());
			String query = this.buildNewBaseUrl(this.getDatas(), baseUrl) + coordinate;
			List<File> files = submit(query);
			
			// files is index-aligned with getDatas(). A null entry marks a data that had no result
			// for this coordinate.
			missing.addAll(getMissingFromFiles(this.getDatas(), files));
			dispatch(this.getDatas(), files, chromID);
		}
		
		return missing;
	}
	
	/**
	 * Gets the list of data with no results
	 * @param datas 	the data
	 * @param files 	the result files
	 * @return the list of data without results
	 */
	private List<AbstractCacheableTrackData> getMissingFromFiles(List<AbstractCacheableTrackData> datas, List<File> files) {
		
		// Position i in files must match position i in datas, so the counts must be equal.
		if (datas.size() != files.size()) {
			throw new IllegalArgumentException("Error, file and track number are not equal");
		}
		
		List<AbstractCacheableTrackData> missing = new ArrayList<AbstractCacheableTrackData>();
		
		for (int i = 0; i < files.size(); i++) {
			if (files.get(i) == null) {
				missing.add(datas.get(i));
			}
		}
		return missing;
	}
	
	/**
	 * Builds the base URL
	 * @param datas 	the data
	 * @return the base URL
	 */
	private String buildBaseUrl(List<AbstractCacheableTrackData> datas) {
		if (datas.size() < 1) {
			throw new IllegalArgumentException("Error, not enough data to merge");
		}
		URL url = datas.get(0).getFileLoadedFrom().getUrl();
		
		String urlQuery = url.getQuery();
		return urlQuery == null ? url.toExternalForm() : url.toExternalForm().replace(urlQuery, "");
	}
	
	/**
	 * Builds a new base URL
	 * @param datas 	the data
	 * @param baseURL 	the query URL
	 * @return the base URL
	 */
	private String buildNewBaseUrl(List<AbstractCacheableTrackData> datas, String baseURL) {
		
		String arguments = mergeArguments(datas);
		return baseURL + arguments;
	}
	
	/**
	 * Merges the query part of an URL
	 * @param datas 	the datas
	 * @return the merged string
	 */
	private String mergeArguments(List<AbstractCacheableTrackData> datas) {
		
		Map<String, List<String>> temp = new LinkedHashMap<String, List<String>>();
		StringBuilder result = new StringBuilder();
		// Action tokens are kept once each through the set, in no fixed order. Other keys keep
		// first-seen order through the LinkedHashMap.
		Set<String> prefix = new HashSet<String>();
		
		int keyIndex = 0;
		
		for (AbstractCacheableTrackData data : datas) {
			String arguments = data.getFileLoadedFrom().getUrl().getQuery();
			
			// Worked example: "action=get&f=a" and "action=get&f=b" merge to "action=get&f=a" +
			// FILE_SEPARATOR + "b". Values follow the order of datas.
			String[] tokens = arguments.split("&");
			
			for (String token : tokens) {
				
				if (!token.startsWith(ACTION_KEY)) {
					// Every non-action token must contain '=', or subTokens[1] throws
					// ArrayIndexOutOfBoundsException.
					String[] subTokens = token.split("=");
					
					String key = subTokens[0];
					String value = subTokens[1];
					
					if (!temp.containsKey(key)) {
						temp.put(key, new ArrayList<String>());
					}
					temp.get(key).add(value);
				} else {
					prefix.add(token + "&");
				}
			}	
		}
		
		for (String tempPrefix : prefix) {
			result.append(tempPrefix);
		}
		
		for (String key : temp.keySet()) {
			keyIndex++;
			result.append(key + "=");
			int j = 0;
			for (String value : temp.get(key)) {
				result.append(value);
				j++;
				if (j < temp.get(key).size()) {
					result.append(EnumConstants.FILE_SEPARATOR.getValue());
				}
			}
			// No '&' is added after the last key. If there are only action tokens, the result ends
			// with the '&' from the prefix.
			if (keyIndex < temp.size()) {
				result.append("&");
			}
		}
		
		return result.toString();
	}
	
	/**
	 * Submits the query
	 * @param query 	the query
	 * @return the list of result files
	 * @throws URISyntaxException
	 * @throws IOException
	 */
	private List<File> submit(String query) throws URISyntaxException, IOException {
		
		AbstractFile file = new AbstractFile(query, false);
		
		ZipInputStream zin = null;
		ZipEntry entry = null;
		BufferedOutputStream bout = null;
		List<File> decompressedFiles = new ArrayList<File>();

		try {
			zin = new ZipInputStream(new BufferedInputStream(file.getInputStream()));
			
			
			// The response is a zip with one entry per data, in the same order as datas.
			while((entry = zin.getNextEntry()) != null) {

				// An empty entry, or one whose size is not recorded in its header (getSize()
				// returns -1), adds a null so later indices still line up.
				if (entry.getSize() > 0) {
					
					String[] pathParts = entry.getName().split("/");
					String entryName = pathParts[pathParts.length - 1];

					// createTempFile needs a prefix of at least three characters. A shorter entry
					// name throws IllegalArgumentException.
					File entryFile = File.createTempFile(entryName, null);
					// Temp files live until the JVM exits.
					entryFile.deleteOnExit();

					decompressedFiles.add(entryFile);

					int count;
					byte data[] = new byte[BUFFER];
					bout = new BufferedOutputStream(new FileOutputStream(entryFile), BUFFER);

					while ((count = zin.read(data, 0, BUFFER)) != -1) {
						bout.write(data, 0, count);
					}

					bout.flush();
					bout.close();
				} else {
					decompressedFiles.add(null);
				}
		    }		
			return decompressedFiles;
		
		} finally {
			Utils.close(zin);
			// bout is already closed after each entry. This close matters only when a write fails
			// partway through an entry.
			Utils.close(bout);
		}
	}
	
	/**
	 * Parses the result files into the data and repaints the matching tracks
	 * @param datas 		the data
	 * @param files 		the result files, null where a data has no result
	 * @param chromosomeID 	the chromosome ID
	 * @throws Exception
	 */
	private void dispatch(List<AbstractCacheableTrackData> datas, List<File> files, final String chromosomeID) throws Exception {
		
		AbstractCacheableDataUnit[] dataUnits = null;
		
		if (files.size() != datas.size()) {
			
			StringBuilder tempFiles = new StringBuilder();
			StringBuilder tempDatas = new StringBuilder();
			
			for (File file : files) {
				tempFiles.append(file.getName() + "\n");
			}
			for (AbstractCacheableTrackData data : datas) {
				tempDatas.append(data.getFileLoadedFrom().getUrl()+ "\n");
			}
			throw new IllegalArgumentException("Error, file and track number are not equal : " + files.size() + " != " + datas.size() 
			+ "\nfiles:\n" + tempFiles + "\ndata\n" + tempDatas + "\n");
		}
		
		for (int i = 0; i < datas.size(); i++) {
			File file = files.get(i);
			
			if (file != null) {
				AbstractCacheableTrackData data = datas.get(i);
				// getTracks() is indexed like datas, so the track at i is the one that owns data
				// i.
				final AbstractCacheableTrack track = this.getTracks().get(i);
				dataUnits = ScorePrimitiveTrackData.parseFile(data, this.getParser(), file.getPath(), chromosomeID);
				
				data.finishUpdate(dataUnits, chromosomeID, false);
				((WiggleBinaryTrack)track).setNameAndDescription();
				
				if (track != null) {
					final Runnable r = new Runnable() {
						@Override
						public void run() {
							track.repaint(true);
						}
					};
					
					// invokeAndWait blocks until the repaint finishes and throws an Error when
					// called on the event thread. query must therefore run off that thread.
					SwingUtilities.invokeAndWait(r);
				}
			}
		}
	}
}
