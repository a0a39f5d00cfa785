/*
 * Holds one band's mutable start and end and the colour it is drawn with.
 */
package ch.braridor.viewer.data.component.chromosome;

import java.awt.Color;
import java.io.Serializable;

/**
 * One cytogenetic band of a chromosome: its bounds and its stain colour.
 */
public class BandingData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int start;
	private int end;
	/**
	 * Stays null until setColor is called; the constructor sets only the bounds.
	 */
	private Color color;

	public BandingData(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
