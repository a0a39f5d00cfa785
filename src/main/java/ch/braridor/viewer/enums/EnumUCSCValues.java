/*
 * Holds the literal text for each value used by the UCSC track.
 */
package ch.braridor.viewer.enums;

/**
 * This class gathers all values used by the ucsc track
 */
public enum EnumUCSCValues{
	FULL("full"),
	DENSE("dense"),
	HIDE("hide"),
	ON("on"),
	OFF("off"),
	BAR("bar"),
	POINTS("points"),
	MAXIMUM("maximum"),
	MEAN("mean"),
	MINIMUM("minimum"),
	BED("bed"), 
	VARIABLE_STEP("variableStep"), 
	FIXED_STEP("fixedStep"),
	;
	private final String value;
	
	private EnumUCSCValues(String value){
		this.value = value;
	}
	
	/**
	 * toString and getValue return the same text, so VARIABLE_STEP prints as variableStep.
	 */
	@Override
	public String toString() {
		return value;
	}
	
	public String getValue() {
		return value;
	}
}
