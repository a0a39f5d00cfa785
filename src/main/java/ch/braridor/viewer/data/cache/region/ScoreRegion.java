/*
 * Cache region fixed to the name "score"; size and clearability come from the caller.
 */
package ch.braridor.viewer.data.cache.region;

public class ScoreRegion extends AbstractCacheRegion
{
	public static final String name = "score";
	public ScoreRegion(int size, boolean clearable)
	{
		super(name, size, clearable);
	}

}
