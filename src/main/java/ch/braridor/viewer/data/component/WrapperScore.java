/*
 * Holds one score over a fixed from-to range; only the score can change after construction.
 */
package ch.braridor.viewer.data.component;

/**
 * One score over a [from, to] range, ordered by from.
 */
public class WrapperScore implements Comparable<WrapperScore> {

	private final int from;
	private final int to;
	private float score;

	public WrapperScore(int from, int to, float score) {
		this.from = from;
		this.to = to;
		this.score = score;
	}

	public int getFrom() {
		return from;
	}

	public int getTo() {
		return to;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	@Override
	public int compareTo(WrapperScore o) {
		// Only from is compared, so two scores starting at the same base compare as 0 even when
		// their to or score differ.
		return Integer.compare(from, o.from);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares; since score is mutable, setting it
		// changes the hash.
		return 31 * (31 * from + to) + Float.floatToIntBits(score);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof WrapperScore))
			return false;
		WrapperScore other = (WrapperScore) obj;
		return from == other.from && to == other.to
				&& Float.floatToIntBits(score) == Float.floatToIntBits(other.score);
	}
}
