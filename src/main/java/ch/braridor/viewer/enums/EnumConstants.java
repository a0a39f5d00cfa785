package ch.braridor.viewer.enums;

/**
 * Constant strings shared by the command line, the parsers and the remote sources.
 * FILE_SEPARATOR is one character that is not special in a regular expression.
 */
public enum EnumConstants {
	FILE_SEPARATOR(","),
	YES("yes"),
	NO("no"),
	NOT_AVAILABLE("N/A");

	private final String value;

	private EnumConstants(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
