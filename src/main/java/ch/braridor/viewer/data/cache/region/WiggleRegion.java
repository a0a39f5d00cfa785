/*
 * Cache region fixed to the name "wiggle"; size and clearability come from the caller.
 */
package ch.braridor.viewer.data.cache.region;

public class WiggleRegion extends AbstractCacheRegion
{
	public static final String name = "wiggle";
	public WiggleRegion(int size, boolean clearable)
	{
		super(name, size, clearable);
	}

}
