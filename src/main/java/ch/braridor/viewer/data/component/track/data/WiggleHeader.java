/*
 * Holds the display settings of a wiggle track, each with a default value and a plain getter and
 * setter. Only setColor notifies the shared TrackPropertyModifiedObserver, so changes to the other
 * settings are not broadcast. The array getters return the stored arrays themselves, so edits made
 * through them change the header directly.
 */
package ch.braridor.viewer.data.component.track.data;

import ch.braridor.viewer.control.TrackPropertyModifiedObserver;
import ch.braridor.viewer.enums.EnumTrackProperty;
import ch.braridor.viewer.enums.EnumUCSCValues;

import java.awt.Color;
import java.io.Serializable;

public class WiggleHeader implements Serializable 

{
	private static final long serialVersionUID = 1194626294296972707L;
	//default values according to UCSC Track configuration and viewer specifications
	private EnumUCSCValues fileType = EnumUCSCValues.BED;
	/**
	 * type defaults to wiggle_0 while fileType defaults to BED; the two are set independently.
	 */
	private String type = "wiggle_0";
	private String name = "Wiggle User Track";
	private String description = "User supplied Track";
	private EnumUCSCValues visibility = EnumUCSCValues.HIDE;
	private Color color = Color.BLACK;
	/**
	 * Takes the initial color, black; setColor later changes only color, so altColor stays black
	 * until it is set on its own.
	 */
	private Color altColor = color;
	private int priority = 100;
	private boolean autoScale = true;
	private boolean gridDefault = false;
	/**
	 * Three entries, 128, 128 and 11; the setter stores the given array without checking its
	 * length.
	 */
	private int maxHeightPixels[] = new int[]{128,128,11};
	private EnumUCSCValues graphType = EnumUCSCValues.BAR;
	/**
	 * Float.MIN_VALUE is the smallest positive float, not a negative bound, so both limits start
	 * equal and just above zero.
	 */
	private float viewLimits[] = new float[]{Float.MIN_VALUE,Float.MIN_VALUE};
	private float yLineMark = 0;
	private boolean yLineOnOff = false;
	private EnumUCSCValues windowingFunction = EnumUCSCValues.MAXIMUM;
	private boolean smoothingWindow = false;

	/**
	 * Kept apart from viewLimits: setViewLimits leaves it unchanged, so the two are set
	 * separately.
	 */
	private boolean isViewLimitSet = false;
	

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public EnumUCSCValues getVisibility() {
		return visibility;
	}
	public void setVisibility(EnumUCSCValues visibility) {
		this.visibility = visibility;
	}
	public Color getColor() {
		return color;
	}
	/**
	 * The COLOR change is fired with this header as source and null as the extra value, after the
	 * field is updated, so listeners read the new color.
	 */
	public void setColor(Color color) {
		this.color = color;
		TrackPropertyModifiedObserver.getObserver().fireTrackPropertyModified(this, EnumTrackProperty.COLOR, null);
	}
	public Color getAltColor() {
		return altColor;
	}
	public void setAltColor(Color altColor) {
		this.altColor = altColor;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public boolean isAutoScale() {
		return autoScale;
	}
	public void setAutoScale(boolean autoScale) {
		this.autoScale = autoScale;
	}
	public boolean isGridDefault() {
		return gridDefault;
	}
	public void setGridDefault(boolean gridDefault) {
		this.gridDefault = gridDefault;
	}
	public int[] getMaxHeightPixels() {
		return maxHeightPixels;
	}
	public void setMaxHeightPixels(int[] maxHeightPixels) {
		this.maxHeightPixels = maxHeightPixels;
	}
	public EnumUCSCValues getGraphType() {
		return graphType;
	}
	public void setGraphType(EnumUCSCValues graphType) {
		this.graphType = graphType;
	}
	public float[] getViewLimits() {
		return viewLimits;
	}
	public void setViewLimits(float[] viewLimits) {
		this.viewLimits = viewLimits;
	}
	public boolean isViewLimitSet() {
		return isViewLimitSet;
	}
	public void setViewLimitSet(boolean isViewLimitSet) {
		this.isViewLimitSet = isViewLimitSet;
	}
	public float getYLineMark() {
		return yLineMark;
	}
	public void setYLineMark(float lineMark) {
		yLineMark = lineMark;
	}
	public boolean isYLineOnOff() {
		return yLineOnOff;
	}
	public void setYLineOnOff(boolean lineOnOff) {
		yLineOnOff = lineOnOff;
	}
	public EnumUCSCValues getWindowingFunction() {
		return windowingFunction;
	}
	public void setWindowingFunction(EnumUCSCValues windowingFunction) {
		this.windowingFunction = windowingFunction;
	}
	public boolean isSmoothingWindow() {
		return smoothingWindow;
	}
	public void setSmoothingWindow(boolean smoothingWindow) {
		this.smoothingWindow = smoothingWindow;
	}
	public EnumUCSCValues getFileType() {
		return fileType;
	}
	public void setFileType(EnumUCSCValues fileType) {
		this.fileType = fileType;
	}

}
