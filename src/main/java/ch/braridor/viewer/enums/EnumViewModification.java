/*
 * Six kinds of view change: add, remove, focus, refresh, synchronize and link.
 */
package ch.braridor.viewer.enums;

public enum EnumViewModification {
	ADD,
	REMOVE,
	FOCUS,
	REFRESH,
	SYNCHRONIZE,
	LINK
}
