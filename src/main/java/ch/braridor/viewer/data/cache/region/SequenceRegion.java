/*
 * Cache region fixed to the name "sequence"; size and clearability come from the caller.
 */
package ch.braridor.viewer.data.cache.region;

public class SequenceRegion extends AbstractCacheRegion
{
	public static final String name = "sequence";
	public SequenceRegion(int size, boolean clearable)
	{
		super(name, size, clearable);
	}

}
