/*
 * Declares an element count, overall and per-element bounds, and subset extraction between two
 * positions.
 */
package ch.braridor.viewer.data.component;

public interface ISplittable
{
	public int getNbrElements();
	public int getFrom();
	public int getTo();
	public int getFrom(int i);
	public int getTo(int i);
	public ISplittable getSubset(int from, int to);
}
