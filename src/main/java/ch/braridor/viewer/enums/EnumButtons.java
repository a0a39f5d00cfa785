package ch.braridor.viewer.enums;

/** 
 * A collection of buttons name 
 */
public enum EnumButtons {
	/**
	 * Button names; the constant names themselves serve as identifiers.
	 */
	OK,
	SAVE,
	OPEN,
	CLOSE,
	CANCEL
}
