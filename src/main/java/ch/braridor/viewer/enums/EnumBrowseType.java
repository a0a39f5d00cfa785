package ch.braridor.viewer.enums;

/**
 * This enumeration holds the three types of browse available
 */
public enum EnumBrowseType {
    /**
     * Named browse types; each constant is a type of browse.
     */
    SCROLL,
    ZOOM,
    MOUSE_SCROLL
}
