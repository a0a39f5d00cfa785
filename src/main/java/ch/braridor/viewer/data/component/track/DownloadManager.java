/*
 * Keeps per-chromosome download bookkeeping in two maps keyed by chromosome ID: a sorted set of
 * splittable chunks, and the list of chunks still missing. getMissingChunks returns null for a
 * chromosome whose list was never set.
 */
package ch.braridor.viewer.data.component.track;

import ch.braridor.viewer.data.component.Chunk;
import ch.braridor.viewer.data.component.SortedSplittableChunks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {
	private final Map<String, SortedSplittableChunks> chunks;
	private final Map<String, List<Chunk>> missingChunks;
	
	public DownloadManager() {
		this.chunks = new HashMap<String, SortedSplittableChunks>();
		this.missingChunks = new HashMap<String, List<Chunk>>();
	}
	
	public SortedSplittableChunks getChunks(String chromosome) {
		SortedSplittableChunks result = chunks.get(chromosome);
		
		// The first request for a chromosome creates an empty set and stores it, so later calls
		// return that same instance.
		if(result == null) {
			result = new SortedSplittableChunks();
			chunks.put(chromosome, result);
		}
		
		return result;
	}
	
	public Map<String, SortedSplittableChunks> getChunks() {
		return chunks;
	}
	
	public void setMissingChunks(String chromID, List<Chunk> missingChunks) {
		this.missingChunks.put(chromID, missingChunks);
	}
	
	public List<Chunk> getMissingChunks(String chromID) {
		return this.missingChunks.get(chromID);
	}
}
