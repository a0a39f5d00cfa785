/*
 * Maps each Biomart release constant to its version number held as text.
 */
package ch.braridor.viewer.enums;

public enum EnumBiomartVersions {
	v37("37"),
	v52("52"),
	v56("56"),
	v60("60"),
	v70("70"),
	;

	private final String version;
	
	private EnumBiomartVersions(String value) {
		this.version = value;
	}

	public String getVersion() {
		return version;
	}
}
