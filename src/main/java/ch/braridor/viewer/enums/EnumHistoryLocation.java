package ch.braridor.viewer.enums;

/**
 * Positions held currently by the viewer's history
 *
 */
public enum EnumHistoryLocation {
    /**
     * The two directions in which the viewer's history can be moved.
     */
    BACK,
    FORWARD
}
