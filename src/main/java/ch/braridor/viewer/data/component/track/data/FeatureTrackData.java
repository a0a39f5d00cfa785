/*
 * Concrete feature track data that only passes the region name "feature" to its parent
 * constructor.
 */
package ch.braridor.viewer.data.component.track.data;

/**
 * Generic feature track data.
 */
public class FeatureTrackData extends AbstractCacheableFeatureTrackData {

	private static final long serialVersionUID = 1L;

	public FeatureTrackData() {

		super("feature");
	}
}
