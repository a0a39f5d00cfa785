/*
 * Cache region fixed to the name "timeSeries"; size and clearability come from the caller.
 */
package ch.braridor.viewer.data.cache.region;

public class TimeSeriesRegion extends AbstractCacheRegion
{
	public static final String name = "timeSeries";
	public TimeSeriesRegion(int size, boolean clearable)
	{
		super(name, size, clearable);
	}

}
