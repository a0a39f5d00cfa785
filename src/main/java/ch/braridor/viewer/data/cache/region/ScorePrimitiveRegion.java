/*
 * Cache region fixed to the name "scorePrimitive"; size and clearability come from the caller.
 */
package ch.braridor.viewer.data.cache.region;

public class ScorePrimitiveRegion extends AbstractCacheRegion
{
	public static final String name = "scorePrimitive";
	public ScorePrimitiveRegion(int size, boolean clearable)
	{
		super(name, size, clearable);
	}

}
