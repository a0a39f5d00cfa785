/*
 * Cache region fixed to the name "feature"; size and clearability come from the caller.
 */
package ch.braridor.viewer.data.cache.region;

public class FeatureRegion extends AbstractCacheRegion
{
	public static final String name = "feature";
	public FeatureRegion(int size, boolean clearable)
	{
		super(name, size, clearable);
	}

}
