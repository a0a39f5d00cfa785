/*
 * Draws a score track as bars above and below a zero baseline, shaded behind by which chunks are
 * loaded. createDisplayableUnits shrinks each data unit to what a view's pixel width can show,
 * merging elements that fall in one pixel column into a min and a max entry, and then runs the
 * enabled operations (normalization, then log) on the resulting units. drawContent takes those
 * units, either cached on the view by a scaling pass or built on the spot, sets the vertical scale
 * from the track range and the scale mode, and draws bars and the baseline. getScores flattens all
 * cached scores of every chromosome into one array.
 */
package ch.braridor.viewer.gui.tracks.score;

import ch.braridor.viewer.data.component.Chunk;
import ch.braridor.viewer.data.component.WrapperScore;
import ch.braridor.viewer.data.component.WrapperScores;
import ch.braridor.viewer.data.component.track.DataUnitChunks;
import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.component.track.data.ScorePrimitiveTrackData;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableScoreDataUnit;
import ch.braridor.viewer.data.component.track.dataunit.ScorePrimitiveDataUnit;
import ch.braridor.viewer.data.format.AbstractFormat;
import ch.braridor.viewer.data.saver.AbstractSaver;
import ch.braridor.viewer.enums.EnumScaleMode;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.operation.AbstractOperation;
import ch.braridor.viewer.gui.operation.OperationLog;
import ch.braridor.viewer.gui.operation.OperationNormalization;
import ch.braridor.viewer.gui.operation.ScoreTrackPropertiesDialog;
import ch.braridor.viewer.gui.reporting.WrapperSlices;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.AbstractTrackPropertiesDialog;
import ch.braridor.viewer.gui.tracks.IScore;
import ch.braridor.viewer.gui.tracks.IScoreConfigurable;
import ch.braridor.viewer.gui.tracks.ITrackView;
import ch.braridor.viewer.gui.tracks.ScaleLeftTrack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;

import org.apache.jcs.access.exception.CacheException;

