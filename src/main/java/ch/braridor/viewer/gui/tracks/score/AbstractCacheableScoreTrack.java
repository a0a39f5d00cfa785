/*
 * Adds scaling and data transformation to the cacheable track for tracks that show scores.
 * scaleGlobal and scaleGroup walk every track view, build that view's displayable units through
 * createDisplayableUnits, store them on the view's CustomTrackView for the next paint, and widen a
 * min/max range from them. Operations live in the model's list, and applyOperators runs each
 * enabled one, in list order, over every unit. The casts of views to CustomTrackView depend on
 * getTrackViewInstance being what creates this track's views.
 */
package ch.braridor.viewer.gui.tracks.score;

import ch.braridor.viewer.data.component.track.data.AbstractCacheableScoreTrackData;
import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableScoreDataUnit;
import ch.braridor.viewer.data.format.AbstractFormat;
import ch.braridor.viewer.enums.EnumScaleMode;
import ch.braridor.viewer.gui.operation.AbstractOperation;
import ch.braridor.viewer.gui.tracks.AbstractCacheableTrack;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.IExportable;
import ch.braridor.viewer.gui.tracks.IScoreConfigurable;
import ch.braridor.viewer.gui.tracks.ITrackView;
import ch.braridor.viewer.gui.tracks.TrackGroups;
import ch.braridor.viewer.gui.tracks.TrackView;

import java.util.List;

/**
 * This abstract class implements some of the functionalities a score
 * track should provide.
 */
