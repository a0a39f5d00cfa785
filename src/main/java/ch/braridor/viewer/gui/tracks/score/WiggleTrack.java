package ch.braridor.viewer.gui.tracks.score;

import ch.braridor.viewer.data.component.track.data.AbstractCacheableTrackData;
import ch.braridor.viewer.data.component.track.data.WiggleData;
import ch.braridor.viewer.data.component.track.data.WiggleHeader;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;
import ch.braridor.viewer.data.component.track.dataunit.ScorePrimitiveDataUnit;
import ch.braridor.viewer.data.format.AbstractFormat;
import ch.braridor.viewer.data.saver.AbstractSaver;
import ch.braridor.viewer.data.saver.WiggleSaver;
import ch.braridor.viewer.enums.EnumScaleMode;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.reporting.WrapperSlices;
import ch.braridor.viewer.gui.tracks.IScoreConfigurable;
import ch.braridor.viewer.gui.tracks.ScaleLeftTrack;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.jcs.access.exception.CacheException;

/**
 * Track which represents scores.
 */

public class WiggleTrack extends ScorePrimitiveTrack implements IScoreConfigurable {
    
    /**
     * Constructor
     *
     * @param model  the track document from which the information are decoded
     * @param format the track format 
     */
    public WiggleTrack(AbstractCacheableTrackData model, AbstractFormat format) {
        super(model, format);
        // The model must be a WiggleData, because getWiggleData casts it; any other model type
        // fails here with a ClassCastException.
        WiggleHeader wiggleHeader = getWiggleData().getWiggleHeader();
        
        setRemovable(true);
        setResizable(true);
        
        //short description
        setShortDescription(wiggleHeader.getName(), false);
        
        //long description
        setLongDescription(wiggleHeader.getDescription());
        // This must follow setLongDescription, because the tooltip copies the long description.
        setDefaultToolTip(getLongDescription(), false);

        //Scale Track
        ScaleLeftTrack scaleLeftTrack = new ScaleLeftTrack(false);
        // The scale bounds are read once, here at construction.
        scaleLeftTrack.setMaxValue(getMaxValue());
        scaleLeftTrack.setMinValue(getMinValue());
        setLeftTrack(scaleLeftTrack);

        // Only a header with auto-scale on changes the mode; otherwise the mode set by the
        // superclass stays. Going through the overridden setScaleMode keeps the header flag in
        // step.
        if (wiggleHeader.isAutoScale()) {
            setScaleMode(EnumScaleMode.DYNAMIC);
        }
        
    }
    
    /**
     * Puts scores contained in a track into a unique float array
     * @return Array of scores 
     * @throws CacheException
     */
    @Override
    public float[] getScores() throws CacheException {
    	  List<Float> listTemp = new ArrayList<Float>();
    	  float[] scores = null;
    	  
    	  int i=0;
    	  // Scores are concatenated in the order of the chromosome IDs, then in the order of the
    	  // cached units within each chromosome.
    	  for (String chr : DataFactory.getChromosomes().getChromosomesIDs()) {
              AbstractCacheableDataUnit[] du = getModel().getFromCacheFor(chr);
              for (AbstractCacheableDataUnit abstractCacheableDataUnit : du) {
            	  ScorePrimitiveDataUnit dataUnit = (ScorePrimitiveDataUnit) abstractCacheableDataUnit;
            	  // Null units are skipped and add no scores.
            	  if (dataUnit!=null)
                      for (int j=0;j<dataUnit.getNbrElements();j++){
                    	  listTemp.add(dataUnit.getScore(j));
                      }
              }
    	  }
    	  
    	  // Puts the results into a simple float array
    	  scores = new float[listTemp.size()]; 
    	  for (Float f : listTemp) {
    		    scores[i] = f;
    		    i++;	
    	  }        
       	return scores;
     }
    
    /**
     * Returns the saver adequate for this tack
     *
     * @param outputFile
     * @param slices
     * @return AbstractSaver
     * @throws Exception
     */
    @Override
    public AbstractSaver getSaver(File outputFile, WrapperSlices slices) throws Exception {
    	return new WiggleSaver(outputFile, getWiggleData(), slices);
    }

    /**
     * Shortcut to access the WiggleData object
     *
     * @return WiggleData
     */
    public WiggleData getWiggleData() {
        return (WiggleData) getModel();
    }
    
    /**
     * Changes the scale mode of the current track
     */
    @Override
    public void setScaleMode(EnumScaleMode scaleMode) {
        super.setScaleMode(scaleMode);

        // The header's auto-scale flag mirrors the mode: DYNAMIC sets it, and every other mode
        // clears it.
        if (EnumScaleMode.DYNAMIC == scaleMode) {
            getWiggleData().getWiggleHeader().setAutoScale(true);
        } else {
            getWiggleData().getWiggleHeader().setAutoScale(false);
        }
    }
    
    /**
     * Return the color of the object represented by the track
     *
     * @return Color
     */
    @Override
    public Color getDisplayableColor() {
        // The color lives in the wiggle header rather than in the track.
        return getWiggleData().getWiggleHeader().getColor();
    }
    
    /**
     * Set the color of the object represented by the track
     *
     * @param colorForeground
     */
    @Override
    public void setDisplayableColor(Color colorForeground) {
    	getWiggleData().getWiggleHeader().setColor(colorForeground);
    }
    
}
