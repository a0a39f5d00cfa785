/*
 * Draws a fixed set of text labels in a track's left area, each at its own vertical start below
 * the master track's top margin. Labels and start positions are parallel arrays whose lengths must
 * match, which the constructor and both setters check. Before each draw, labels wider than WIDTH
 * pixels are cut and ended with "..", and the shortened text replaces the stored entry, so later
 * draws reuse it.
 */
package ch.braridor.viewer.gui.tracks;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class ImmutableLabelLeftTrack extends AbstractLeftTrack {

	private static final long serialVersionUID = 6800909864546182488L;
	/**
	 * label displayed
	 */
	private String[] labels;
	/**
	 * label position where it starts.
	 */
	private int[] labelStart;
	
	public ImmutableLabelLeftTrack(String[] labels, int[] labelStart){
		if(labels==null || labelStart == null || labels.length != labelStart.length)
			throw new IllegalArgumentException("Internal error, incorrect label/labelStart arguments");
		this.labels = labels;
		this.labelStart = labelStart;
	}

	@Override
	protected void drawLeftTrack(Graphics g) {
		// Truncation runs first so the loop below draws the already shortened labels.
		checkLabelLength(g);
		// Shifting by the top margin measures each labelStart from below the margin, e.g. start 12
		// with margin 5 draws at y 17.
		g.translate(0, getMasterTrack().getTopMargin());
		g.setColor(Color.BLACK);
		for(int i = 0; i < labels.length; i++){
			String label = labels[i];
			int position;
			// Null entries are skipped, leaving their slot blank.
			if(label != null){
				position = labelStart[i];
				g.drawString(label,0,position  );
			}
		}
	}

	/**
	 * Shortens the labels wider than 80 pixels, ending them with "..".
	 * @param g, current graphics
	 */
	protected void checkLabelLength(Graphics g){
		for(int i = 0; i < labels.length; i++){
			String label = labels[i];
			if(label != null){
				FontMetrics fm = g.getFontMetrics();
				int labelWidth = fm.stringWidth(label);
				if(labelWidth > WIDTH){
					StringBuilder tempString = new StringBuilder();
					for(int j = 0; j < label.length(); j++){
						tempString.append(label.charAt(j));
						// Characters are added one by one until the prefix reaches WIDTH; the last
						// added one is then replaced by "..", so j characters are kept.
						if(fm.stringWidth(tempString.toString()) >= WIDTH){
							tempString.replace(j, tempString.length(), "..");
							labels[i] = tempString.toString();
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * @return the labels
	 */
	protected String[] getLabels() {
		return labels;
	}
	/**
	 * @param labels the labels to set
	 */
	public void setLabels(String[] labels) {
		// Only the length is checked here; the start positions stay as they were.
		if(labels.length != labelStart.length) throw new IllegalArgumentException("Internal error, incorrect label/labelStart arguments");
		this.labels = labels;
		repaint();
	}
	/**
	 * @param labels the labels to set
	 * @param labelStart
	 */
	public void setLabels(String[] labels, int[] labelStart) {
		if(labels.length != labelStart.length) throw new IllegalArgumentException("Internal error, incorrect label/labelStart arguments");
		// The new starts are stored before delegating because the delegated check compares against
		// the stored starts; that call also repaints.
		this.labelStart = labelStart;
		setLabels(labels);
	}
}