public class ScorePrimitiveTrack extends AbstractCacheableScoreTrack 
        implements IScore, IScoreConfigurable {
    
    private static final String name = "Score track";
    /**
     * Indexes into the two-element array returned by getMinAndMax.
     */
    private final byte MIN = 0;
    private final byte MAX = 1;
    /**
     * Light grey for parts of the view whose chunk is not loaded; loaded chunks are painted with
     * the normal track background.
     */
    private final java.awt.Color missingChunkColor = new Color(240, 240, 240);
    private final java.awt.Color downloadChunkColor = TRACK_BACKGROUND_COLOR;
    
    
    /**
     * Constructor
     * @param model - The model data
     */
    public ScorePrimitiveTrack(AbstractCacheableTrackData model, AbstractFormat format) {
        super(model,format);
        
        // Score track parameters
        this.setScaleFactor(1);
        // Scaling starts off with factor 1, so the range is neither recomputed per view nor
        // magnified.
        this.setScaleMode(EnumScaleMode.OFF);
        
        // Abstract track parameters
        this.setRemovable(true);
        this.setResizable(true);
        this.setShortDescription(name, true);
        // The left scale starts with the model's range, as set by the superclass constructor, and
        // drawContent updates it on every paint.
        ScaleLeftTrack scaleLeftTrack = new ScaleLeftTrack(false);
        scaleLeftTrack.setMaxValue(this.getMaxValue());
        scaleLeftTrack.setMinValue(this.getMinValue());
        this.setLeftTrack(scaleLeftTrack);
        
        // Operators
        addOperation(new OperationNormalization());
        // Normalization is added first, so when both operations are enabled, scores are normalized
        // before the log is taken.
        addOperation(new OperationLog());
    }
    
    @Override
    public AbstractSaver getSaver(File directory, WrapperSlices exportableZoomedSlices) throws Exception {
        return null;
    }
    
    @Override
    protected void drawContent(Graphics2D g2D, ITrackView trackView) {
        
        CustomTrackView ctv    = (CustomTrackView) trackView;
        String          chrmID = ctv.getChromosomeID();
        int             from   = ctv.getFrom();
        int             to     = ctv.getTo();
        double          scaleX = ctv.getScaleX();
        double          scaleY = ctv.getScaleY();
        int             height = ctv.getDisplayableHeight();
        DataUnitChunks chunks  = this.getModel().getDataUnitChunks(chrmID);
        
        // A chromosome with no chunks for this track draws nothing, not even the baseline.
        if(chunks == null){
            return;
        }

        // Create and cache displayable dataunits        
        AbstractCacheableDataUnit[]        _displayableDataUnits = ctv.getDisplayableUnits();
        ScorePrimitiveDataUnit[] displayableDataUnits = null;
        
        // Units cached by scaleGlobal or scaleGroup are used when present; otherwise they are
        // built from all chunks here. Arrays.copyOf with ScorePrimitiveDataUnit[].class makes a
        // typed array and throws ArrayStoreException if an element is of another class.
        if (_displayableDataUnits == null) {
            displayableDataUnits = createDisplayableUnits(Arrays.copyOf(chunks.getAll(), chunks.getAll().length, ScorePrimitiveDataUnit[].class), ctv);
        } else {
            displayableDataUnits = Arrays.copyOf(_displayableDataUnits, _displayableDataUnits.length, ScorePrimitiveDataUnit[].class);
        }
        
        
        // update min max
        if(getScaleMode() == EnumScaleMode.OFF || getScaleMode() == EnumScaleMode.DYNAMIC){
            // In OFF and DYNAMIC modes the track range is refreshed from all displayable units of
            // the chromosome, not only the visible window.
            updateTrackMinMax(displayableDataUnits);
        }
        
            
        
        // Update the scale track with the min and max
        float    trackMin = this.getMinValue();
        float    trackMax = this.getMaxValue();
        
        // DYNAMIC mode narrows the range to the values inside from..to of this view.
        if (this.getScaleMode() == EnumScaleMode.DYNAMIC) {
            float[] temp = AbstractCacheableScoreDataUnit.getMinAndMax(displayableDataUnits, from, to);
            trackMin = temp[MIN];
            trackMax = temp[MAX];
        }

        // Central position
        trackMin = Math.min(0, trackMin);
        trackMax = Math.max(0, trackMax);

        // Dividing by the factor shrinks the shown range, so bars are drawn taller: factor 2 turns
        // 0..10 into 0..5.
        trackMin /= this.getScaleFactor();
        trackMax /= this.getScaleFactor();

        // Compute the correct scaleY
        scaleY = (double)height / (double)(trackMax - trackMin);

        ScaleLeftTrack slt = (ScaleLeftTrack) ctv.getLeftPanel();
        slt.setMaxValue(trackMax);
        slt.setMinValue(trackMin);

        // Draws units
        g2D.translate(0, (double)trackMax * scaleY);

        g2D.setColor(this.getDisplayableColor());
        
        // Null slots, kept for units that were absent, are skipped.
        for (ScorePrimitiveDataUnit displayableDataUnit : displayableDataUnits) {
            if (displayableDataUnit != null) {
                drawUnit(g2D, displayableDataUnit, from, to, scaleX, scaleY);
            }
        }
        
        // Draws the base line
        drawBaseLine(g2D, from, to, scaleX);

        // Clears the cache so that the next paint rebuilds the units unless a scaling pass stores
        // new ones first.
        ctv.setDisplayableUnits(null);
    }
    
    @Override
    public ScorePrimitiveTrackData getModel() {
        return (ScorePrimitiveTrackData) super.getModel();
    }

    @Override
    public AbstractTrackPropertiesDialog getTrackPropertiesInstance(JFrame mainFrame, AbstractTrack[] selectedTracks) {
        return ScoreTrackPropertiesDialog.getInstance(mainFrame, selectedTracks);
    }
    
    /**
     * Fills the panel with the track background when the model is not streaming or has no chunks.
     * Otherwise it fills grey and then paints each chunk's span in background colour. For example,
     * a view starting at 1000 with scaleX 0.1 and a chunk 1500..2500 paints x=50, width 100.
     */
    @Override
    protected void drawBackground(Graphics2D g2D, ITrackView view) {
        
        if(this.getModel().isStreaming() == false || this.getModel().getChunks() == null){
            g2D.setColor(downloadChunkColor);
            g2D.fillRect(0, 0, view.getPanel().getWidth(), view.getPanel().getHeight());
            return;
        }

        g2D.setColor(missingChunkColor);
        g2D.fillRect(0, 0, view.getPanel().getWidth(), view.getPanel().getHeight());
        g2D.setColor(downloadChunkColor);

        
        int chunkFrom = 0;
        int chunkTo   = 0;
        Rectangle2D rect = null;
        
        for (Chunk chunk : this.getModel().getChunks(view.getChromosomeID()).getChunks()) {
            
            chunkFrom = chunk.getFrom();
            chunkTo   = chunk.getTo();
            
            rect = new Rectangle2D.Double((chunkFrom - view.getFrom()) * view.getScaleX(), 
                                          0,
                                         (chunkTo - chunkFrom) * view.getScaleX(), 
                                         view.getDisplayableHeight());
            
            g2D.fill(rect);
        }
    }

    
    /**
     * Counts the elements of every non-null cached unit in a first pass so that the result array
     * is allocated once, then copies each unit's scores in chromosome order. The copy assumes
     * getScores().length matches getNbrElements(). A CacheException from reading the cache is
     * passed on.
     */
    @Override
    public float[] getScores() throws CacheException {
        
        Set<String> chromIDs = DataFactory.getChromosomes().getChromosomesIDs();
        int nbrScores = 0;
        
        for (String chromID : chromIDs) {
            for (AbstractCacheableDataUnit du : this.getModel().getFromCacheFor(chromID)) {
                if (du != null) {
                    nbrScores += ((ScorePrimitiveDataUnit)du).getNbrElements();
                }
            }
        }
        
        float[] result = new float[nbrScores];
        
        int destPos = 0;
        for (String chromID : chromIDs) {            
            for (AbstractCacheableDataUnit du : this.getModel().getFromCacheFor(chromID)) {
                if (du != null) {
                    float[] src = ((ScorePrimitiveDataUnit)du).getScores();
                    System.arraycopy(src, 0, result, destPos, src.length);
                    destPos += src.length;
                }
            }
        }
        
        return result;
    }

    
    /**
     * Draws along y=0, the baseline after drawContent's translate, across the view width, then
     * disposes g2D, so nothing may draw with it afterwards.
     */
    static void drawBaseLine(Graphics2D g2D, int from, int to, double scaleX){
        Line2D baseLine      = new Line2D.Double(0, 0, (to - from) * scaleX, 0);
        g2D.setColor(Color.BLACK);
        g2D.draw(baseLine);
        g2D.dispose();
    }
    
    /**
     * Draws each element overlapping from..to. The loop stops at the first element starting past
     * the view, so it relies on elements being sorted by start. prevScore is never changed, so
     * every bar grows from the baseline.
     */
    static void drawUnit(Graphics2D g2D, ScorePrimitiveDataUnit dataUnit, int from, int to, double scaleX, double scaleY) {
        
        int            x   = 0;
        int            y   = 0;
        int        width   = 0;
        int       height   = 0;
        double    fromPos  = 0;
        double    toPos    = 0;
        float     score    = 0;
        int       prevScore    = 0;
        
        for (int i = 0; i < dataUnit.getNbrElements(); i++) {

            int startX = dataUnit.getFrom(i);
            
            if(startX > to){
                break;
            }
            
            int endX = dataUnit.getTo(i);

            if (endX < from) {
                continue;
            }

            // Add a small offset to be sure that adjacent boxes 
            // don't have the same bounds (0.5bp)
            fromPos   = startX - 0.5;
            toPos     = endX   + 0.5;
            score  = dataUnit.getScore(i);
            width  = (int) Math.ceil((toPos - fromPos) * scaleX);
            x      = (int) Math.rint((fromPos - from) * scaleX);
            
            
            // A non-zero element at most one pixel wide becomes a vertical line, because a
            // one-pixel fillRect may round away. A zero score takes the fill branch with height 0.
            if (width <= 1 && Float.compare(Math.abs(score), 0) != 0) {
                g2D.drawLine(x, prevScore, x, (int) -(score * scaleY));
            } else {
                // The height is |score|·scaleY, and the top is at -max(score, 0)·scaleY, so a
                // score of -3 at scaleY 20 fills 60 px below the baseline starting at y=0.
                height = (int) (Math.abs((score) - prevScore) * scaleY);
                y = -(int) (Math.max((score), prevScore) * scaleY);
                g2D.fillRect(x, y, width, height);
            }
        }
    }

    
    /**
     * Returns one slot per input unit, with nulls kept as null. Units lying wholly outside
     * from..to are passed as they are. All others are rebuilt from their elements, and enabled
     * operations are then applied to every non-null result.
     */
    @Override
    public ScorePrimitiveDataUnit[] createDisplayableUnits(AbstractCacheableScoreDataUnit[] _dataUnits, ITrackView trackView) {
        
        double     scaleX    = trackView.getScaleX();
        int        from      = trackView.getFrom();
        int        to        = trackView.getTo();    
        
        ScorePrimitiveDataUnit[] result = new ScorePrimitiveDataUnit[_dataUnits.length];
        ScorePrimitiveDataUnit dataUnit = null;
        
        for(int i = 0; i < _dataUnits.length; i++){
            dataUnit = (ScorePrimitiveDataUnit) _dataUnits[i];

            if(dataUnit == null){
                continue;
            }

            // Units outside the view are not resampled, because none of their elements will be
            // drawn.
            if (dataUnit.getBiggestMappableCoordinate() <= from || dataUnit.getLowestMappableCoordinate() >= to) {
                result[i] = dataUnit;
                continue;
            }

            int nbrElements = dataUnit.getNbrElements();

            int startX    = 0;
            int endX      = 0;
            int pixelStart   = 0;
            int pixelEnd     = 0;
            float   score = 0;
            WrapperScores wrapperScores = new WrapperScores();
            WrapperScore[] wrapperArray = null;
            WrapperScore wrapperScore = null;

            // drawing boxes
            Map<Integer,WrapperScore[]> uniqueScores = new HashMap<Integer, WrapperScore[]>();

            // for each elements
            for (int j = 0; j < nbrElements; j++) {

                startX       = dataUnit.getFrom(j);
                endX         = dataUnit.getTo(j);
                pixelStart = (int) position2Pixel(startX, scaleX, from);
                pixelEnd   = (int) position2Pixel(endX, scaleX, from);
                score   = dataUnit.getScore(j);

                // drawing normal boxes
                if (pixelEnd > pixelStart) {
                    wrapperScores.add(startX, endX, score);
                } // elements sharing a pixel keep only their min and max score
                else {
                    // Elements whose start and end fall in one pixel column are grouped by that
                    // column and reduced to two entries, a min and a max, each keeping the
                    // coordinates of the first element in the column. For example, scores 2, 7 and
                    // 5 in column 40 become entries with 2 and 7.
                    Integer tmp = pixelStart;

                    wrapperArray = uniqueScores.get(tmp);
                    if (wrapperArray == null) {
                        wrapperArray = new WrapperScore[2];
                        uniqueScores.put(tmp, wrapperArray);
                        wrapperArray[0] = new WrapperScore(startX, endX, score);
                        wrapperArray[1] = new WrapperScore(startX, endX, score);
                    }
                    wrapperArray[0].setScore(Math.min(wrapperArray[0].getScore(), score));
                    wrapperArray[1].setScore(Math.max(wrapperArray[1].getScore(), score));
                }
            }

            // adding boxes in list
            for (Integer temp : uniqueScores.keySet()) {
                wrapperArray = uniqueScores.get(temp);
                wrapperScore = wrapperArray[0];
                wrapperScores.add(wrapperScore.getFrom(), wrapperScore.getTo(), wrapperScore.getScore());
                wrapperScore = wrapperArray[1];
                wrapperScores.add(wrapperScore.getFrom(), wrapperScore.getTo(), wrapperScore.getScore());
            }

            // Sorting is needed because the merged entries come out in HashMap order, and drawUnit
            // relies on ascending starts.
            wrapperScores.sort();

            result[i] = wrapperScores.toDataUnit();
        }   
        
        // Transform displayable and downloaded DataUnits
        try {
            // A failing operation is only printed, and the units are returned as they stand.
            applyOperators(result);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    
    /**
     * Sets the track range to the min and max over all non-null units. If every unit is null, the
     * range becomes Float.MAX_VALUE..-Float.MAX_VALUE.
     */
    private void updateTrackMinMax(ScorePrimitiveDataUnit[] newDataUnits) {
        
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        
        for (ScorePrimitiveDataUnit dataUnit : newDataUnits) {
            if (dataUnit == null) {
                continue;
            }
            min = Math.min(min, dataUnit.getMin());
            max = Math.max(max, dataUnit.getMax());
        }
        
        this.setMinValue(min);
        this.setMaxValue(max);

    }
    
    
    // Apply transformations
    private void applyOperators(ScorePrimitiveDataUnit[] dataUnits) throws Exception {
                
        List<AbstractCacheableScoreDataUnit> tmp = new ArrayList<AbstractCacheableScoreDataUnit>();
        
        for (int i = 0; i< dataUnits.length; i++) {
            if (dataUnits[i] == null) {
                continue;
            }
            // When any operation is enabled, each unit is replaced by its deepCopy() result before
            // the operations run. This keeps them from working on the array's original objects,
            // which for units outside the view are the model's own.
            if (this.isOperationApplied()) {
                dataUnits[i] = (ScorePrimitiveDataUnit) dataUnits[i].deepCopy();
            } 
            tmp.add(dataUnits[i]);
        }
        
        super.applyOperators(tmp);
    }

    /**
     * The normalization value is written into the shared operation object just before the base
     * loop applies it to every unit.
     */
    @Override
    protected void applyOperator(AbstractOperation operation, List<AbstractCacheableScoreDataUnit> dataUnits) {
        // Normalization uses the track's own factor, taken from the format 2 tag count, a tags
        // entry in the description or the one entered; a track without one keeps its scores.
        if(operation instanceof OperationNormalization && !Float.isNaN(getModel().getNormalizationFactor()))
            ((OperationNormalization)operation).setValue(getModel().getNormalizationFactor());
        super.applyOperator(operation, dataUnits);
    }

    /**
     * Stored in the model and picked up by applyOperator the next time displayable units are
     * built.
     */
    @Override
    public void setNormalizationFactor(int normalizationFactor) {
        this.getModel().setNormalizationFactor(normalizationFactor);
    }


}
