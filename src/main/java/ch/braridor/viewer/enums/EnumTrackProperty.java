package ch.braridor.viewer.enums;

/**
 * The different property of track that can be monitored
 *
 */
public enum EnumTrackProperty{
    /**
     * STREAM_DATA_WAITING, STREAM_DATA_NOT_UPDATED and STREAM_DATA_UPDATED report a stream track's
     * loading state.
     */
    SIZE,
    GHOST_SIZE,
	VISIBILITY,
	COLOR,
	SCALEMODE,
	GROUPMODE,
	NAME,
	/**
	 * Indicates that the data of a Stream Track has been completely recovered.
	 */
	STREAM_DATA_UPDATED, 
	/**
	 * Indicates that the data of a Stream Track has not been completely recovered.
	 */
	STREAM_DATA_NOT_UPDATED,
	/**
	 * Indicates that the data of a Stream Track is being recovered.
	 */
	STREAM_DATA_WAITING;
}
