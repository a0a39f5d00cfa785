package ch.braridor.viewer.enums;

/**
 * the different status of display of a track
 *
 */
public enum EnumTrackStatus {
	/**
	 * Display names are capitalised, unlike the lowercase values in EnumUCSCValues.
	 */
	FULL("Full"), DENSE("Dense"), STACK("Stack");
	
	private final String name;

	private EnumTrackStatus(String name){
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
