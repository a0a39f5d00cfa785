/*
 * Draws BED features in each view of this track by taking the data units for the view's chromosome
 * and range, giving every feature line a row from the current display status, and painting it as
 * thick and thin rectangles, exon blocks and intron lines. The display status is state shared by
 * all views and is set through one Display menu: a menu click reaches popupMenuSelection, which
 * stores the status, resizes every view and repaints. CustomTrackView derives its height from that
 * same status, and postAddView selects STACK once for each added view. CustomTrackViewListener
 * sets the tooltip to the feature names under the mouse.
 */
package ch.braridor.viewer.gui.tracks.feature;

import ch.braridor.viewer.control.ChromosomeSelectionEvent;
import ch.braridor.viewer.data.component.track.DataUnitChunks;
import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.component.track.data.BEDLineData;
import ch.braridor.viewer.data.component.track.data.BEDTrackData;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;
import ch.braridor.viewer.data.component.track.dataunit.BEDDataUnit;
import ch.braridor.viewer.data.format.AbstractFormat;
import ch.braridor.viewer.enums.EnumTrackStatus;
import ch.braridor.viewer.gui.custom.PopupMenuTrack;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.ITrackView;
import ch.braridor.viewer.gui.tracks.ImmutableLabelLeftTrack;
import ch.braridor.viewer.gui.tracks.TrackView;
import ch.braridor.viewer.gui.tracks.TrackViewListener;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class BEDTrack extends AbstractFeatureTrack implements ActionListener
{
    /**
     * Height of the thin (non-thick) parts of a feature; THIN_OFFSET centres them inside the thick
     * row height, and with integer division an odd difference rounds down, placing the thin bar
     * nearer the top.
     */
    private final int THIN_TRACK = 6;
    private final int THIN_OFFSET = (THICK_TRACK - THIN_TRACK) / 2;
    /**
     * Lets popupMenuSelection turn the clicked menu item back into its display status.
     */
    private Map<JMenuItem, EnumTrackStatus> mappingStatus;
    /**
     * Null until the first popupMenuSelection; while null, getCurrentLine returns the row it is
     * given unchanged.
     */
    private EnumTrackStatus trackStatus;
    private JMenu displayMenu;
    private JMenuItem menuItemDense, menuItemFull, menuItemStack;

    /**
     * getModel casts to BEDTrackData, so these header calls need a BEDTrackData model and would
     * throw ClassCastException with any other kind.
     */
    public BEDTrack(AbstractCacheableTrackData model, AbstractFormat format)
    {
        super(model, format);
        this.setShortDescription("BED track : " + this.getModel().getHeader().getName(), false);
        this.setLongDescription(this.getModel().getHeader().getDescription());
        this.setDefaultToolTip(this.getLongDescription(), false);
        // The single left label sits at y 10, the same position getLabelPositions gives the first
        // row.
        this.setLeftTrack(new ImmutableLabelLeftTrack(new String[]{this.getModel().getHeader().getDescription()}, new int[]{
                10}));
        
        this.mappingStatus = new HashMap<JMenuItem, EnumTrackStatus>();
        this.menuItemDense = new JMenuItem(EnumTrackStatus.DENSE.getName());
        // Each item's action command is its visible status name.
        this.menuItemDense.setActionCommand(this.menuItemDense.getText());
        this.menuItemDense.setEnabled(false);
        this.menuItemFull = new JMenuItem(EnumTrackStatus.FULL.getName());
        this.menuItemFull.setActionCommand(this.menuItemFull.getText());
        this.menuItemStack = new JMenuItem(EnumTrackStatus.STACK.getName());
        this.menuItemStack.setActionCommand(this.menuItemStack.getText());
        this.mappingStatus.put(this.menuItemDense, EnumTrackStatus.DENSE);
        this.mappingStatus.put(this.menuItemFull, EnumTrackStatus.FULL);
        this.mappingStatus.put(this.menuItemStack, EnumTrackStatus.STACK);
        // Items are shown in the order Full, Stack, Dense, which differs from the order they were
        // created in.
        this.displayMenu = new JMenu("Display");
        this.displayMenu.add(this.menuItemFull);
        this.displayMenu.add(this.menuItemStack);
        this.displayMenu.add(this.menuItemDense);
        
        // All three items report to actionPerformed of this track, which forwards them to
        // popupMenuSelection.
        this.menuItemDense.addActionListener(this);
        this.menuItemFull.addActionListener(this);
        this.menuItemStack.addActionListener(this);
    }
    
    @Override
    protected void chromosomeSelectionChild(ChromosomeSelectionEvent event, ITrackView iTrackView)
    {
        super.chromosomeSelectionChild(event, iTrackView);
        // A view now showing another chromosome is resized with its panel's current size so
        // CustomTrackView.resize recomputes the height from the new chromosome's data.
        if (iTrackView.isNewChromosome()) iTrackView.resize(iTrackView.getPanel().getWidth(), iTrackView.getPanel().getHeight());
    }
    
    @Override
    protected void drawContent(Graphics2D g2d, ITrackView view)
    {
        // Null chunks means the chromosome has no data, and nothing is drawn.
        DataUnitChunks chunks = this.getModel().getDataUnitChunks(view.getChromosomeID());
        if(chunks != null)
        {
            List<? extends AbstractCacheableDataUnit> raw = chunks.getBetween(view.getFrom(), view.getTo());
            AbstractCacheableDataUnit[] rawArray = raw.toArray(new AbstractCacheableDataUnit[raw.size()]);
            // The copy into a BEDDataUnit array throws ArrayStoreException if any unit in range is
            // of another type.
            BEDDataUnit[] dataUnits = Arrays.copyOf(rawArray, rawArray.length, BEDDataUnit[].class);
            for(BEDDataUnit dataUnit: dataUnits)
            {
                if(dataUnit != null)
                {
                    // Stack tracking and the row counter restart for each data unit, so rows never
                    // carry over from one unit to the next.
                    BEDStack stack = new BEDStack();
                    int currentLine = -1;
                    // Scales x from positions to pixels while leaving y in pixels; the translate
                    // is concatenated after the scale, so it shifts shapes by one position, that
                    // is scaleX pixels on screen.
                    view.setAt(AffineTransform.getScaleInstance(view.getScaleX(), 1));
                    view.getAt().translate(1, 0);
                    for(BEDLineData line : dataUnit.getLines())
                    {
                        // The row must be computed before drawing because the BEDStack inside
                        // getCurrentLine records each line as it is visited.
                        currentLine = this.getCurrentLine(stack, line, currentLine);
                        this.drawBEDLine(line, view, g2d, currentLine);
                    }
                } //if
            }// for
        }// if
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() instanceof JMenuItem)
        {
            // Any menu item is treated as a choice in the shared Display menu.
            final JMenuItem selectedItem = (JMenuItem) e.getSource();
            this.popupMenuSelection(this.displayMenu, selectedItem);
        }
    }
    
    @Override
    protected void popupMenuSelection(JMenu menu, JMenuItem itemSelected)
    {
        super.popupMenuSelection(menu, itemSelected);
        
        // An item missing from mappingStatus sets the status to null.
        this.setTrackStatus(this.mappingStatus.get(itemSelected));
        // Every view is resized, not only the one whose popup was used, because the height of each
        // depends on the shared status.
        for (ITrackView view : this)
            view.resize(view.getPanel().getWidth(), view.getPanel().getHeight());
        this.repaint(true);
    }
    
    @Override
    public void postAddView(ITrackView iTrackView)
    {
        // Each view's popup gets the Display menu, and the listener re-adds it when that popup
        // opens.
        final PopupMenuTrack popupMenu = iTrackView.getPopupMenu();
        popupMenu.addItem(this.displayMenu);
        // The one Display menu moves into the popup of the view it is opened in.
        popupMenu.addPopupMenuListener(new PopupMenuListener()
        {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e)
            {
                popupMenu.add(BEDTrack.this.displayMenu);
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
            {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e)
            {
            }
        });
        // Runs the same path as a user click on Stack, so a new view starts in STACK mode and
        // every existing view is resized with it.
        this.popupMenuSelection(this.displayMenu, this.menuItemStack);
    }
    
    @Override
    protected TrackViewListener getTrackViewListenerInstance(ITrackView view)
    {
        return new CustomTrackViewListener(view);
    }
    
    /**
     * FULL gives every line its own row (0, 1, 2, ...). STACK increments the row while a line
     * starts before the end of the current stack and drops back to 0 otherwise; for lines [0,100),
     * [50,150), [200,300) this gives rows 0, 1, 0. Any other status puts every line on row 0.
     */
    private int getCurrentLine(BEDStack stack, BEDLineData line, int currentLine)
    {
        if (this.getTrackStatus() != null)
        {
            switch (this.getTrackStatus())
            {
                case FULL:
                    currentLine++;
                    break;
                
                case STACK:
                    if (stack.isInStack(line))
                    {
                        currentLine++;
                    }
                    else
                    {
                        currentLine = 0;
                    } //else
                    break;
                
                default:
                    currentLine = 0;
                    break;
            } //switch
        } //if
        return currentLine;
    }
    
    private void drawBEDLine(BEDLineData line, ITrackView view, Graphics2D g2D, int currentLine)
    {
        final int from = view.getFrom();
        final int to = view.getTo();
        final int chromStart = line.getChromStart();
        final int chromEnd = line.getChromEnd();
        final double scaleX = view.getScaleX();
        Shape[] shapes = null;
        Shape transformedShape = null;
        
        // Features lying wholly outside the visible from..to range are skipped.
        if (from > chromEnd || to < chromStart) return;
        
        // Width is at least 1 so a zero-length feature still gets drawn.
        int width = Math.max(chromEnd - chromStart, 1);
        final boolean isThick = !(line.getThickStart() == line.getThickEnd());
        // Features failing these bounds match neither branch below, leave shapes null and draw
        // nothing unless they are under one pixel wide.
        final boolean isMinimumFields = (line.getChromStart() >= 0) && (line.getChromEnd() > 0);
        final boolean isBlocks = line.getBlockCount() > 0;
        final int leftThinWidth = line.getThickStart() - chromStart;
        final int rightThinWidth = chromEnd - line.getThickEnd();
        // Each row takes 13 pixels, so row 2 starts at y 26; getLabelPositions uses the same
        // spacing.
        final int mainOffset = currentLine * 13;
        g2D.setColor(line.getItemRGB());
        
        // A feature narrower than one pixel at this scale is drawn as one vertical line at its
        // start, e.g. width 5 at scaleX 0.1 gives 0.5 pixels.
        if ((width * scaleX) < 1)
        {
            int x = (int)((chromStart - from) * scaleX);
            g2D.drawLine(x, mainOffset, x, mainOffset + THICK_TRACK);
        } //if
        else
        {
            /*
             * Minimum fields set and line is not thick.
             */
            if (isMinimumFields && !isThick)
            {
                /*
                 * With blocks.
                 */
                if (isBlocks)
                {
                    shapes = this.getLineWithBlocks(line, isThick, from, currentLine, this.THIN_OFFSET, mainOffset);
                } //if
                /*
                 * Without blocks.
                 */
                else
                {
                    // Without thick part or blocks, the whole feature is one full-height
                    // rectangle, filled here straight away rather than through shapes.
                    Rectangle rect1 = new Rectangle(chromStart - from, mainOffset, width, THICK_TRACK);
                    g2D.fill(view.getAt().createTransformedShape(rect1));
                }
            } //if
            /*
             * Minimum fields set and line is thick.
             */
            else if (isMinimumFields && isThick)
            {
                if (isBlocks)
                {
                    shapes = this.getLineWithBlocks(line, isThick, from, currentLine, this.THIN_OFFSET, mainOffset);
                } //if
                /*
                 * Without blocks
                 */
                else
                {
                    // Up to three pieces: thin left, thick middle, thin right; e.g. chromStart
                    // 100, thickStart 120, thickEnd 180, chromEnd 200 gives thin 20 at 100, thick
                    // 60 at 120 and thin 20 at 180, all shifted by from.
                    width = line.getThickEnd() - line.getThickStart();
                    shapes = new Rectangle[3];
                    // A thin side of zero or negative width leaves its slot null, which the
                    // drawing loop skips.
                    if (leftThinWidth > 0)
                    {
                        shapes[0] = new Rectangle(chromStart - from, mainOffset + this.THIN_OFFSET, leftThinWidth, this.THIN_TRACK);
                    }// if
                    shapes[1] = new Rectangle(line.getThickStart() - from, mainOffset, width, THICK_TRACK);
                    if (rightThinWidth > 0)
                    {
                        shapes[2] = new Rectangle(line.getThickEnd() - from, mainOffset + this.THIN_OFFSET, rightThinWidth, this.THIN_TRACK);
                    }// if
                }// else
            } //else if
            
            // Shapes are built in position units and mapped by the view transform here.
            if (shapes != null)
            {
                for (Shape shape: shapes)
                {
                    if (shape != null)
                    {
                        transformedShape = view.getAt().createTransformedShape(shape);
                        if (shape instanceof Rectangle)
                        {
                            Rectangle2D boundRect = transformedShape.getBounds2D();
                            // A rectangle under one pixel wide after the transform is drawn as a
                            // vertical line through its centre so it stays visible.
                            if (boundRect.getWidth() < 1)
                            {
                                g2D.drawLine((int) boundRect.getCenterX(), (int) boundRect.getMinY(), (int) boundRect.getCenterX(), (int) boundRect.getMaxY());
                            }
                            else
                            {
                                g2D.fill(transformedShape);
                            }
                        } //if
                        else
                        {
                            // Non-rectangles are intron Line2D shapes, which are stroked rather
                            // than filled.
                            g2D.draw(transformedShape);
                        }
                        
                    } //if
                }// for
            } //if
        }
    }
    
    /**
     * Block starts are offsets from chromStart; e.g. chromStart 1000, blockStarts {0, 300},
     * blockSizes {100, 50} gives blocks [1000,1100) and [1300,1350) and an intron line from 1100
     * to 1300, all minus from. Both arrays need at least getBlockCount() entries.
     */
    private Shape[] getLineWithBlocks(BEDLineData line, boolean isThick, int from, int currentLine, int thinOffset, int mainOffset)
    {
        final int chromStart = line.getChromStart();
        int blockStart = 0;
        int blockEnd = 0;
        final int thickStart = line.getThickStart();
        final int thickEnd = line.getThickEnd();
        List<Shape> listShapes = new ArrayList<Shape>();
        int[] blockStarts = line.getBlockStarts();
        int[] blockSizes = line.getBlockSizes();
        Shape line2D = null;
        // The intron line is drawn 5 pixels below the row's top.
        int lineOffset = mainOffset + 5;
        int startLine = 0;
        int startExon = 0;
        
        for (int i = 0; i < line.getBlockCount(); i++)
        {
            blockStart = blockStarts[i] + chromStart;
            blockEnd = blockStart + blockSizes[i];

            listShapes.addAll(this.checkBlock(blockStart, blockEnd, thickStart, thickEnd, from, mainOffset));
            
            /*
             * Intron line
             */
            if (i < line.getBlockCount() - 1)
            {
                startLine = blockStart + blockSizes[i] - from;
                startExon = chromStart + blockStarts[i + 1] - from;
                line2D = new Line2D.Float(startLine, lineOffset, startExon, lineOffset);
                listShapes.add(line2D);
            }
        }
        
        return listShapes.toArray(new Shape[listShapes.size()]);
    }
    
    /**
     * Splits one block into thick and thin rectangles by where the thick range falls; e.g. block
     * [100,200) with thick [150,180) gives thin 50 at 100, thick 30 at 150 and thin 20 at 180, all
     * minus from.
     */
    private List<Shape> checkBlock(int blockStart, int blockEnd, int thickStart, int thickEnd, int from, int mainOffset)
    {
        List<Shape> shapes = new ArrayList<Shape>();
        final int blockWidth = blockEnd - blockStart;
        final int blockStartPosition = blockStart - from;
        
        /*
         * The thick part could be contained inside the block
         */
        if (thickStart < blockStart)
        {
            // Thick range starts before the block: it ends before the block (all thin), beyond it
            // (all thick) or inside it (thick, then thin).
            if (thickEnd < blockStart)
            {
                shapes.add(new Rectangle(blockStartPosition, mainOffset + this.THIN_OFFSET, blockWidth, this.THIN_TRACK));
            }
            else if (thickEnd > blockEnd)
            {
                shapes.add(new Rectangle(blockStartPosition, mainOffset, blockWidth, THICK_TRACK));
            } //else if
            else
            {
                shapes.add(new Rectangle(blockStartPosition, mainOffset, thickEnd - blockStart, THICK_TRACK));
                shapes.add(new Rectangle(thickEnd - from, mainOffset + this.THIN_OFFSET, blockEnd - thickEnd, this.THIN_TRACK));
            } //else
        }
        else if (thickStart < blockEnd && thickStart >= blockStart)
        {
            if (blockEnd > thickEnd)
            {
                shapes.add(new Rectangle(blockStartPosition, mainOffset + this.THIN_OFFSET, thickStart - blockStart, this.THIN_TRACK));
                shapes.add(new Rectangle(thickStart - from, mainOffset, thickEnd - thickStart, THICK_TRACK));
                shapes.add(new Rectangle(thickEnd - from, mainOffset + this.THIN_OFFSET, blockEnd - thickEnd, this.THIN_TRACK));
            }// if
            else
            {
                shapes.add(new Rectangle(blockStartPosition, mainOffset + this.THIN_OFFSET, thickStart - blockStart, this.THIN_TRACK));
                shapes.add(new Rectangle(thickStart - from, mainOffset, blockEnd - thickStart, THICK_TRACK));
            } //else
        }
        else
        {
            // Thick range starts at or after the block end, so the whole block is thin.
            shapes.add(new Rectangle(blockStartPosition, mainOffset + this.THIN_OFFSET, blockWidth, this.THIN_TRACK));
        }
        
        return shapes;
    }
    
    /**
     * One y position per line, 10 + i * 13; the fourth line (i = 3) gets 49.
     */
    private int[] getLabelPositions(BEDDataUnit bedData)
    {
        int[] positions = new int[bedData.getNbrLines()];
        for (int i = 0; i < positions.length; i++)
        {
            positions[i] = 10 + (i * 13);
        } // for
        return positions;
    }
    
    /**
     * Finds the highest row getCurrentLine can reach in STACK mode for this unit, by counting runs
     * of lines that join the current stack; checkSize adds 1 to turn it into a row count. For
     * lines [0,100), [50,150), [200,300) it returns 1, so two rows. A null unit gives 0.
     */
    private int getMaxStack(BEDDataUnit bedData)
    {
        int maxStack = 0;
        int currentStack = 0;
        BEDStack stack = new BEDStack();
        
        if (bedData != null)
        {
            for (BEDLineData line: bedData.getLines())
            {
                if (stack.isInStack(line))
                {
                    currentStack++;
                }
                else
                {
                    maxStack = Math.max(maxStack, currentStack);
                    currentStack = 0;
                } //else
            } // for
        } //if
        
        // The last run has no following non-overlapping line to close it, so it is compared here.
        maxStack = Math.max(maxStack, currentStack);
        return maxStack;
    }
    
    public void setTrackStatus(EnumTrackStatus trackStatus)
    {
        this.trackStatus = trackStatus;
    }
    
    public EnumTrackStatus getTrackStatus()
    {
        return this.trackStatus;
    }
    
    @Override
    public BEDTrackData getModel()
    {
        return (BEDTrackData) super.getModel();
    }
    
    /**
     * Holds the extent of the current run of overlapping lines while they are visited in order.
     */
    private class BEDStack
    {
        private final List<BEDLineData> lines = new ArrayList<BEDLineData>();
        private int stackStart;
        private int stackEnd;
        
        public BEDStack()
        {
            
        }
        
        /**
         * A line starting at or after the stack end opens a new stack holding only that line and
         * returns false; otherwise it joins and may widen the stack.
         */
        public boolean isInStack(BEDLineData line)
        {
            int lineStart = line.getChromStart();
            if (lineStart >= this.stackEnd)
            {
                this.reset();
                this.add(line);
                return false;
            } //if
            else
            {
                this.add(line);
                return true;
            } //else
        } //isInStack
        
        /**
         * Only stackEnd is read by isInStack; stackStart and lines are kept but not used for the
         * decision.
         */
        private void add(BEDLineData line)
        {
            this.lines.add(line);
            this.stackStart = Math.min(this.stackStart, line.getChromStart());
            this.stackEnd = Math.max(this.stackEnd, line.getChromEnd());
        } //add 
        
        /**
         * MAX and MIN values make the next add take that line's start and end as the extent.
         */
        private void reset()
        {
            this.lines.clear();
            this.stackStart = Integer.MAX_VALUE;
            this.stackEnd = Integer.MIN_VALUE;
        } //reset
    }
    
    @Override
    public TrackView getTrackViewInstance()
    {
        return new CustomTrackView(this);
    }
    
    /**
     * Height comes from the loaded data and the display status, never from the height passed to
     * resize.
     */
    private class CustomTrackView extends TrackView
    {
        private static final long serialVersionUID = 8388593651498995294L;
        
        private CustomTrackView(AbstractTrack abstractTrack)
        {
            super(abstractTrack);
        }
        
        @Override
        public void resize(int width, int height)
        {
            // The computed height is also stored as the track's minimum height, and that minimum
            // is what the panel is given.
            BEDTrack.this.setMinHeight(this.checkSize());
            super.resize(width, this.getMinHeight());
        } //resize
        
        /**
         * Computes the panel height needed for the data loaded and the track status.
         */
        private int checkSize()
        {
            int height = 0;
            int maxHeight = 0;
            BEDDataUnit[] dataUnits = new BEDDataUnit[0];
            final ImmutableLabelLeftTrack labelTrack = new ImmutableLabelLeftTrack(new String[]{BEDTrack.this.getModel().getHeader().getDescription()},
                    new int[]{10});
            // Starting height is one row plus margins, which is what DENSE mode and a chromosome
            // without data end up with.
            height = BEDTrack.this.computePanelHeight(1) + this.getTopMargin() + this.getBottomMargin();
            maxHeight = height;
            
            DataUnitChunks chunks = BEDTrack.this.getModel().getDataUnitChunks(this.getChromosomeID());
            if (chunks != null)
            {
                // Uses every data unit of the chromosome, not just the visible range, so the
                // height does not change while scrolling.
                AbstractCacheableDataUnit[] raw = chunks.getAll();
                dataUnits = Arrays.copyOf(raw, raw.length, BEDDataUnit[].class);
                for (BEDDataUnit dataUnit : dataUnits)
                {
                    if (dataUnit != null)
                    {
                        // In DENSE mode no branch matches and height stays at one line.
                        if (BEDTrack.this.getTrackStatus() == EnumTrackStatus.FULL)
                        {
                            // FULL needs one row per line of the unit.
                            height = BEDTrack.this.computePanelHeight(dataUnit.getNbrLines()) + this.getTopMargin() + this.getBottomMargin();
                            final ImmutableLabelLeftTrack labelLeftTrack = new ImmutableLabelLeftTrack(dataUnit.getLabels(),
                                    BEDTrack.this.getLabelPositions(dataUnit));
                        } //if
                        else if (BEDTrack.this.getTrackStatus() == EnumTrackStatus.STACK)
                        {
                            // STACK needs the unit's highest stack row plus one.
                            height = BEDTrack.this.computePanelHeight(BEDTrack.this.getMaxStack(dataUnit) + 1) + this.getTopMargin() + this.getBottomMargin();
                        } //else if
                        // The tallest unit decides the height of the whole view.
                        maxHeight = Math.max(height, maxHeight);
                    } //if
                } //for
            } //if
            return maxHeight;
        } //checkSize
    }
    
    private class CustomTrackViewListener extends TrackViewListener
    {
        private static final long serialVersionUID = 899371635682420689L;
        
        public CustomTrackViewListener(ITrackView trackView)
        {
            super(trackView);
        }
        
        @Override
        public void mouseMoved(MouseEvent e)
        {
            super.mouseMoved(e);
            String tooltip = BEDTrack.this.getDefaultToolTip();
            String chromID = this.getTrackView().getChromosomeID();
            BEDDataUnit dataUnit;
            // The mouse x pixel is converted to a chromosome position to find the feature under
            // the cursor.
            int at = this.getTrackView().pixel2Position(e.getX());
            
            // The cast throws ClassCastException if the unit at that position is not a
            // BEDDataUnit.
            dataUnit = (BEDDataUnit)BEDTrack.this.getModel().getDataUnitAt(chromID, at);
            if (dataUnit != null)
            {
                if (dataUnit.getNamesAt(at) != null)
                {
                    tooltip = dataUnit.getNamesAt(at);
                } //if
            }//if
            // The tooltip falls back to the track's default when there is no unit or no name at
            // that position.
            this.getTrackView().getPanel().setToolTipText(tooltip);
        }
    }
}
