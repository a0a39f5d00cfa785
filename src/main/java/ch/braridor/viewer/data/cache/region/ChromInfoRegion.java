/*
 * Cache region fixed to the name "chromInfo"; size and clearability come from the caller.
 */
package ch.braridor.viewer.data.cache.region;

public class ChromInfoRegion extends AbstractCacheRegion
{
	public static final String name = "chromInfo";
	public ChromInfoRegion(int size, boolean clearable)
	{
		super(name, size, clearable);
	}
}
