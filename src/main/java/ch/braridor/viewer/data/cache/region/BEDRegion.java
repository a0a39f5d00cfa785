/*
 * Cache region named "bed", with caller-supplied size and clearable flag.
 */
package ch.braridor.viewer.data.cache.region;

public class BEDRegion extends AbstractCacheRegion
{
	public static final String name = "bed";
	public BEDRegion(int size, boolean clearable)
	{
		super(name, size, clearable);
	}

}
