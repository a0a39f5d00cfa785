package ch.braridor.viewer.enums;

/**
 * How BAM reads are stacked: read by read, reads with their mates, or strands separated.
 */
public enum EnumStackType {
	READ,
	READ_MATE,
	SEPARATED
}
