package ch.braridor.viewer.data.component.track.data;

import ch.braridor.viewer.enums.EnumStrand;

import java.awt.Color;
import java.io.Serializable;

/**
 * line in a bed file
 */
public class BEDLineData implements Serializable, Comparable<BEDLineData> {

	private static final long serialVersionUID = -7281485330894266359L;

	private final String chrom;

	private final int chromStart;

	private final int chromEnd;

	/**
	 * Stays null until the first call to getOptionalData. Every getter and setter below creates
	 * it.
	 */
	private BEDLineOptionalData optionalData;

	/**
	 * Constructor.
	 * 
	 * @param chromID
	 *            name of the chromosome
	 * @param chromStart
	 *            start coordinate on the chromosome
	 * @param chromEnd
	 *            end coordinate on the chromosome
	 */
	public BEDLineData(String chromID, int chromStart, int chromEnd) {

		// Stored as given, without checking it against known chromosomes.
		chrom = chromID;
		this.chromStart = chromStart;
		this.chromEnd = chromEnd;
	}

	/**
	 * Orders by chromStart only and ignores chromosome and end. Two different lines with the same
	 * start compare as 0, while equals remains identity, so a sorted set keeps only one of them.
	 */
	@Override
	public int compareTo(BEDLineData o) {

		if (this == o) {
			return 0;
		}
		if (getChromStart() > o.getChromStart()) {
			return 1;
		} else if (getChromStart() < o.getChromStart()) {
			return -1;
		} else {
			return 0;
		}
	}

	public String getChrom() {

		return chrom;
	}

	public int getChromStart() {

		return chromStart;
	}

	public int getChromEnd() {

		return chromEnd;
	}

	/**
	 * Lazily created under the instance lock, so concurrent first calls share one instance.
	 * Getters return its defaults until the setters are called.
	 */
	public synchronized BEDLineOptionalData getOptionalData() {

		if (optionalData == null) {
			optionalData = new BEDLineOptionalData();
		}
		return optionalData;
	}

	/**
	 * Returns the name of the BED line.
	 */
	public String getName() {

		return getOptionalData().getName();
	}

	/**
	 * Sets the name of the BED line.
	 */
	public void setName(String name) {

		getOptionalData().setName(name);
	}

	/**
	 * Returns the score between 0 and 1000.
	 */
	public int getScore() {

		return getOptionalData().getScore();
	}

	/**
	 * Sets the score of the BED line.
	 */
	public void setScore(int score) {

		getOptionalData().setScore(score);
	}

	/**
	 * Returns the strand, which is defined as + (forward) or - (reverse).
	 */
	public EnumStrand getStrand() {

		return getOptionalData().getStrand();
	}

	/**
	 * Sets the strand of the BED line.
	 */
	public void setStrand(EnumStrand strand) {

		getOptionalData().setStrand(strand);
	}

	/**
	 * Returns the BED thick start value.
	 */
	public int getThickStart() {

		return getOptionalData().getThickStart();
	}

	/**
	 * Sets the BED thick start value.
	 */
	public void setThickStart(int thickStart) {

		getOptionalData().setThickStart(thickStart);
	}

	/**
	 * Returns the BED thick end value.
	 */
	public int getThickEnd() {

		return getOptionalData().getThickEnd();
	}

	/**
	 * Sets the BED thick end value.
	 */
	public void setThickEnd(int thickEnd) {

		getOptionalData().setThickEnd(thickEnd);
	}

	/**
	 * Returns the BED item RGB value.
	 */
	public Color getItemRGB() {

		return getOptionalData().getItemRGB();
	}

	/**
	 * Sets the BED itemRGB value.
	 */
	public void setItemRGB(Color itemRGB) {

		getOptionalData().setItemRGB(itemRGB);
	}

	/**
	 * Returns the number of blocks in this BED line, or alternatively, the
	 * number of exons in the transcript feature. If this field is set to
	 * something other than 1, the blockSizes and blockStarts fields are
	 * required, and the first block has to start at the TxStart value, and the
	 * last block has to end at the TxEnd value.
	 */
	public int getBlockCount() {

		return getOptionalData().getBlockCount();
	}

	/**
	 * Sets the BED line number of blocks.
	 */
	public void setBlockCount(int blockCount) {

		getOptionalData().setBlockCount(blockCount);
	}

	/**
	 * Returns the block sizes. The number of items in this array should
	 * correspond to blockCount.
	 */
	public int[] getBlockSizes() {

		return getOptionalData().getBlockSizes();
	}

	/**
	 * Sets the block sizes.
	 */
	public void setBlockSizes(int[] blockSizes) {

		getOptionalData().setBlockSizes(blockSizes);
	}

	/**
	 * Returns the start positions of the blocks. The first block must always be
	 * 0. It is possible to have blocks with a size of zero. That is, you can
	 * list a block start position twice since it is legal for two blocks to
	 * stack directly on top of each other.
	 */
	public int[] getBlockStarts() {

		return getOptionalData().getBlockStarts();
	}

	/**
	 * Sets the blocks starts.
	 */
	public void setBlockStarts(int[] blockStarts) {

		getOptionalData().setBlockStarts(blockStarts);
	}
}
