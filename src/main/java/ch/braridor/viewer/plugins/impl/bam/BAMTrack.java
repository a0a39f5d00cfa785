/*
 * Loads the reads of a BAM file per chromosome and paints them in every view of a track, either as
 * short ticks stacked in overlap blocks when the visible span is wide, or as outlined boxes with
 * strand arrow tips, joined per chunk, when it is narrow. A chromosome event queues the views that
 * need data in viewsToLoad, and loadData either reloads cached data units into the model or starts
 * a BAMWorkerLoad. When that worker is done, propertyChange records the outcome per view and calls
 * loadData again for any chromosome still queued. The static CURRENT_* settings are shared by
 * every BAMTrack instance. Each view's rectangle-to-record map is refilled on each high-resolution
 * paint and then read by hover highlighting and mouse clicks.
 */
package ch.braridor.viewer.plugins.impl.bam;

import ch.braridor.viewer.control.ChromosomeSelectionEvent;
import ch.braridor.viewer.control.ChromosomeSelectionEventListener;
import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.control.UserInputStatusObserver;
import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;
import ch.braridor.viewer.data.format.AbstractFormat;
import ch.braridor.viewer.enums.EnumStackType;
import ch.braridor.viewer.gui.tracks.AbstractCacheableTrack;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.AbstractTrackPropertiesDialog;
import ch.braridor.viewer.gui.tracks.ITrackView;
import ch.braridor.viewer.gui.tracks.MutableLeftTrack;
import ch.braridor.viewer.gui.tracks.TrackView;
import ch.braridor.viewer.gui.tracks.TrackViewListener;
import ch.braridor.viewer.gui.tracks.feature.AbstractGeneStrandTrack;
import ch.braridor.viewer.utils.Utils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import net.sf.samtools.SAMFileHeader;
import net.sf.samtools.SAMFileReader;
import net.sf.samtools.SAMRecord;

import org.apache.jcs.access.exception.CacheException;

/**
 * This class reprensents how bam tracks are drawn on screen
 *
 */
public class BAMTrack extends AbstractCacheableTrack implements PropertyChangeListener, ChromosomeSelectionEventListener {

    // read height
    public static final int DEFAULT_READ_HEIGHT = 5;
    /**
     * Static and mutable, so one change applies to every BAM track. Each stacked row advances by
     * this height plus READ_SPACING, e.g. 5 + 1 = 6 pixels per row.
     */
    public static int CURRENT_READ_HEIGHT = DEFAULT_READ_HEIGHT;
    public static final int MIN_READ_HEIGHT = 1;
    public static final int MAX_READ_HEIGHT = 10;
    public static final int READ_SPACING = 1;
    /**
     * Horizontal length in pixels of the arrow tip that drawLine adds past a read box to show its
     * strand.
     */
    private final int READ_TIP_WIDTH = 5;

    // resolution
    public static final int DEFAULT_HIGH_RESOLUTION_LIMIT = 100000;
    public static final int MIN_HIGH_RESOLUTION_LIMIT = 10000;
    public static final int MAX_HIGH_RESOLUTION_LIMIT = 500000;
    /**
     * A view is drawn read by read only when its span (to - from) is strictly below this value.
     * The same value also sets the width of the window of records that each view fetches for
     * high-resolution drawing.
     */
    public static int CURRENT_HIGH_RESOLUTION_LIMIT = DEFAULT_HIGH_RESOLUTION_LIMIT;

    // stacks
    public static final EnumStackType DEFAULT_STACK_TYPE = EnumStackType.READ;
    /**
     * With SEPARATED, draw puts the centre line at half the view height. Low-resolution positive
     * reads then stack upward from it and negative reads downward. Any other value stacks all
     * reads downward from y = 0.
     */
    public static EnumStackType CURRENT_STACK_TYPE = DEFAULT_STACK_TYPE;

    // stringency
    public static final SAMFileReader.ValidationStringency DEFAULT_STRINGENCY = SAMFileReader.ValidationStringency.STRICT;
    /**
     * changeStringency forces every view to refetch its high-resolution records on the next paint.
     * propertyChange resets BAMData.validationFailed and warns the user when it is set.
     */
    public static SAMFileReader.ValidationStringency CURRENT_STRINGENCY = DEFAULT_STRINGENCY;

    // load data
    private BAMWorkerLoad worker;
    /**
     * Views waiting for data, grouped by chromosome ID. It is a TreeMap, so loadData always takes
     * the lexicographically smallest ID first. An entry is removed once its load has finished.
     */
    private final TreeMap<String, List<CustomTrackView>> viewsToLoad = new TreeMap<String, List<CustomTrackView>>();
    /**
     * Holds only the one chromosome whose load is in progress. It is rebuilt by every loadData
     * pass, and propertyChange reads its first key to learn which chromosome the finished worker
     * loaded.
     */
    private TreeMap<String, List<CustomTrackView>> currenViewsLoading;