public abstract class AbstractCacheableScoreTrack extends AbstractCacheableTrack 
                    implements IExportable, IScoreConfigurable {
    
    /**
     * Scale mode and factor exposed through IScoreConfigurable; here they are only stored, and
     * subclasses read them while drawing.
     */
    private EnumScaleMode scaleMode;
    private float         scaleFactor;

    
    /**
     * Sets a minimum height of 30 and seeds the track's value range from the model's min and max
     * before any view has been scaled.
     */
    public AbstractCacheableScoreTrack(AbstractCacheableTrackData model,
                                       AbstractFormat format) {
        super(model,format);
        setMinHeight(30);
        setMinValue(getModel().getMin());
        setMaxValue(getModel().getMax());
    }

    @Override
    public AbstractCacheableScoreTrackData getModel() {
        return (AbstractCacheableScoreTrackData) super.getModel();
    }
    
    /**
     * Appends to the model's list, so the call order fixes the order in which applyOperators later
     * runs the operations.
     */
    protected void addOperation(AbstractOperation operation) {
        this.getModel().getOperationsOnData().add(operation);
    }
    
    
    /* Scaling */    
    public AbstractCacheableScoreDataUnit[] createDisplayableUnits(AbstractCacheableScoreDataUnit[] dataUnits, ITrackView view) {
        return dataUnits;
    }
    
    /**
     * Returns the passed range widened by every view's units. For example, currMin 0 and currMax 5
     * with one view whose units span -2..8 returns {-2, 8}. As a side effect each view gets fresh
     * displayable units, which the next paint uses.
     */
    public float[] scaleGlobal(boolean applyToTrack, float currMin, float currMax) {
        
        for (ITrackView trackView : this) {
            CustomTrackView ctv = (CustomTrackView) trackView;
            String chromID = trackView.getChromosomeID();
            int from       = trackView.getFrom();
            int to         = trackView.getTo();
            
            AbstractCacheableScoreDataUnit[] tempDataUnits = createDisplayableUnits(this.getModel().getDataUnitsAt(chromID), trackView);
            ctv.setDisplayableUnits(tempDataUnits);
            
            // With applyToTrack, only values inside the view's from..to window count; otherwise
            // each unit's own overall min and max is used.
            if (applyToTrack) {
                float[] minMax = AbstractCacheableScoreDataUnit.getMinAndMax(tempDataUnits, from, to);
                currMin = Math.min(currMin, minMax[0]);
                currMax = Math.max(currMax, minMax[1]);
            } else {
                
                for (AbstractCacheableDataUnit _tempDataUnit : tempDataUnits) {
                    AbstractCacheableScoreDataUnit tempDataUnit = (AbstractCacheableScoreDataUnit) _tempDataUnit;
                    currMin = Math.min(tempDataUnit.getMin(), currMin);
                    currMax = Math.max(tempDataUnit.getMax(), currMax);
                }
            }
        }
        
        return new float[] {currMin,currMax};
    }
        
    /**
     * Widens the group's min and max by this track's values. Each view's displayable units are
     * rebuilt and stored on the view, as in scaleGlobal.
     */
    public void scaleGroup(TrackGroups.Group group, boolean applyToGroup) {
        
        float currMin = Float.MAX_VALUE;
        float currMax = -Float.MAX_VALUE;

        for (ITrackView trackView : this) {
            CustomTrackView ctv = (CustomTrackView) trackView;
            String chromID = ctv.getChromosomeID();
            int from       = ctv.getFrom();
            int to         = ctv.getTo();
            
            AbstractCacheableScoreDataUnit[] tempDataUnits = createDisplayableUnits(this.getModel().getDataUnitsAt(chromID), ctv);
            ctv.setDisplayableUnits(tempDataUnits);
            
            // When false, the min and max accumulate over all units of every view seen so far.
            // When true, they are replaced by the current view's in-range min and max, and the
            // group itself does the accumulating.
            if (applyToGroup == false) {
                for (AbstractCacheableScoreDataUnit tempDataUnit : tempDataUnits) {
                    currMin = Math.min(tempDataUnit.getMin(), currMin);
                    currMax = Math.max(tempDataUnit.getMax(), currMax);
                }
            } else {
                float[] minMax = AbstractCacheableScoreDataUnit.getMinAndMax(tempDataUnits, from, to);
                
                currMin = minMax[0];
                currMax = minMax[1];
            }
            
            // The group range only ever grows: a group at 2..6 and a view at -1..4 leave the group
            // at -1..6.
            group.setMinValue(Math.min(currMin, group.getMinValue()));
            group.setMaxValue(Math.max(currMax, group.getMaxValue()));
        }
    }
    
    @Override
    public List<AbstractOperation> getOperations() {
        return this.getModel().getOperationsOnData();
    }
    
    /**
     * Returns 0 for any position at this level.
     */
    public float getScoreAt(int position) {
        return 0.0F;
    }
    
    
    /**
     * Each enabled operation in turn is applied to all units, so a later operation sees the output
     * of an earlier one.
     */
    protected void applyOperators(List<AbstractCacheableScoreDataUnit> dataUnits) {

        for(AbstractOperation op: this.getOperations()){
            if(op.isEnabled()){
                applyOperator(op, dataUnits);
            }
        }
    }
    
    protected void applyOperator(AbstractOperation operation, List<AbstractCacheableScoreDataUnit> dataUnits) {

        for (int i = 0; i < dataUnits.size(); i++) {
            AbstractCacheableScoreDataUnit dataUnit = dataUnits.get(i);
            operation.doOperation(dataUnit);
        }
    }
    
    /**
     * Returns true if at least one operation is enabled
     */
    public boolean isOperationApplied() {
        for (AbstractOperation op : this.getOperations()) {
            if (op.isEnabled()) {
                return true;
            }
        }
        return false;
    }


    // General
    @Override
    public EnumScaleMode getScaleMode() {
        return scaleMode;
    }

    @Override
    public void setScaleMode(EnumScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    @Override
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public float getScaleFactor() {
        return scaleFactor;
    }


    /**
     * Each view keeps its current panel width; only the height changes.
     */
    @Override
    public void resize(int height) {
        for (ITrackView trackView : this) {
            trackView.resize(trackView.getPanel().getWidth(), height);
        }
    }
    
    
    /**
     * Returns a simple identifier for this track: its short description.
     */
    @Override
    public String getIdentifier() {
        return this.getShortDescription();
    }
    
    
    @Override
    public void refreshDisplay() {
        repaint(true);
    }
    
    @Override
    public TrackView getTrackViewInstance() {
        return new CustomTrackView(this);
    }
    

    /**
     * View that also holds the displayable units last computed for it, so that a scaling pass can
     * hand them to the drawing code.
     */
    class CustomTrackView extends TrackView {
        
        private static final long serialVersionUID = -7995860590586913225L;
        /**
         * Null until a scaling pass sets it, and set back to null once a subclass has drawn.
         */
        private AbstractCacheableDataUnit[] displayableUnits;
                
        CustomTrackView(AbstractTrack abstractTrack) {
            super(abstractTrack);
        }
                
        void setDisplayableUnits(AbstractCacheableDataUnit[] displayableUnits) {
            this.displayableUnits = displayableUnits;
        }
        
        AbstractCacheableDataUnit[] getDisplayableUnits() {
            return this.displayableUnits;
        }        
    }
}
