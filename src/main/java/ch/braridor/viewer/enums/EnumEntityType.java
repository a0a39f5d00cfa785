package ch.braridor.viewer.enums;

/**
 * This class holds all biological entity type available in the viewer. 
 */
public enum EnumEntityType{
    /**
     * Entity types; the set of constants is the full list the viewer handles.
     */
    SNP,
    GENE,
    TRANSCRIPT,
    EXON,
    INTRON,
    LOCATION;
}