    /**
     * The constructor
     * @param model
     * @param format
     */
    public BAMTrack(final AbstractCacheableTrackData model, final AbstractFormat format)	{
        // The file is opened only to read its header. The first program record's command line
        // becomes the long description (tooltip), falling back to the short description, which is
        // the file name, when there is no record or the line is null or empty.
        super(model, format);
        setLeftTrack(new MutableLeftTrack());

        setResizable(true);
        setRemovable(true);
        setMinHeight(10 + getTopMargin() + getBottomMargin());

        setShortDescription(getModel().getFile().getName(), false);

        // get program commande line for tooltip
        SAMFileReader inputSam = new SAMFileReader(getModel().getFile());
        inputSam.enableIndexCaching(true);
        SAMFileHeader header = inputSam.getFileHeader();
        String tooltip = null;
        // Only the first program record is consulted, even if the header holds several.
        if(!header.getProgramRecords().isEmpty()){
            tooltip = header.getProgramRecords().get(0).getCommandLine();
        }
        if(tooltip == null || tooltip.isEmpty()){
            tooltip = getShortDescription();
        }
        // The reader is closed right after the header is read. Reads for drawing happen later
        // through the model and the worker.
        inputSam.close();
        setLongDescription(tooltip);
    }

    @Override
    public void addTrackListeners() {
        super.addTrackListeners();
        // Registration with the global observer is what makes chromosomeSelection run.
        // removeTrackListeners must undo it, or a removed track would keep reacting to chromosome
        // changes.
        ChromosomeSelectionObserver.getObserver().addChromosomeSelectionListener(this);
    }

    @Override
    public void removeTrackListeners() {
        super.removeTrackListeners();
        ChromosomeSelectionObserver.getObserver().removeChromosomeSelectionListener(this);
    }

    @Override
    public void postAddView(ITrackView trackView) {
        // The track's default tooltip is taken from the newly added view's tooltip text.
        setDefaultToolTip(getToolTipText(trackView), false);
    }

    /**
     * Clears the queue and drops any selected read or mate rectangles on every view, since those
     * shapes belong to the previous region. It then queues each view that reports a new
     * chromosome, and starts loading.
     */
    @Override
    public void chromosomeSelection(ChromosomeSelectionEvent chromosomeSelectionEvent) {
        // reset views to load
        viewsToLoad.clear();

        // look at all views to see whether they need loading
        for(ITrackView view : this){
            CustomTrackView customTrackView = (CustomTrackView) view;
            // The ID comes from the event, so it is the same on every pass, and viewsToLoad holds
            // at most one key once this loop ends.
            String chromID = chromosomeSelectionEvent.getChromosomeID();

            // clean any left activated shapes
            customTrackView.setSelectedMateRectangle(null);
            customTrackView.setSelectedReadRectangle(null);
            // prepare views to be loaded
            if(customTrackView.isNewChromosome()){
                // The list for a chromosome is created on first use, so a key never maps to an
                // empty list.
                if(!viewsToLoad.containsKey(chromID)){
                    viewsToLoad.put(chromID, new ArrayList<CustomTrackView>());
                }
                viewsToLoad.get(chromID).add(customTrackView);
            }
        }
        loadData();
    }

    /**
     * Loads data if needed
     */
    private void loadData(){
        // Each pass handles the lexicographically first queued chromosome. The cached branch
        // removes it and recurses synchronously, while the worker branch returns and resumes from
        // propertyChange. An empty queue ends the chain.
        if(viewsToLoad.isEmpty()){
            return;
        }
        // select this chromosmome to load
        String chromID = viewsToLoad.firstEntry().getKey();
        // prepare views to load the data
        currenViewsLoading = new TreeMap<String, List<CustomTrackView>>();
        // A new single-entry map is built on each pass, so propertyChange never sees a chromosome
        // other than the one being loaded.
        currenViewsLoading.put(chromID, viewsToLoad.get(chromID));
        try {
            // Cached units are reused only when the cache returns at least one and every waiting
            // view loaded this chromosome successfully before. A view with no recorded state
            // counts as failed, so a first visit always starts a worker even if the cache is
            // filled.
            AbstractCacheableDataUnit[] dataUnits = getModel().getFromCacheForChromosome(chromID);
            // no data cached or a view failed: load data
            // if not empty and step successful, reuse it
            if(dataUnits.length == 0 || !isStepSuccessful(currenViewsLoading.get(chromID), chromID)){
                // if empty, create worker to read and perhaps cache the data
                loadData(currenViewsLoading.get(chromID), chromID);
            } else {
                // otherwise, manually reload into model
                this.getModel().cleanAll();
                // cleanAll empties the model first, so only units of this chromosome remain before
                // they are re-added one by one.
                for (AbstractCacheableDataUnit dataUnit : dataUnits) {
                    getModel().addDataUnitAt(dataUnit, chromID);
                }
                // The entry must be removed before recursing, otherwise loadData would pick the
                // same chromosome again and never stop.
                viewsToLoad.remove(chromID);
                loadData();

            }
        } catch (CacheException c){
            // On a cache error the entry stays queued and no load starts from this call, so its
            // views keep their old content.
            Utils.displayDetailedMessage("Error, cannot read from cache", c);
        }
    }

