/*
 * Left panel that labels the strand direction of its gene strand track. Forward strands show "5' >
 * 3'" right-aligned with its baseline at the view's displayable height; reverse strands show "3' <
 * 5'" right-aligned one font height from the top.
 */
package ch.braridor.viewer.gui.tracks;

import ch.braridor.viewer.gui.tracks.feature.AbstractGeneStrandTrack;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class GeneLeftTrack extends AbstractLeftTrack {

    private static final long serialVersionUID = -4860473378030846895L;

    private final String forwardText = "5' > 3'";
    private final String reverseText = "3' < 5'";

    @Override
    protected void drawLeftTrack(Graphics g) {

        FontMetrics fm = g.getFontMetrics();
        int offset = fm.getHeight();

        g.setColor(Color.BLACK);

        if ( this.getMasterTrack().isForward() ) {
            g.drawString(forwardText, WIDTH - fm.stringWidth(forwardText), this.getView().getDisplayableHeight());
        } else {
            g.drawString(reverseText, WIDTH - fm.stringWidth(reverseText), offset);
        }

    }

    @Override
    public AbstractGeneStrandTrack getMasterTrack() {
        return (AbstractGeneStrandTrack) super.getMasterTrack();
    }
}
