package ch.braridor.viewer.gui.tracks;

import java.awt.Graphics;

/**
 * Implemented by panels that paint a highlight for the current position over their content.
 */
public interface IPanelPaint {

	/**
	 * used to highlight spot on the current position
	 * @param g
	 */
	public void highlightPosition(Graphics g);
}
