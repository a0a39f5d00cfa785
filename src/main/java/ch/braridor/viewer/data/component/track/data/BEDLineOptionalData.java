/*
 * Holds the optional fields of one BED line as mutable values, each set on its own through its
 * setter.
 */
package ch.braridor.viewer.data.component.track.data;

import ch.braridor.viewer.enums.EnumStrand;

import java.awt.Color;
import java.io.Serializable;

/**
 * The optional columns of a BED line (4 to 12). Thick start and end are equal by default: not
 * thick.
 */
class BEDLineOptionalData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int score;
	private EnumStrand strand;
	/**
	 * With both thick bounds left at 0 they are equal, which the class comment reads as no thick
	 * part.
	 */
	private int thickStart;
	private int thickEnd;
	/**
	 * Black until setItemRGB replaces it.
	 */
	private Color itemRGB = Color.BLACK;
	/**
	 * Stored apart from the two block arrays; the setters do not check that it matches their
	 * lengths.
	 */
	private int blockCount;
	private int[] blockSizes;
	private int[] blockStarts;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public EnumStrand getStrand() {
		return strand;
	}

	public void setStrand(EnumStrand strand) {
		this.strand = strand;
	}

	public int getThickStart() {
		return thickStart;
	}

	public void setThickStart(int thickStart) {
		this.thickStart = thickStart;
	}

	public int getThickEnd() {
		return thickEnd;
	}

	public void setThickEnd(int thickEnd) {
		this.thickEnd = thickEnd;
	}

	public Color getItemRGB() {
		return itemRGB;
	}

	public void setItemRGB(Color itemRGB) {
		this.itemRGB = itemRGB;
	}

	public int getBlockCount() {
		return blockCount;
	}

	public void setBlockCount(int blockCount) {
		this.blockCount = blockCount;
	}

	/**
	 * Returns the stored array itself, so a caller writing into it changes this object's data.
	 */
	public int[] getBlockSizes() {
		return blockSizes;
	}

	public void setBlockSizes(int[] blockSizes) {
		this.blockSizes = blockSizes;
	}

	public int[] getBlockStarts() {
		return blockStarts;
	}

	public void setBlockStarts(int[] blockStarts) {
		this.blockStarts = blockStarts;
	}
}
