package ch.braridor.viewer.enums;

/**
 * Direction of the (coding) strand
 *
 */
public enum EnumStrand{
    /**
     * Strand direction; only two values exist.
     */
    PLUS,
    MINUS
}
