/*
 * Two constants, RESULT and RESET, with no fields or behaviour.
 */
package ch.braridor.viewer.enums;

public enum EnumFilter {
	RESULT, 
	RESET;
}
