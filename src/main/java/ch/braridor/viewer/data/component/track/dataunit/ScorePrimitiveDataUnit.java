/*
 * Score unit that keeps each element's from, to and score in parallel primitive arrays of an inner
 * holder sized at construction, while the inherited min and max follow the scores passed through
 * addData. Subsets and deep copies build new units of the same kind, and toWrapper copies the
 * arrays into a WrapperScores.
 */
package ch.braridor.viewer.data.component.track.dataunit;

import ch.braridor.viewer.data.component.ISplittable;
import ch.braridor.viewer.data.component.WrapperScores;

/**
 * 
 * Scores data accessible as primitive array
 *
 */
public class ScorePrimitiveDataUnit extends  AbstractCacheableScoreDataUnit implements ISplittable, Cloneable {

	private static final long serialVersionUID = 1L;
	
	private final ScorePrimitiveDataUnitImpl scoresImpl;
	
	public ScorePrimitiveDataUnit(final int nbrElements) {
		scoresImpl = new ScorePrimitiveDataUnitImpl(nbrElements);
	}
	

	
	@Override
	public void addData(final int from, final int to, final float score) {
		// Min and max start at the extremes set by the superclass constructor, so the first score
		// becomes both; setScore leaves them unchanged.
		scoresImpl.addData(from, to, score);
		setMin(Math.min(getMin(), score));
		setMax(Math.max(getMax(), score));
	}
	
	
	/**
	 * Hash and equality rest on the inner holder alone, so two units with equal holders match even
	 * if their stored min or max differ.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((scoresImpl == null) ? 0 : scoresImpl.hashCode());
		return result;
	}



	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final ScorePrimitiveDataUnit other = (ScorePrimitiveDataUnit) obj;
		if (scoresImpl == null) {
			if (other.scoresImpl != null)
				return false;
		} else if (!scoresImpl.equals(other.scoresImpl))
			return false;
		return true;
	}



	/**
	 * Uses the length of the froms array, not a count of addData calls.
	 */
	@Override
	public int getNbrElements() {
		return scoresImpl.froms.length;
	}
	
	@Override
	public int getFrom(int at) {
		return scoresImpl.froms[at];
	}

	
	@Override
	public int getTo(int at) {
		return scoresImpl.tos[at];
	}

	@Override
	public float getScore(int at) {
		return scoresImpl.scores[at];
	}
	

	@Override
	public void setScore(int at, float score) {
		scoresImpl.scores[at] = score;
	}
	
	
	@Override
	public ISplittable getSubset(final int from, final int to) {
		// Keeps the elements whose from lies in [from, to); with froms 10,20,30,40 and range
		// 15..35 the indices are 1 and 3, giving two copied elements whose addData calls rebuild
		// min and max.
		final int[] indices = AbstractCacheableDataUnit.getSplittableIndices(this, from, to);
		final int startIndex = indices[0];
		final int endIndex   = indices[1];
		final int size  = endIndex - startIndex;
		
		final ScorePrimitiveDataUnit result = new ScorePrimitiveDataUnit(size);
		if (size > 0) {

			for (int i=startIndex; i<endIndex; i++) {
				result.addData(scoresImpl.froms[i], scoresImpl.tos[i], scoresImpl.scores[i]);
			}

		}
		return result;
	}
	

	/**
	 * Generate an independent copy holding the same froms, tos, scores, min and max
	 */
	@Override
	public ScorePrimitiveDataUnit deepCopy() {
		// Writes the arrays directly instead of calling addData, so min and max are copied
		// explicitly afterwards.
		final ScorePrimitiveDataUnit copy = new ScorePrimitiveDataUnit(getNbrElements());
		final int nbrElements = getNbrElements();
		
		for (int i=0; i < nbrElements; i++)
		{
			copy.scoresImpl.froms[i] = scoresImpl.froms[i];
			copy.scoresImpl.tos[i] = scoresImpl.tos[i];
			copy.scoresImpl.scores[i] = scoresImpl.scores[i];
		}
		copy.setMin(getMin());
		copy.setMax(getMax());
	
		return copy;

	}

	public ScorePrimitiveDataUnit toDataUnit() {
		return this;
	}
		
	public WrapperScores toWrapper() {
		WrapperScores result = new WrapperScores();
		final int end = getNbrElements();
		for (int i=0; i < end; i++) {
			result.add(getFrom(i), getTo(i), getScore(i));
		}
		return result;
	}

	public boolean isSorted()
	{
		if (scoresImpl.froms == null || scoresImpl.froms.length == 0 || scoresImpl.froms.length == 1) return true;

		// Checks that froms never decrease; the first drop is printed to standard error with its
		// index and both values.
		int previousFrom = scoresImpl.froms[0], currentFrom = 0;
		for (int i=1; i<scoresImpl.froms.length; i++) {
			 currentFrom = scoresImpl.froms[i];
			if (currentFrom < previousFrom) {
				System.err.println("not sorted at " + i + " " + currentFrom + " " + previousFrom);
				return false;
			}
			previousFrom = currentFrom;
		}
		return true;
	}
	
	public int getFillingStatus() {
		return scoresImpl.fillingStatus;
	}
	
	/**
	 * Returns the holder's own array, so writes to it change this unit's scores.
	 */
	public float[] getScores() {
		return scoresImpl.scores;
	}
	
	/**
	 * Cloning delegates to deepCopy instead of Object.clone.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return deepCopy();
	}
}
