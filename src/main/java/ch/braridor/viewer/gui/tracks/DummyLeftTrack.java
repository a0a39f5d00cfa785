/*
 * Left panel that draws nothing, used as AbstractTrack's default left-panel template.
 */
package ch.braridor.viewer.gui.tracks;

import java.awt.Graphics;

public class DummyLeftTrack extends AbstractLeftTrack {

    private static final long serialVersionUID = -4759616711793955933L;

    @Override
    protected void drawLeftTrack(Graphics g) {
    }

}
