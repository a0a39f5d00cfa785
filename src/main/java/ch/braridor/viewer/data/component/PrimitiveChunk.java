/*
 * Boolean array of a fixed size, filled with one starting value and paired with an integer offset.
 */
package ch.braridor.viewer.data.component;

public class PrimitiveChunk
{
	private final boolean[] chunk;
	private final int offset;
	
	public PrimitiveChunk(int size, int offset, boolean value)
	{
		chunk = new boolean[size];
		this.offset = offset;
		// Needed only when value is true; a new boolean array already holds false.
		for(int i = 0; i < size; i++)
		{
			chunk[i] = value;
		}
	}
	
	public PrimitiveChunk(int size, int offset)
	{
		this(size, offset, false);
	}
	
	public int getOffset()
	{
		return offset;
	}
	
	public boolean[] getChunk()
	{
		return chunk;
	}
}
