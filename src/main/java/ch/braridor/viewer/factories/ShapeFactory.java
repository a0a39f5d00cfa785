package ch.braridor.viewer.factories;

import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.Locations;
import ch.braridor.viewer.data.component.chromosome.BandingData;
import ch.braridor.viewer.data.component.chromosome.Chromosome;
import ch.braridor.viewer.gui.tracks.AbstractTrack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

/**
 *
 * @description Shape drawer for chromosomes.
 *
 */
public final class ShapeFactory {

    /**
     * Bookmark height.
     */
    public static final int bookmarkHeight = 10;

    /**
     * Forbidding instantiation of this class.
     */
    private ShapeFactory() {
    }

    /**
     * Draw chromosome with as many bands as needed in the good orientation and
     * on the desired position.
     *
     * @param g2D
     *            The painter.
     * @param chromosome
     *            The chromosome data.
     * @param locations
     *            The actioned locations if any.
     * @param x
     *            Start horizontal coordinate.
     * @param y
     *            Start vertical coordinate.
     * @param width
     *            Chromosome width.
     * @param height
     *            Chromosome height.
     * @param tipSize
     *            Size of the two tips.
     * @param ratio
     *            Ratio for bands.
     * @param vertical
     *            Vertical mode only.
     */
    public static final synchronized void drawChromosome(final Graphics2D g2D, final Chromosome chromosome, final Locations locations, int x,
	    final int y, final int width, final int height, final int tipSize, final double ratio, final boolean vertical) {

		// The body starts tipSize below y and is 2*tipSize shorter, so the two rounded tips fit
		// inside height. For example, y=10, height=200 and tipSize=15 give a body from 25 to 195,
		// with tips reaching 10 and 210.
		Shape chromShape = getChromosome(x, y + tipSize, width, height - 2 * tipSize, tipSize);
		// There is one slot per band name. getBands must yield no more entries than that, or the
		// array index overflows.
		Shape[] bandShapes = new Shape[chromosome.getBandNames().size()];
		int i = 0;
		int bandLength = 0;
		int bandStart = 0;
		int bookmarkStart = 0;
		int bookmarkLength = 0;

		// Antialiasing is used only for the outline and is turned off before the fills, so the
		// band rectangles keep hard edges.
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2D.setColor(Color.BLACK);
		g2D.draw(chromShape);
		g2D.setColor(AbstractTrack.TRACK_HIGHLIGHT_COLOR);
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

		// Location markers are drawn before clipping, because they sit to the right of the body at
		// x + width.
		for (Location location : locations) {
			// Positions are scaled by ratio and truncated to whole pixels, measured from y rather
			// than from the body start. For example, from=1,000,000 and ratio=0.0001 give y + 100.
			bookmarkStart = (int) (location.getFrom() * ratio) + y;
			bookmarkLength = (int) ((location.getTo() - location.getFrom()) * ratio);
			g2D.fill(getBand(x + width, bookmarkStart, bookmarkHeight, bookmarkLength));
		}

		// Clipping to the outline lets plain rectangles take the rounded shape of the tips.
		g2D.clip(chromShape);

		for (BandingData band : chromosome.getBands()) {
			bandStart = (int) (band.getStart() * ratio) + y;
			bandLength = (int) ((band.getEnd() - band.getStart()) * ratio);

			// In vertical mode bands start one pixel right of the outline. Width is reduced by one
			// either way.
			if (vertical) {
				bandShapes[i] = getBand(x + 1, bandStart, width - 1, bandLength);
			} else {
                bandShapes[i] = getBand(x, bandStart, width - 1, bandLength);
			}
	
			g2D.setColor(band.getColor());
			g2D.fill(bandShapes[i]);
			++i;
		}

		// This removes the clip entirely, including any clip the caller had set before this call.
		g2D.setClip(null);
    }

