package ch.braridor.viewer.enums;

/**
 * 
 * This enum describes the position of the track of the track manager.
 *
 */
public enum EnumTrackLocation {
    
    /**
     * Three positions; constant order is the declaration order.
     */
    UPPER,
    MIDDLE,
    LOWER
    
}
