/*
 * Paints the fixed-width panel at the left of a track: the master track's color with transparency
 * as background, optional black top and bottom margin lines, then subclass content. The view must
 * be set before painting or resizing matters, since the master track is read through it. Resize
 * pins the panel's height.
 */
package ch.braridor.viewer.gui.tracks;

import ch.braridor.viewer.utils.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public abstract class AbstractLeftTrack extends JPanel {

	private static final long serialVersionUID = -7301310995360785927L;

	/**
	 * Used as the width of all three size hints set in resize.
	 */
	public static final int WIDTH = 80;

	private ITrackView view;
	private int height;

	private boolean displayMargin = true;

	public AbstractLeftTrack() {
		setBackground(AbstractTrack.TRACK_BACKGROUND_COLOR);
	}

	@Override
	protected void paintComponent(Graphics g) {

		super.paintComponent(g);

		setOpaque(true);

		// paint background and margins
		if (getMasterTrack() != null) {

			// Drawing on a copy keeps the rendering hint and color changes from leaking into the
			// caller's Graphics; the copy is disposed after drawing.
			Graphics2D g2D = (Graphics2D) g.create();
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			Color color = getMasterTrack().getDisplayableColor();

			// Falls back to the track background color when the master track has no displayable
			// color.
			if (color == null) {
				color = AbstractTrack.TRACK_BACKGROUND_COLOR;
			}

			color = Utils.setTransparency(color, 50);

			g2D.setColor(color);
			g2D.fillRect(0, 0, getWidth(), getHeight());

			if (isDisplayMargin()) {
				g2D.setColor(Color.BLACK);
				g2D.drawLine(0, 0, getWidth(), 0);
				// The bottom line sits at height minus one, the last row inside the panel.
				g2D.drawLine(0, getHeight()-1, getWidth(), getHeight()-1);
			}

			// paint content
			drawLeftTrack(g2D);
			g2D.dispose();
		}
	}

	/**
	 * Called only when a master track exists, after background and margins, with the antialiased
	 * copy.
	 */
	protected abstract void drawLeftTrack(Graphics g);

	public void resize(int height) {
		this.height = height;
		setPreferredSize(new Dimension(WIDTH, this.height));
		setMaximumSize(getPreferredSize());
		// Giving preferred, maximum and minimum the same size keeps layouts from stretching or
		// shrinking the panel; revalidate and repaint then apply it.
		setMinimumSize(getPreferredSize());

		revalidate();
		repaint();
	}

	public AbstractTrack getMasterTrack() {
		return view.getTrack();
	}

	public void setView(ITrackView view) {
		this.view = view;
	}

	public ITrackView getView() {
		return view;
	}

	public int getPanelHeight() {
		return height;
	}

	public boolean isDisplayMargin() {
		return displayMargin;
	}

	public void setDisplayMargin(boolean displayMargin) {
		this.displayMargin = displayMargin;
	}
}
