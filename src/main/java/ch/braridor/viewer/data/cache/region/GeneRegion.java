/*
 * Cache region named "gene"; the one-argument constructor uses the default size 100000, and the
 * other takes any size.
 */
package ch.braridor.viewer.data.cache.region;

public class GeneRegion extends AbstractCacheRegion
{
	public static final int size = 100000;
	public static final String name = "gene";
	public GeneRegion(boolean clearable)
	{
		super(name, size, clearable);
	}
	
	public GeneRegion(int size, boolean clearable)
	{
		super(name, size, clearable);
	}
}
