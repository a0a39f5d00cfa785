package ch.braridor.viewer.enums;

/**
 * How the score tracks are scaled: not at all, on their own data, over all tracks, or per group;
 * the dynamic forms follow the displayed window.
 */
public enum EnumScaleMode {
	OFF,
	DYNAMIC,
	GLOBAL,
	GLOBAL_DYNAMIC,
	GROUP,
	GROUP_DYNAMIC
}
