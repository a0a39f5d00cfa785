/*
 * Feature track data that stores each split piece directly as a feature data unit at its
 * chromosome.
 */
package ch.braridor.viewer.data.component.track.data;

import ch.braridor.viewer.data.component.ISplittable;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableFeatureDataUnit;

public abstract class AbstractCacheableFeatureTrackData extends AbstractCacheableTrackData {
	private static final long serialVersionUID = 1L;

	public AbstractCacheableFeatureTrackData(String region) {
		super(region);
	}

	@Override
	protected void addSplitDataUnit(ISplittable splittable, String chromID) {
		// Throws ClassCastException if the piece is not a feature data unit.
		AbstractCacheableFeatureDataUnit dataUnit = (AbstractCacheableFeatureDataUnit) splittable;
		
		addDataUnitAt(dataUnit, chromID);
	}
}
