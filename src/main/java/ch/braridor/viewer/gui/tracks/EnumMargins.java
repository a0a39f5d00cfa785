/*
 * Names the four sides that a track margin can apply to.
 */
package ch.braridor.viewer.gui.tracks;

public enum EnumMargins {

    UPPER,
    LOWER,
    LEFT,
    RIGHT;

}
