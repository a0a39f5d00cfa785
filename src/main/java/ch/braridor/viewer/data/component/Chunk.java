/*
 * Mutable integer range [from, to]: equality and hashing use both bounds, while ordering uses from
 * alone. The range tests contains, overlaps and contained decide what shrink and split do. shrink
 * trims this chunk in place. split returns two new chunks around an inner range and leaves this
 * one unchanged.
 */
package ch.braridor.viewer.data.component;

import java.util.ArrayList;
import java.util.List;

public class Chunk implements Comparable<Chunk>
{
	private int from, to;
	
	/**
	 * Constructs a new Chunk. Throws an IllegalArgumentException if from > to.
	 * @param from
	 * @param to
	 */
	public Chunk(int from, int to)
	{
		// Rejects reversed bounds, e.g. new Chunk(20, 10) throws; equal bounds form a single-point
		// chunk.
		if(from <= to)
		{
			this.from = from;
			this.to = to;
		}
		else
		{
			throw new IllegalArgumentException("Wrong parameter values in chunk creation : " + from + " > " + to);
		}
	}
	
	/**
	 * Returns the hashcode of this chunk.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Example: from 10, to 20 gives 31 * (31 + 10) + 20 = 1291.
		result = prime * result + from;
		result = prime * result + to;
		return result;
	}

	/**
	 * Returns whether or not the specified chunk has the same to and from values as this chunk.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Chunk other = (Chunk) obj;
		if (from != other.from)
			return false;
		if (to != other.to)
			return false;
		return true;
	}

	/**
	 * Returns the chunk. Example :
	 * class ch.braridor.viewer.data.component.Chunk 10 20
	 */
	@Override
	public String toString()
	{
		return getClass().toString() + " " + getFrom() + " " + getTo();
	}
	
	@Override
	public int compareTo(Chunk o)
	{
		// Compares by from only, so 10–20 and 10–30 compare as 0 even though equals is false.
		int result = 0;
		if(getFrom() > o.getFrom())
			result = 1;
		else if(getFrom() < o.getFrom())
			result = -1;
		return result;
	}
	
	public boolean shrink(int from, int to)
	{
		boolean changed = false;
		// Example on 10–20: shrink(15, 25) overlaps the right end and sets to 15; shrink(5, 12)
		// sets from to 12; an inner range such as 12–15 leaves it unchanged.
		if(!contains(from, to))
		{
			if(overlaps(from, to))
			{
				changed = true;
				if(from > this.from)
					this.to = from;
				else
					this.from = to;
			}
		}
		return changed;
	}
	
	public List<Chunk> split(int from, int to)
	{
		List<Chunk> chunks = new ArrayList<Chunk>();
		// Example: 10–30 split at (15, 20) yields 10–15 and 20–30; a range not strictly inside
		// gives an empty list.
		if(contains(from, to))
		{
			Chunk first = new Chunk(this.from, from);
			Chunk second = new Chunk(to, this.to);
			chunks.add(first);
			chunks.add(second);
		}
		return chunks;
	}
	
	public boolean contains(int from, int to)
	{
		if(from > this.from && to < this.to)
			return true;
		return false;
	}
	
	public boolean overlaps(int from, int to)
	{
		// A range that encloses the chunk on both sides passes neither test; contained reports
		// that case.
		if((from >= this.from && from <= this.to) || (to >= this.from && to <= this.to))
			return true;
		return false;
	}
	
	public boolean contained(int from, int to)
	{
		if(from < this.from && to > this.to)
			return true;
		return false;
	}
	
	public int getFrom()
	{
		return from;
	}

	public void setFrom(int from)
	{
		this.from = from;
	}

	public int getTo()
	{
		return to;
	}

	public void setTo(int to)
	{
		this.to = to;
	}
}
