package ch.braridor.viewer.gui.tracks;

import org.apache.jcs.access.exception.CacheException;

/**
 * DataInterface used to get data scores.
 */
public interface IScore {

	/**
	 * Scores may come through a JCS cache, so reading them can fail with CacheException.
	 */
	public float[] getScores() throws CacheException;
	
}