    /**
     * Drawing a chromosome.
     *
     * @param summitX
     *            Ellipse summit horizontal coordinate.
     * @param summitY
     *            Ellipse summit vertical coordinate.
     * @param width
     *            Total width of the chromosome.
     * @param height
     *            Total height of the chromosome.
     * @param tipSize
     *            Size of the two tips.
     * @return A closed shape for a chromosome.
     */
    public static final synchronized Shape getChromosome(final int summitX, final int summitY, final int width, final int height, final int tipSize) {
		// The corners run top-left, top-right, bottom-right, bottom-left. Only index 0, 2 and 3
		// are used below.
		final int[] x = { summitX, summitX + width, summitX + width, summitX };
		final int[] y = { summitY, summitY, summitY + height, summitY + height };

		GeneralPath chromosome = new GeneralPath(GeneralPath.WIND_EVEN_ODD, x.length);
		// Start 180 with extent -180 sweeps over the top from left to right. Its left end is
		// exactly (summitX, summitY), the current point.
		Arc2D firstTip = new Arc2D.Float(summitX, summitY - tipSize, width, 2 * tipSize, 180, -180, Arc2D.OPEN);
		// Start 0 with extent -180 sweeps under the bottom from right to left. It ends at the
		// bottom-left point where the path began.
		Arc2D secondTip = new Arc2D.Float(summitX, summitY + height - tipSize, width, 2 * tipSize, 0, -180, Arc2D.OPEN);

		chromosome.moveTo(x[3], y[3]);
		chromosome.lineTo(x[0], y[0]);
		// Not connecting is harmless here, because the arc begins at the current point anyway.
		chromosome.append(firstTip, false);
		chromosome.lineTo(x[2], y[2]);
		// Connecting joins the right edge to the arc start, so the outline has no gap.
		chromosome.append(secondTip, true);

		return chromosome;
    }

    /**
     * Drawing a SNP marker.
     *
     * @param summitX
     *            A summit horizontal coordinate.
     * @param summitY
     *            The summit vertical coordinate.
     * @param halfBase
     *            The half base length of the marker.
     * @param height
     *            The height of the marker.
     * @return A shape drawing a triangle corresponding to a SNP marker.
     */
    public static final synchronized Shape getSNPTriangle(final int summitX, final int summitY, final int halfBase, final int height) {
		// The summit is the point and the base lies height above it. For example, summitY=50 and
		// height=8 put the base at 42, spanning summitX ± halfBase.
		final int[] x = { summitX, summitX - halfBase, summitX + halfBase };
		final int[] y = { summitY, summitY - height, summitY - height };

		GeneralPath triangle = new GeneralPath(GeneralPath.WIND_EVEN_ODD, x.length);

		triangle.moveTo(x[0], y[0]);

		for (int i = 1; i < x.length; ++i) {
			triangle.lineTo(x[i], y[i]);
		}

		triangle.closePath();

		return triangle;
    }

    /**
     * Drawing an exon shape.
     *
     * @param x
     *            Rectangle horizontal coordinate.
     * @param y
     *            Rectangle vertical coordinate.
     * @param width
     *            Rectangle width.
     * @param height
     *            Rectangle height.
     * @return A shape corresponding to a rectangle.
     */
    public static final synchronized Shape getExon(final int x, final int y, final int width, final int height) {
    	return new Rectangle(x, y, width, height);
    }

    /**
     * Drawing a band shape.
     *
     * @param x
     *            Band shape horizontal coordinate.
     * @param y
     *            Band shape vertical coordinate.
     * @param width
     *            Band shape width.
     * @param height
     *            Band shape height.
     * @return A shape corresponding to a band shape.
     */
    public static final synchronized Shape getBand(final int x, final int y, int width, int height) {
    	// Zero sizes are raised to one pixel so very short bands still show. Negative sizes are
    	// left as they are.
    	width = width == 0 ? 1 : width;
    	height = height == 0 ? 1 : height;
    	return new Rectangle(x, y, width, height);
    }


