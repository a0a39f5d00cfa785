/*
 * Base for cache regions: holds a name, a size and a clearable flag, all set once in the
 * constructor and read back through getters.
 */
package ch.braridor.viewer.data.cache.region;

public abstract class AbstractCacheRegion
{
	private final String name;
	private final int size;
	private final boolean clearable;
	
	public AbstractCacheRegion(String name, int size, boolean clearable)
	{
		this.name = name;
		this.size = size;
		this.clearable = clearable;
	}
	
	public String getName()
	{
		return name;
	}
	
	public int getSize()
	{
		return size;
	}
	
	public boolean isClearable()
	{
		return clearable;
	}
}