    /**
     * Publish data through swing worker
     * @param views
     * @param chromID
     */
    private void loadData(List<CustomTrackView> views, String chromID){
        // User input is reported as disabled (all flags false) until propertyChange fires the
        // status again with true, true, false.
        UserInputStatusObserver.getObserver().fireUserInputStatusChanged(this, false, false, false);
        // activate waiting icon for those views
        for(CustomTrackView view : views){
            view.setDisplayWaitIcon(true);
        }
        // The field is overwritten for each load, and propertyChange calls get on whatever worker
        // is stored here when a DONE state arrives.
        worker = new BAMWorkerLoad(this, chromID);
        // Without this listener, no DONE notification would reach propertyChange, so the wait
        // icons would stay on and the queue would stall. The finally block removes the listener
        // again.
        worker.addPropertyChangeListener(this);
        worker.execute();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the DONE state matters. Other properties and the PENDING and STARTED states are
        // ignored. SwingWorker delivers these notifications on the event dispatch thread, so the
        // Swing calls below are made there.
        if ("state".equals(evt.getPropertyName())) {
            if (evt.getNewValue().equals(SwingWorker.StateValue.DONE)) {


                // The first key of the single-entry map is the chromosome that this worker loaded.
                String chromID = currenViewsLoading.firstKey();
                //Get result
                try {
                    // get rethrows any exception from the background work, wrapped in an
                    // ExecutionException, which sends control to the catch block.
                    worker.get();
                    // disable waiting icon for those views
                    setDisplayWaitIcon(false);

                    // set success status
                    setStepStates(currenViewsLoading.get(chromID), chromID, true);
                    // Views marked successful here let a later loadData pass for this chromosome
                    // reuse cached units instead of starting another worker.
                    viewsToLoad.remove(chromID);
                } catch (Exception e) { // if fails
                    e.printStackTrace();
                    // On failure the chromosome is marked failed and dropped from viewsToLoad, so
                    // the loadData call below moves on to the next entry.
                    setStepStates(currenViewsLoading.get(chromID), chromID, false);
                    viewsToLoad.remove(chromID);
                } finally {
                    // Runs on both outcomes: the listener is detached so this worker sends no more
                    // events, and user input is re-enabled.
                    worker.removePropertyChangeListener(this);
                    UserInputStatusObserver.getObserver().fireUserInputStatusChanged(this, true, true, false);
                    // if model triggered a format error, set silent stringency and display warning message
                    if(BAMData.validationFailed){
                        // The static flag is cleared before the message is shown, so one format
                        // error produces one warning even when several tracks finish.
                        BAMData.validationFailed = false;
                        Utils.displayMessage("Warning, one of the BAM tracks generated a format error, stringency had to be set to silent", JOptionPane.WARNING_MESSAGE);
                    }
                    // Continues with the next queued chromosome, whether this load succeeded or
                    // failed.
                    loadData();
                }
            }
        }
    }

    @Override
    public TrackView getTrackViewInstance() {
        return new CustomTrackView(this);
    }

    @Override
    public AbstractTrackPropertiesDialog getTrackPropertiesInstance(JFrame frame, AbstractTrack[] selectedTracks) {
        // Tracks in the selection that are not BAMTrack are skipped, so the dialog edits only BAM
        // settings.
        List<BAMTrack> bamTracks = new ArrayList<BAMTrack>();
        // look at the selected tracks that are only bam tracks
        for(AbstractTrack track : selectedTracks){
            if(track instanceof BAMTrack){
                bamTracks.add((BAMTrack) track);
            }
        }
        return new BAMTrackPropertiesDialog(frame, bamTracks);
    }

    @Override
    public void highlightPosition(Graphics g, ITrackView view) {
        // In low-resolution mode there are no per-read shapes, so only the base highlight is
        // drawn. Otherwise the selected read and its mate are linked, the read under the mouse is
        // filled and gets its own tooltip, and then the base highlight is painted.
        CustomTrackView customView = (CustomTrackView) view;
        if(!this.isHighResolution(customView.getFrom(), customView.getTo())){
            super.highlightPosition(g, view);
            return;
        }
        // Highlight specific read (gets it by shape)
        String tooltip = getDefaultToolTip();
        Rectangle rectangle = customView.getCurrentShape();
        // When no shape lies under the mouse the rectangle is null. The map never stores a null
        // key, so the record is null too and the default tooltip is kept.
        SAMRecord record = customView.getMappingRecords().get(rectangle);

        // let's draw shapes above content
        Graphics2D g2d = (Graphics2D) g.create();
        // Translate to account for component margin
        g2d.translate(getLeftMargin(), getTopMargin());
        // The graphics copy above is translated by the margins because stored rectangles are in
        // content coordinates; getCurrentShape subtracts the same margins from the mouse position.
        // Using a copy keeps the translation and hints off the caller's Graphics.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        
        // is read mate selected too ?
        if(customView.getSelectedMateRectangle() != null && customView.getSelectedReadRectangle() != null){
        	// Both rectangles must be set. mouseClicked leaves the mate rectangle null when the
        	// mate is not drawn in this view, and then no link appears.
        	int x1 = (int) customView.getSelectedReadRectangle().getCenterX();
        	int y1 = (int) customView.getSelectedReadRectangle().getCenterY();
        	int x2 = (int) customView.getSelectedMateRectangle().getCenterX();
        	int y2 = (int) customView.getSelectedMateRectangle().getCenterY();
            g2d.setColor(HIGHLIGHT_COLOR);
            g2d.fill(customView.getSelectedMateRectangle());
            g2d.fill(customView.getSelectedReadRectangle());
            g2d.drawLine(x1, y1, x2, y2);
        }

        // is a read selected ?
        if(record != null){
            // Only a read actually under the mouse replaces the default tooltip with its HTML
            // details.
            g2d.setColor(HIGHLIGHT_COLOR);
            g2d.fill(rectangle);
            tooltip = getTooltipFor(record);
        }
        
    	// The copy is disposed before the tooltip and base highlight, which use the original
    	// graphics and the panel.
    	g2d.dispose();
        // set corresponding tooltip
        view.getPanel().setToolTipText(tooltip);

        // then draw track highlight after having set tooltip
        super.highlightPosition(g, view);
    }

