package ch.braridor.viewer.gui.tracks;

import ch.braridor.viewer.enums.EnumScaleMode;
import ch.braridor.viewer.gui.operation.AbstractOperation;

import java.awt.Color;
import java.util.List;

/**
 * 
 *DataInterface used to set configurable options for the given score data
 */
public interface IScoreConfigurable {

	/**
	 * @return the list of operations in the tracks
	 */
	public List<AbstractOperation> getOperations();
	
	/**
	 * @return the displayable color for the data
	 */
	public Color getDisplayableColor();
	
	/**
	 * Refresh the representation of the data using displayable color. 
	 * Used when changing track's color by example.
	 */
	public void refreshDisplay();
	
	/**
	 * Pair this with refreshDisplay, which redraws the data in this color.
	 */
	public void setDisplayableColor(Color displayableColor);
	
	public void setScaleMode(EnumScaleMode scaleMode);
	
	/**
	 * @return the scale mode 
	 */
	public EnumScaleMode getScaleMode();
	
	/**
	 * @return the minimum height set for the track
	 */
	public int getMinHeight();
	
	/**
	 * @return the maximum height set for the track
	 */
	public int getMaxHeight();
	
	/**
	 * @return the minimum value shown on the track
	 */
	public float getMinValue();
	
	/**
	 * @return the max value shown on the track
	 */
	public float getMaxValue();
	
	/**
	 * @param minValue the new minimum value shown on the track
	 */
	public void setMinValue( float minValue );
	
	/**
	 * @param maxValue the new maximum value to be shown on the track
	 */
	public void setMaxValue( float maxValue );
	
	public void setScaleFactor(float scaleFactor);
	
	/**
	 * @return the scale factor that should be applied on data
	 */
	public float getScaleFactor();
	
	/**
	 * @return true if multiple track of this type could be grouped together 
	 */
	public boolean isGroupable();
	
	public void setNormalizationFactor(int normalization); 
	
	/**
	 * Height in pixels; getMinHeight and getMaxHeight report the track's bounds.
	 */
	public void resize(int height);
	
	public String getIdentifier();
	
}
