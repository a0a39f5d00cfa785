/*
 * Feature unit type whose elements are added as plain start and end pairs.
 */
package ch.braridor.viewer.data.component.track.dataunit;

public abstract class AbstractCacheableFeatureDataUnit extends AbstractCacheableDataUnit {

	private static final long serialVersionUID = 1L;
	
	public abstract void addData(int from, int to);
}