    @Override
    protected void drawContent(Graphics2D g2d, ITrackView view) {
        // If the hash computation fails during drawing, the stack trace is printed and this view's
        // content is left partly drawn.
        try {
            ((CustomTrackView) view).draw(g2d);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public BAMData getModel() {
        return (BAMData) super.getModel();
    }

    @Override
    protected TrackViewListener getTrackViewListenerInstance(ITrackView view) {
        return new CustomTrackViewListener(view);
    }


    /**
     * Checks whether a step was successful for all views
     * @param views
     * @param chromID
     * @return
     */
    private boolean isStepSuccessful(List<CustomTrackView> views, String chromID){
        // Returns false at the first view without a recorded success for the chromosome. An empty
        // list would return true.
        for(CustomTrackView view : views){
            if(!view.isStepSuccessful(chromID)){
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the states for all views
     * @param views
     * @param chromID
     * @param state
     */
    private void setStepStates(List<CustomTrackView> views, String chromID, boolean state){
        // Records the same outcome for every view that waited on this chromosome.
        for(CustomTrackView view : views){
            view.setStepState(chromID, state);
        }
    }

    /**
     * Checks whether we are in a viewing mode where we want read details or not
     * @param fromPosition
     * @param toPosition
     * @return
     */
    private boolean isHighResolution(int fromPosition, int toPosition){
        // Example with the default limit of 100000: from 1000 to 100999 gives a span of 99999,
        // which is high resolution, while from 1000 to 101000 gives exactly 100000, which is low
        // resolution.
        if(toPosition - fromPosition < CURRENT_HIGH_RESOLUTION_LIMIT){
            return true;
        }
        return false;
    }

    /**
     * Draws each read as a short vertical tick, stacked within overlapping blocks
     */
    private void drawLowResolutionNew(Graphics2D g2d, List<? extends AbstractCacheableDataUnit> dataUnits, final int from, final int to, double scaleX, int verticalCenterOffset){
        // Reads ending before from are skipped, and a read starting after to ends the loop for the
        // current unit only; the next unit is still scanned. Each remaining read gets a row from
        // its BlockWrapper and is drawn as a vertical tick at its scaled start.
        int verticalOffset = CURRENT_READ_HEIGHT + READ_SPACING;
        int readStart = 0;
        int readEnd = 0;
        int x = 0;
        int currentRead = 0;

        // create single block, and "positive-negative" blocks
        BlockWrapper blockSingle = new BlockWrapper();
        // With SEPARATED stacking, each strand keeps its own block, so positive and negative reads
        // number their rows independently.
        BlockWrapper blockPositive = new BlockWrapper();
        BlockWrapper blockNegative = new BlockWrapper();
        BlockWrapper blockCurrent = blockSingle;
        g2d.setColor(Color.BLACK);

        for(AbstractCacheableDataUnit dataUnit : dataUnits) {
            BAMDataUnit bamDataUnit = (BAMDataUnit) dataUnit;
            for(int i=0; i < bamDataUnit.getNbrElements(); i++){
                readEnd = bamDataUnit.getTo(i);
                if(readEnd < from){
                    continue;
                }
                readStart = bamDataUnit.getFrom(i);
                if(readStart > to){
                    break;
                }
                boolean positive = bamDataUnit.isPositive(i);

                // get block to which read position must be added (single, or positive & negative)
                if(CURRENT_STACK_TYPE == EnumStackType.SEPARATED){
                    if(positive){
                        blockCurrent = blockPositive;
                    } else {
                        blockCurrent = blockNegative;
                    }
                } else {
                    blockCurrent = blockSingle;
                }

                // add it and get position in block
                blockCurrent.addRead(readStart, readEnd);
                // The row index is 0 for a read that opens a new block and grows by one for each
                // later read that starts inside it.
                currentRead = blockCurrent.getCurrentRead();

                // Example: readStart 1500, from 1000 and scaleX 0.01 give x = 5.
                x = (int) ((readStart - from) * scaleX);

                // draw read according to stack type
                if(CURRENT_STACK_TYPE == EnumStackType.SEPARATED){
                    // Only SEPARATED positive reads are drawn bottom-up, above the centre line.
                    // Every other read is drawn downward from it.
                    if(positive){
                        drawLowResolutionStrand(g2d, currentRead, verticalOffset, verticalCenterOffset, x, true);
                    }else{
                        drawLowResolutionStrand(g2d, currentRead, verticalOffset, verticalCenterOffset, x, false);
                    }
                } else {
                    drawLowResolutionStrand(g2d, currentRead, verticalOffset, verticalCenterOffset, x, false);
                }
            }
        }
    }

    /**
     * Draw a line coordinate corresponding to low resolution view of a read
     * @param g2d
     * @param currentRead
     * @param verticalReadOffset
     * @param verticalCenterOffset
     * @param x
     * @param isBottomUp
     */
    private void drawLowResolutionStrand(Graphics2D g2d, int currentRead, int verticalReadOffset,
                                         int verticalCenterOffset, int x, boolean isBottomUp) {
        // The y offset is the row times the row step. Bottom-up rows are mirrored and shifted by
        // one step, so row 0 sits in the band just above the centre line instead of overlapping
        // the band below it.
        int y = verticalCenterOffset;
        int verticalFinalOffset = currentRead * verticalReadOffset;

        if (isBottomUp) {
            // Example with a step of 6 and row 2: downward the tick starts at centre + 12, while
            // bottom-up it starts at centre - 18 and ends at centre - 13.
            verticalFinalOffset = -(verticalFinalOffset + verticalReadOffset);
        }
        y = y + verticalFinalOffset;
        g2d.drawLine(x, y, x, y + CURRENT_READ_HEIGHT);
    }

    protected void changeStringency() {
        // The stringency change only takes effect for views that refetch, so every view is forced
        // to refetch before the repaint.
        setHighResolutionRefresh();
    }

    protected void changeStackType(){
        setHighResolutionRefresh();
    }

    private void setHighResolutionRefresh(){
        // Sets the flag on every view so the next high-resolution paint refills records and
        // alignments even if the view stays inside its cached window.
        for(ITrackView view : this){
            ((CustomTrackView) view).setForceHighResolutionRefresh(true);
        }
        repaintViews(true);
    }

    protected void changeResolution() {
        // Only a repaint is needed, because isHighResolution reads the current limit on each draw.
        repaintViews(true);
    }

    protected void changeReadHeight() {
        // Selections are cleared because the stored rectangles have the old read height and would
        // no longer match the repainted boxes.
        for(ITrackView view : this){
            ((CustomTrackView) view).setSelectedMateRectangle(null);
            ((CustomTrackView) view).setSelectedReadRectangle(null);
        }
        repaintViews(true);
    }

    /**
     * Returns the read details in html format
     *
     * @return
     */
    private String getTooltipFor(SAMRecord record) {
        // HTML makes the Swing tooltip show one line per field.
        StringBuilder tooltip = new StringBuilder("<html><body>");
        tooltip.append(new StringBuilder("Read name : ").append(record.getReadName()).append("<br>").toString());
        tooltip.append(new StringBuilder("Alignement start : ").append(record.getAlignmentStart()).append("<br>").toString());
        tooltip.append(new StringBuilder("Read sequence : ").append(record.getReadString()).append("<br>").toString());
        tooltip.append(new StringBuilder("Read length : ").append(record.getReadLength()).append("<br>").toString());
        tooltip.append(new StringBuilder("Mapping quality : ").append(record.getMappingQuality()).append("<br>").toString());
        tooltip.append(new StringBuilder("Base quality : ").append(record.getBaseQualityString()).append("<br>").toString());
        tooltip.append(new StringBuilder("Mate position : ").append(record.getMateReferenceName()).append(" : ").append(record.getMateAlignmentStart()).append("<br>").toString());
        tooltip.append("</body></html>");
        return tooltip.toString();
    }

    /**
     * Tracks the stacking position of reads within a block of overlapping reads
     */
    private class BlockWrapper {
    	/**
    	 * blockEnd is set only by the read that opens a block, so later overlapping reads do not
    	 * extend it. Example: reads [10,50], [20,60], [55,90] get rows 0, 1, 0, because 55 > 50
    	 * opens a new block ending at 90. blockEnd starts at 0, so a first read starting at 0 or
    	 * below gets row 1.
    	 */
    	private int blockEnd;
    	private int currentRead;

    	private boolean addRead(int readStart, int readEnd){
    		if(this.blockEnd < readStart){
    			currentRead = 0;
    			this.blockEnd = readEnd;
    			return true;
    		} else {
    			currentRead++;
    			return false;
    		}
    	}

    	private int getCurrentRead(){
    		return currentRead;
    	}
    }

    
    /**
     * CustomView
     *
     */
    class CustomTrackView extends TrackView {

        private static final long serialVersionUID = -5969370121455387888L;

        /**
         * Per-view state: records and the two alignments cover a window around the view and are
         * refilled by the model only when needed. mappingRecords is rebuilt on each
         * high-resolution paint.
         */
        private final BAMData.WrapperRecords records;
        /**
         * Maps each drawn read box to its record, for hover tooltips, clicks and finding a mate's
         * box.
         */
        private final Map<Rectangle, SAMRecord> mappingRecords;
        /**
         * Outcome of the last load per chromosome ID. An absent key counts as failure.
         */
        private final Map<String, Boolean> progressiveStepSuccessful;
        private Rectangle selectedReadRectangle;
        private Rectangle selectedMateRectangle;
        private final BAMData.AlignmentReads alignmentUpperReads;
        private final BAMData.AlignmentReads alignmentLowerReads;
        /**
         * Bounds of the window currently held in records and the alignments. Both start at 0, so
         * the first high-resolution draw always fetches.
         */
        private int highResolutionFrom;
        private int highResolutionTo;
        private boolean forceHighResolutionRefresh;

        private CustomTrackView(final AbstractTrack track) {
            super(track);
            // These are inner classes of BAMData, so each instance is bound to this track's model.
            records = BAMTrack.this.getModel().new WrapperRecords();
            mappingRecords = new HashMap<Rectangle, SAMRecord> ();
            progressiveStepSuccessful = new HashMap<String, Boolean>();
            alignmentUpperReads = BAMTrack.this.getModel().new AlignmentReads();
            alignmentLowerReads = BAMTrack.this.getModel().new AlignmentReads();
        }

        @Override
        public BAMTrack getTrack() {
            return (BAMTrack) super.getTrack();
        }

        /**
         * Draws the records
         * @param g2d
         */
        private void draw(Graphics2D g2d) throws UnsupportedEncodingException{
            // get current region of interest
            String chromID = getChromosomeID();
            // The region is read once per paint. The data units between from and to serve both
            // drawing modes.
            int from = getFrom();
            int to = getTo();
            double scaleX = getScaleX();

            List<? extends AbstractCacheableDataUnit> dataUnits = BAMTrack.this.getModel().getDataUnitsBetween(chromID, from , to);
            // separate the view into upper and lowers half if needed
            int verticalCenterOffset = 0;
            if (CURRENT_STACK_TYPE == EnumStackType.SEPARATED) {
                // Only SEPARATED splits the view. Otherwise the centre offset stays 0, the top of
                // the content area.
                verticalCenterOffset = getDisplayableHeight() / 2;
            }

            // draw wrapped
            if(!BAMTrack.this.isHighResolution(from, to)){
                BAMTrack.this.drawLowResolutionNew(g2d, dataUnits, from, to, scaleX, verticalCenterOffset);
            } else { // draw in align mode
                // Records and alignments are refilled only when the view leaves the cached window
                // or a refresh was forced, so scrolling inside the window reuses the same layout.
                if(isNewHighResolutionRegion(from, to) || forceHighResolutionRefresh){
                    // The flag is cleared before refilling, so one forced refresh triggers exactly
                    // one refill.
                    forceHighResolutionRefresh = false;
                    BAMTrack.this.getModel().fillRecords(records, dataUnits, chromID, highResolutionFrom, highResolutionTo);
                    BAMTrack.this.getModel().fillAlignment(CURRENT_STACK_TYPE, alignmentLowerReads, alignmentUpperReads, records, highResolutionFrom, highResolutionTo);
                }
                drawHighResolution(g2d, from, to, scaleX, verticalCenterOffset);
            }
        }

        /**
         * Draws with high resolution
         * @param g2d
         */
        private void drawHighResolution(Graphics2D g2d, int from, int to, double scaleX, int verticalCenterOffset) {
            // Cleared first so shapes from an earlier paint cannot be found by hover or click
            // after the layout moves.
            mappingRecords.clear();

            // draw records
            drawAlignement(g2d, alignmentUpperReads, from, to, scaleX, true, verticalCenterOffset);
            // Upper reads are drawn bottom-up above the centre line and lower reads downward below
            // it.
            drawAlignement(g2d, alignmentLowerReads, from, to, scaleX, false, verticalCenterOffset);

        }

        /**
         * Draws the given alignment object
         * @param g2d
         * @param alignment
         * @param from
         * @param to
         * @param scaleX
         * @param isBottomUp
         */
        private void drawAlignement(Graphics2D g2d, BAMData.AlignmentReads alignment, int from, int to, double scaleX, boolean isBottomUp, int verticalCenterOffset){
            // A null or empty alignment draws nothing and leaves no shapes.
            if(alignment == null || alignment.isEmpty()){
                return;
            }
            // Antialiasing is set on a copy, so the caller's Graphics keeps its hints. The copy is
            // disposed after all chunks are drawn.
            Graphics2D g2dCopy = (Graphics2D) g2d.create();
            g2dCopy.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            for(Integer column : alignment.getColumns()){
                for(Integer line : alignment.getLinesFor(column)){
                    drawLine(g2dCopy, alignment, column, line, from, to, scaleX, isBottomUp, verticalCenterOffset);
                }
            }
            g2dCopy.dispose();
        }

        /**
         * Draws the reads of one chunk and links them together
         */
        private void drawLine(Graphics2D g2d, BAMData.AlignmentReads alignment, int column, int line, int from, int to,
                                   double scaleX, boolean isBottomUp, int verticalCenterOffset){

            // Draws the records of the chunk at this column and row as boxes on the same row, then
            // joins their arrow tips with a polyline.
            int readStart = 0;
            int readEnd = 0;
            int x = 0;
            int y = 0;
            int width = 0;
            int tipStartX = 0;
            int tipEndX = 0;
            int tipY = 0;
            int verticalReadOffset = CURRENT_READ_HEIGHT + READ_SPACING;
            int verticalFinalOffset = 0;

            int currentRecord = 0;
            // The ChunkRecords returned here shadows the view's records field within this method.
            BAMData.ChunkRecords records = alignment.getChunkFor(column, line);
            int nbrRecords = records.getNumberRecords();
            int chunkStart = records.getFrom();
            int chunkEnd = records.getTo();
            int[] xs  = new int[nbrRecords];
            int[] ys  = new int[nbrRecords];

            for(SAMRecord record : records){
                if(record == null){
                    continue;
                }
                // Visibility is tested on the chunk bounds, not on each read, so a chunk that
                // overlaps the view is drawn whole, including reads outside it.
                if(chunkEnd < from){
                    continue;
                }
                if(chunkStart > to){
                    break;
                }

                readEnd = record.getAlignmentEnd();
                readStart = record.getAlignmentStart();
                x = (int) ((readStart - from) * scaleX);
                y = verticalCenterOffset;
                // Same row arithmetic as drawLowResolutionStrand: the row step is the read height
                // plus spacing, mirrored above the centre for bottom-up alignments.
                verticalFinalOffset = line * verticalReadOffset;

                if (isBottomUp) {
                    verticalFinalOffset = -(verticalFinalOffset + verticalReadOffset);
                }
                y = y + verticalFinalOffset;
                // Boxes are at least one pixel wide. Example: a 100-base read at scaleX 0.005
                // gives 0.5, which becomes 1.
                width = (int) Math.max(1, (readEnd - readStart) * scaleX);

                // draw readbox
                Rectangle rectangle = new Rectangle(x, y, width, CURRENT_READ_HEIGHT);
                // Rectangle compares by position and size, so two reads with identical boxes share
                // one key and the later one wins.
                mappingRecords.put(rectangle, record);

                tipY = y + CURRENT_READ_HEIGHT/2;
                // draw readtips
                if(!record.getReadNegativeStrandFlag()){
                    // Forward reads get the positive colour and a tip to the right of the box.
                    // Reverse reads get the negative colour and a tip to the left.
                    g2d.setColor(AbstractGeneStrandTrack.POSITIVE_COLOR);
                    tipStartX = x + width;
                    tipEndX = tipStartX + READ_TIP_WIDTH;
                }else{
                    g2d.setColor(AbstractGeneStrandTrack.NEGATIVE_COLOR);
                    tipStartX = x;
                    tipEndX = tipStartX - READ_TIP_WIDTH;
                }
                // The fill is inset by one pixel so the black outline drawn next stays visible.
                g2d.fillRect(x + 1, y + 1, width - 1, CURRENT_READ_HEIGHT - 1);
                g2d.setColor(Color.BLACK);
                g2d.draw(rectangle);

                // The two strokes run from the box's top corner to the tip point and back to its
                // bottom corner, forming the arrow.
                g2d.drawLine(tipStartX, y, tipEndX, tipY);
                g2d.drawLine(tipEndX, tipY, tipStartX, y + CURRENT_READ_HEIGHT);

                // use these points to connect paired segments
                xs[currentRecord] = tipEndX;
                // Tip points serve as polyline vertices. Skipped null records leave no point, and
                // only the first currentRecord entries are used.
                ys[currentRecord] = tipY;

                currentRecord++;
            }

            // A link needs at least two drawn reads in the chunk.
            if(currentRecord > 1){
                g2d.setColor(Color.BLACK);
                g2d.drawPolyline(xs, ys, currentRecord);
            }
        }

        /**
         * Sets from and to and returns true if refresh is needed
         * @param from
         * @param to
         * @return
         */
        private boolean isNewHighResolutionRegion(int from, int to){
            // A view strictly inside the current window needs no refetch. Otherwise a window of
            // CURRENT_HIGH_RESOLUTION_LIMIT bases is centred on the view, and true is returned.
            if(from > highResolutionFrom && to < highResolutionTo){
                return false;
            }
            // Example: from 1000 to 3000 with limit 100000 gives centre 2000 and window -48000 to
            // 52000, so a later view from 10000 to 12000 returns false.
            int center = (to - from)/2 + from;
            highResolutionFrom = center - CURRENT_HIGH_RESOLUTION_LIMIT/2;
            highResolutionTo = center + CURRENT_HIGH_RESOLUTION_LIMIT/2;
            return true;
        }

        /**
         * Sets the state of a step for a given chromosome
         * @param chromID
         * @param state
         */
        private void setStepState(String chromID, boolean state){
            progressiveStepSuccessful.put(chromID, state);
        }

        /**
         * Gives the state of a step for a given chromosome
         * @param chromID
         * @return
         */
        private boolean isStepSuccessful(String chromID){
            // A chromosome never loaded by this view has no entry and reports failure, which
            // forces loadData to start a worker.
            Boolean state = progressiveStepSuccessful.get(chromID);
            if(state == null){
                return false;
            }
            return state;
        }

        /**
         * Return the current activated shape of this view, if any
         * @return the shape or null if none
         */
        private Rectangle getCurrentShape(){
            // Turns the last mouse position into content coordinates and returns the box under it,
            // or null.
            int x = getPreviousX() - getLeftMargin();
            int y = getPreviousY() - getTopMargin();
            return getShapeAt(x, y);
        }

        private Rectangle getShapeFor(SAMRecord record) throws UnsupportedEncodingException{
            // Matches by the model's hash of the record rather than object identity, so a mate
            // fetched separately still finds its drawn box. Returns null when the mate is not
            // drawn in the last paint.
            long hash = BAMData.getHashFor(record);

            for(Rectangle rectangle : mappingRecords.keySet()){
                if(hash == BAMData.getHashFor(mappingRecords.get(rectangle))){
                    return rectangle;
                }
            }
            return null;
        }

        /**
         * Returns the saved shapes
         * @param mouseX
         * @param mouseY
         * @return
         */
        private Rectangle getShapeAt(int mouseX, int mouseY) {
            // Returns the first box containing the point. If boxes overlap, which one is returned
            // depends on HashMap iteration order.
            for(Rectangle rectangle : mappingRecords.keySet()){
                if(rectangle.contains(mouseX, mouseY)){
                    return rectangle;
                }
            }
            return null;
        }

        /**
         * Sets a flag for refreshing the content per force (resolution change)
         * @param forceHighResolutionRefresh
         */
        public void setForceHighResolutionRefresh(boolean forceHighResolutionRefresh) {
            // Read and cleared by draw on the next high-resolution paint.
            this.forceHighResolutionRefresh = forceHighResolutionRefresh;
        }

        private Rectangle getSelectedReadRectangle() {
            return selectedReadRectangle;
        }

        private void setSelectedReadRectangle(Rectangle selectedReadRectangle) {
            this.selectedReadRectangle = selectedReadRectangle;
        }

        private Rectangle getSelectedMateRectangle() {
            return selectedMateRectangle;
        }

        private void setSelectedMateRectangle(Rectangle selectedMateRectangle) {
            this.selectedMateRectangle = selectedMateRectangle;
        }

        private Map<Rectangle, SAMRecord> getMappingRecords() {
            // Returns the live map, so callers see the shapes of the most recent paint.
            return mappingRecords;
        }
    }

    /**
     * CustomViewListener
     *
     */
    private class CustomTrackViewListener extends TrackViewListener {

        private static final long serialVersionUID = -8882575640011101385L;

        public CustomTrackViewListener(ITrackView trackView) {
            super(trackView);
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // Clicks select a read and, when its mate is drawn, the mate's box as well.
            // highlightPosition then draws both with a link.
            CustomTrackView trackView = getTrackView();
            // Events meant for another view of this track are ignored before any base handling.
            if (!trackView.isEventForView(BAMTrack.this.getTrack().getIndexFor(trackView))) {
                return;
            }
            super.mouseClicked(e);

            // if resolution is greater, the action is irrelevant
            if(!BAMTrack.this.isHighResolution(trackView.getFrom(), trackView.getTo())){
                // Low-resolution views have no per-read shapes, so a click there changes no
                // selection.
                return;
            }

            // retrieve from record the second shape  (the mate)
            trackView.setSelectedReadRectangle(trackView.getCurrentShape());
            // The read selection comes from the mouse position of the last event, not from the
            // click coordinates.
            SAMRecord record = trackView.getMappingRecords().get(trackView.getSelectedReadRectangle());
            SAMRecord mate = BAMTrack.this.getModel().getMateFor(record);

            // if mate not found, reset both
            if(record == null || mate == null){
                // A click on empty space, or on a read whose mate the model cannot find, clears
                // both selections.
                trackView.setSelectedReadRectangle(null);
                trackView.setSelectedMateRectangle(null);
            } else { // draws link between mates
                try {
                    // The mate's box is null when the mate lies outside the last painted window,
                    // and then highlightPosition draws no link.
                    trackView.setSelectedMateRectangle(trackView.getShapeFor(mate));
                } catch (UnsupportedEncodingException crcError){
                    Utils.displayDetailedMessage("Error while computing crc32", crcError);
                }
            }

            // repaint to reflect the changed
            getTrackView().repaint();
        }

        @Override
        public CustomTrackView getTrackView() {
            return (CustomTrackView) super.getTrackView();
        }
    }
}
