/*
 * Draws the master track's short description in the left area, its baseline near the middle of the
 * view's displayable height, pushed down by the top margin and one font height.
 */
package ch.braridor.viewer.gui.tracks;

import java.awt.FontMetrics;
import java.awt.Graphics;

public class MutableLeftTrack extends AbstractLeftTrack {

	private static final long serialVersionUID = -6246912859187777242L;

	@Override
	protected void drawLeftTrack(Graphics g) {

		String shortDescription = getMasterTrack().getShortDescription();
		
		FontMetrics fm = g.getFontMetrics();
		
		//  y = height/2 + topMargin + font height
		// to align with the tracks.
		int descriptionOffset = (getView().getDisplayableHeight()/2) + getMasterTrack().getTopMargin() + fm.getHeight();
		g.drawString( shortDescription, 0, descriptionOffset);

	}
}