    /**
     * Drawing a sign illustrating where a gene is located (on the left or the
     * right of the bar). This sign look this : >----! ou !----< depending the
     * orientation.
     *
     * @param x
     *            Shape horizontal coordinate.
     * @param y
     *            Shape vertical center coordinate.
     * @param width
     *            Shape total width.
     * @param height
     *            Shape height.
     * @param tipWidth
     *            Width of the tip.
     * @param tipHeight
     *            Height of the tip.
     * @param end
     *            Horizontal coordinate of the end mark.
     * @return A shape corresponding to the desired gene orientation.
     */
    public static final synchronized Shape getGeneIndication(final int x, final int y, final int width, final int height, final int tipWidth,
	    final int tipHeight, int end) {
		// centerY is the middle of the bar running from y up to y - height.
		int centerY = y - height / 2;
		// The points are: a bar at x, a line from the bar centre to x + width, an arrowhead whose
		// point is at x + width and whose back is tipWidth behind, a line on to end, and a bar at
		// end.
		final int[] x1 = { x, x, x, x + width, x + width - tipWidth, x + width - tipWidth, x + width, end, end, end };
		final int[] y1 = { y, y - height, centerY, centerY, centerY + tipHeight, centerY - tipHeight, centerY, centerY, y, y - height };

		GeneralPath startSign = new GeneralPath(GeneralPath.WIND_EVEN_ODD, x1.length);

		startSign.moveTo(x1[0], y1[0]);
		startSign.lineTo(x1[1], y1[1]);
		// moveTo leaves the first bar unconnected from the horizontal line that follows.
		startSign.moveTo(x1[2], y1[2]);
	
		for (int i = 3; i < x1.length; ++i) {
			startSign.lineTo(x1[i], y1[i]);
		}
	
		return startSign;
    }

    /**
     * Exon boundaries arrow.
     *
     * @param x
     *            Arrow bottom horizontal coordinate.
     * @param y
     *            Arrow bottom vertical coordinate.
     * @param height
     *            Height of the arrow.
     * @param end
     *            Horizontal coordinate of the end mark.
     * @param tip
     *            Width of the tip.
     * @return A shape corresponding to a gene orientation arrow.
     */
    public static final synchronized Shape getGeneIndication(final int x, final int y, final int height, int end, int tip) {
		// A triangle with its base on x pointing tip pixels toward end, a line from its point to
		// end, and a separate bar at end.
		final int[] x1 = { x, x, x + tip, end, end, end };
		final int[] y1 = { y, y + height, y + height / 2, y + height / 2, y, y + height };

		GeneralPath startSign = new GeneralPath(GeneralPath.WIND_EVEN_ODD, x1.length);

		startSign.moveTo(x1[0], y1[0]);
		startSign.lineTo(x1[1], y1[1]);
		startSign.lineTo(x1[2], y1[2]);
		startSign.lineTo(x1[0], y1[0]);
	
		// Separate subpaths keep the line and the end bar from being joined to the triangle.
		startSign.moveTo(x1[2], y1[2]);
		startSign.lineTo(x1[3], y1[3]);

		startSign.moveTo(x1[4], y1[4]);
		startSign.lineTo(x1[5], y1[5]);
	
		return startSign;
    }

    /**
     * Draw an open triangle joining two exons.
     *
     * @param x
     *            Triangle horizontal coordinate.
     * @param y
     *            Triangle vertical coordinate.
     * @param width
     *            Triangle width.
     * @param height
     *            Triangle height.
     * @return A shape corresponding to a triangle without its base.
     */
    public static final synchronized Shape getExonJoiner(final int x, final int y, final int width, final int height) {
		// The apex is centred and height above y. For example, x=0, width=20 and height=6 give
		// (0,y), (10,y-6), (20,y).
		final int[] x1 = { x, x + width / 2, x + width };
		final int[] y1 = { y, y - height, y };

		GeneralPath exonJoiner = new GeneralPath(GeneralPath.WIND_EVEN_ODD, x1.length);

		// No closePath is called, so the base stays open when drawn.
		exonJoiner.moveTo(x1[0], y1[0]);

		for (int i = 1; i < x1.length; ++i) {
			exonJoiner.lineTo(x1[i], y1[i]);
		}

		return exonJoiner;
    }

    /**
     * Draw lines for a shape.
     *
     * @param shape
     *            The shape to update.
     * @param x
     *            Line horizontal coordinates.
     * @param y
     *            Line vertical coordinates.
     * @return A shape with lines from the current point crossing all the points
     *         after the first one.
     */
    private static final synchronized Shape drawLines(final GeneralPath shape, final int[] x, final int[] y) {
		// Starts at index 1. Index 0 is expected to be the current point, already set with moveTo.
		for (int i = 1; i < x.length; ++i) {
			shape.lineTo(x[i], y[i]);
		}
		return shape;
    }

}
