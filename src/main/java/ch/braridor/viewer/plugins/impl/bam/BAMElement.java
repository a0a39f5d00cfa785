/*
 * Holds the immutable values for one alignment: its start, its end (which fillDataUnits sets to
 * the alignment end plus one), the getHashFor value and whether it lies on the positive strand.
 */
package ch.braridor.viewer.plugins.impl.bam;

/**
 * 
 * Used to store informations for each aligment of bam data.
 * 
 */
public class BAMElement {

	private final int from, to, hash;
	private final boolean positive;
	
	public BAMElement(int from, int to, int hash, boolean positive) {
		this.from = from;
		this.to = to;
		this.hash = hash;
		this.positive  = positive;
	}
	
	public int getFrom() {
		return this.from;
	}
	
	public int getTo() {
		return this.to;
	}
	
	public int getHash() {
		return hash;
	}
	
	public boolean isPositive() {
		return this.positive;
	}
}
