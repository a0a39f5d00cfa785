/*
 * Draws every chromosome as a vertical shape side by side in a cached image, overlays a highlight
 * on the current chromosome, and turns a click on a chromosome into a selection of its whole
 * length. computePanelSizes fixes the panel size and the zoomRatio that createBufferedImage later
 * uses to scale heights, so it must run before the image is built. While drawing, each
 * chromosome's hit rectangle is stored in the shared map of PanelChromosomes, which mouseClicked,
 * mouseMoved and the highlight then read. Focus view events set the current chromosome and view
 * index, and user input status switches the mouse and view listeners on or off.
 */
package ch.braridor.viewer.gui.tracks;

import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.control.ChromosomesUpdatedEvent;
import ch.braridor.viewer.control.ChromosomesUpdatedListener;
import ch.braridor.viewer.control.UserInputStatus;
import ch.braridor.viewer.control.UserInputStatusListener;
import ch.braridor.viewer.control.UserInputStatusObserver;
import ch.braridor.viewer.control.ViewEvent;
import ch.braridor.viewer.control.ViewEventListener;
import ch.braridor.viewer.control.ViewEventObserver;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.chromosome.Chromosome;
import ch.braridor.viewer.enums.EnumViewModification;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.factories.ShapeFactory;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

public class PanelChromosomesPainter extends JPanel implements MouseInputListener, ChromosomesUpdatedListener, UserInputStatusListener, ViewEventListener {
    private static final long serialVersionUID = -116616774575851621L;
    // top an down margins for the lanes where the chromosomes are drawn
    private final int tipSize = 5;
    // constant definitions for the draw algorithm of chromosomes
    public final static int CHROMOSOME_MIN_WIDTH = 10;
    /**
     * Each drawn chromosome advances x by CHROMOSOME_MIN_WIDTH + SPACE_BETWEEN_CHROMOSOMES, that
     * is 10 + 20 = 30 pixels.
     */
    public final static int SPACE_BETWEEN_CHROMOSOMES = 20;
    private final Color rectangleColor = AbstractTrack.MOUSE_SELECTION_COLOR;
    private final PanelChromosomes panelChromosomes;
    /**
     * Cached drawing of all chromosomes, rebuilt in drawMe only when it is null or
     * updateBufferedImage is true.
     */
    private BufferedImage bufferedImage;
    /**
     * Pixels per unit of chromosome length, set by computePanelSizes and read when the image is
     * built.
     */
    private double zoomRatio ;
    /**
     * Nothing in this class resets the flag, so while it is true every paint rebuilds the image.
     */
    private boolean updateBufferedImage;
    /**
     * Index of the last focused view, passed along with every selection fired from mouseClicked.
     */
    private int viewIndex;

    public PanelChromosomesPainter(PanelChromosomes panelChromosomes) {
        this.panelChromosomes = panelChromosomes;
        // Registered here and never removed by removeListeners, so the panel still hears when
        // input is enabled again after being disabled.
        UserInputStatusObserver.getObserver().addUserInputListener(this);
        addListeners();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        drawMe(g);
    }
    
    @Override
    public void chromosomesUpdated(ChromosomesUpdatedEvent event) {
        computePanelSizes();
    }

    @Override
    public void viewModified(ViewEvent viewEvent) {
        // Only focus changes matter here; other view modifications are ignored.
        if (viewEvent.getModification() == EnumViewModification.FOCUS ) {
            viewIndex = viewEvent.getIndex();
            ITrackView view = viewEvent.getView();
            panelChromosomes.setCurrentChromosome(view.getChromosomeID());
            repaint();
        }
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
        // The rectangles are those drawChromosome stores per chromosome ID. The first one
        // containing the point wins, and the selection spans the whole chromosome, e.g. a
        // chromosome of length 5000 gives a Location from 0 to 5000.
        for (String id : panelChromosomes.getRectangles().keySet()) {
            Rectangle rect = panelChromosomes.getRectangles().get(id);
            if (rect.contains(e.getX(), e.getY())) {
                int to = DataFactory.getChromosomes().getChromosome(id).getLength();
                Location location = new Location(null, id, 0, to);
                ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, location, true, false, false, viewIndex);
                panelChromosomes.setSelected(false);
                break;
            }
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }
    
