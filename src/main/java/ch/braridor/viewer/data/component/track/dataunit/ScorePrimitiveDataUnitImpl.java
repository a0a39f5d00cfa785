/*
 * Stores scored ranges in three parallel arrays sized once at construction; addData writes at
 * index fillingStatus and then advances it.
 */
package ch.braridor.viewer.data.component.track.dataunit;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The arrays behind a ScorePrimitiveDataUnit; fillingStatus is the number of elements added.
 */
class ScorePrimitiveDataUnitImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	final int[] froms;
	final int[] tos;
	final float[] scores;
	int fillingStatus;

	ScorePrimitiveDataUnitImpl(int nbrElements) {
		froms = new int[nbrElements];
		tos = new int[nbrElements];
		scores = new float[nbrElements];
	}

	/**
	 * When the arrays are full, the first store throws ArrayIndexOutOfBoundsException before any
	 * array or fillingStatus changes.
	 */
	void addData(int from, int to, float score) {
		froms[fillingStatus] = from;
		tos[fillingStatus] = to;
		scores[fillingStatus] = score;
		fillingStatus++;
	}

	@Override
	public int hashCode() {
		// Hashes whole arrays, unused zero slots included, and ignores fillingStatus, matching
		// equals below.
		return 31 * (31 * Arrays.hashCode(froms) + Arrays.hashCode(tos)) + Arrays.hashCode(scores);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		ScorePrimitiveDataUnitImpl other = (ScorePrimitiveDataUnitImpl) obj;
		// Units of different capacity are never equal, even when the same ranges were added to
		// both.
		return Arrays.equals(froms, other.froms) && Arrays.equals(tos, other.tos) && Arrays.equals(scores, other.scores);
	}
}