    @Override
    public void mouseExited(MouseEvent e) {
    }
    
    @Override
    public void mousePressed(MouseEvent e) {
    }
    
    @Override
    public void mouseReleased(MouseEvent e) {
    }
    
    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        if (isMouseOverChromosome(e)) {
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    @Override
    public void userInputChanged(UserInputStatus event) {
        boolean enabled = event.isEnabledUI();
        setEnabled(enabled);
        // Listeners are removed first so that repeated enabled events do not register this panel
        // twice; they come back only when input is enabled.
        removeListeners();
        if (enabled) {
            addListeners();
        }
    }
     
    private void addListeners() {
        addMouseListener(this);
        addMouseMotionListener(this);
        ViewEventObserver.getObserver().addViewListener(this);
    }
    
     private void removeListeners() {
        removeMouseListener(this);
        removeMouseMotionListener(this);
        ViewEventObserver.getObserver().removeViewListener(this);
    }

    private boolean isMouseOverChromosome(MouseEvent e) {
        for (Rectangle rect : panelChromosomes.getRectangles().values()) {
            if (rect.contains(e.getX(), e.getY())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Width is the left margin, plus 30 pixels per chromosome, plus the right margin, e.g. margin
     * 10 and 3 chromosomes give 10 + 90 + 10 = 110. The drawing height is fixed at 100 and
     * zoomRatio scales the longest chromosome to it, e.g. a longest length of 250,000,000 gives
     * 4.0E-7 pixels per unit. Preferred, minimum and maximum size get the same value so layouts
     * keep the panel at exactly this size.
     */
    public void computePanelSizes(){
        // height is fixed for the moment
        int height = 100,
        // the initial x is the left margin
        width = panelChromosomes.getMarginX(),
        maxChromLength = 0;

        // Without chromosome data the width is just the two margins and maxChromLength stays 0.
        if(DataFactory.getChromosomes()!=null && DataFactory.getChromosomes().getChromosomes()!=null){
            for (Chromosome ch : DataFactory.getChromosomes().getChromosomes().values()) {
                // we draw one chromosome after another
                width += CHROMOSOME_MIN_WIDTH + SPACE_BETWEEN_CHROMOSOMES;
                if (maxChromLength < ch.getLength()) {
                    maxChromLength = ch.getLength();
                }
            }
        }

        width += panelChromosomes.getMarginX();

        // scale so that the longest chromosome fits the fixed height
        zoomRatio = ((double) height / (double) maxChromLength);

        // Margins are added only after zoomRatio is computed, so just the 100-pixel band is used
        // for scaling.
        height += panelChromosomes.getUpperMargin() + panelChromosomes.getLowerMargin();

        setPreferredSize(new Dimension(width, height));
        setMinimumSize(new Dimension(width, height));
        setMaximumSize(new Dimension(width, height));
    }

    /*
     * Draws the cached chromosome image, rebuilding it when needed, and
     * highlights the currently selected chromosome.
     */
    public synchronized void drawMe(Graphics g) {
        // Works on a copy of the graphics context so the caller's state is untouched; the copy is
        // disposed at the end.
        Graphics2D g2D = (Graphics2D) g.create();
        if (bufferedImage == null || isUpdateBufferedImage()){
            bufferedImage = createBufferedImage();
        }
        g2D.drawImage(bufferedImage, null, 0, 0);
        // The highlight is drawn over the cached image on every paint, so changing the current
        // chromosome needs only a repaint, not a rebuild.
        drawSelectedChromosome(g2D, panelChromosomes.getRectangle(panelChromosomes.getCurrentChromosomeID()));
        g2D.dispose();
    }

    /**
     * The image takes the size of panelChromosomes rather than of this painter. Chromosomes are
     * drawn in sorted ID order from the left and upper margins, and the x offset returned by each
     * drawChromosome call feeds the next one. Anti-aliasing is on only while the shapes are drawn.
     */
    private synchronized BufferedImage createBufferedImage() {
        int offsetX = panelChromosomes.getMarginX(),
        offsetY = panelChromosomes.getUpperMargin(),
        chromOffsetX = CHROMOSOME_MIN_WIDTH + SPACE_BETWEEN_CHROMOSOMES;
        BufferedImage bufferedImage = (BufferedImage) panelChromosomes.createImage(panelChromosomes.getWidth(), panelChromosomes.getHeight());
        Graphics2D g2D = bufferedImage.createGraphics();
        

        g2D.setColor(panelChromosomes.getBackground());
        g2D.fillRect(0, 0, panelChromosomes.getWidth(), panelChromosomes.getHeight());

        // activate anti-aliasing
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        for (String chromID : DataFactory.getChromosomes().getSortedChromosomeIDs()) {
            offsetX = drawChromosome(g2D, chromID, offsetX, offsetY, chromOffsetX);
        }

        // disable anti-aliasing
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        g2D.dispose();
        return bufferedImage;
    }

    /**
     * Returns the x for the next chromosome; a missing or zero-length chromosome draws nothing and
     * leaves x unchanged, so no gap appears. Height is length times zoomRatio, truncated, e.g.
     * 125,000,000 * 4.0E-7 = 50 pixels.
     */
    private synchronized int drawChromosome(Graphics2D g2D, String chromID, int offsetX, int offsetY, int chromOffsetX) {
        Chromosome chrom = DataFactory.getChromosomes().getChromosome(chromID);
        if (chrom != null && chrom.getLength() > 0) {
            int chromHeight = (int) (chrom.getLength() * zoomRatio);

            g2D.setColor(Color.BLACK);
            // The ID label's baseline sits 2 pixels above the top of the shape.
            g2D.drawString(chromID, offsetX, offsetY-2);

            ShapeFactory.drawChromosome(g2D, chrom,
                    panelChromosomes.getBookmarks().getLocationsFor(chromID),
                    offsetX, offsetY,
                    CHROMOSOME_MIN_WIDTH, chromHeight,
                    tipSize, zoomRatio, true);


            Rectangle rect = new Rectangle();
            // The hit rectangle starts one pixel above and left of the shape and is 3 pixels
            // larger in each direction, e.g. 13 wide for the 10-pixel shape; it is stored under
            // the chromosome ID for hit tests and highlighting.
            rect.x = offsetX - 1; rect.y = offsetY - 1;
            rect.width = (CHROMOSOME_MIN_WIDTH + 1 + 2); rect.height = (chromHeight + 1 + 2);
            panelChromosomes.getRectangles().put(chromID, rect);

            offsetX += chromOffsetX;
        }
        return offsetX;

    }

    /**
     * Does nothing when the current chromosome has no rectangle. Otherwise outlines the previously
     * highlighted rectangle in white, fills the current one with the selection color, and keeps it
     * as the previous one for the next paint.
     */
    private void drawSelectedChromosome(Graphics2D g2D, Rectangle rect) {
        if(rect != null){
            if (panelChromosomes.getPreviousRect() != null) {
                g2D.setColor(Color.WHITE);
                g2D.draw(panelChromosomes.getPreviousRect());
            }

            g2D.setColor(rectangleColor);
            g2D.fillRect(rect.x, rect.y, rect.width, rect.height);
            panelChromosomes.setPreviousRect(rect);
        }
        
    }

    public boolean isUpdateBufferedImage() {
        return updateBufferedImage;
    }

    public void setUpdateBufferedImage(boolean updateBufferedImage) {
        this.updateBufferedImage = updateBufferedImage;
    }

    
}
