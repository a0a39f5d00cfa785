/*
 * Feature unit backed by parallel froms and tos arrays in an inner holder sized at construction;
 * elements are filled through addData, read by index, and copied into smaller units by getSubset.
 */
package ch.braridor.viewer.data.component.track.dataunit;

import ch.braridor.viewer.data.component.ISplittable;

public class FeaturePrimitiveDataUnit extends AbstractCacheableFeatureDataUnit implements ISplittable{
	
	private static final long serialVersionUID = 1L;
	
	private final FeaturePrimitiveDataUnitImpl data;
	
	public FeaturePrimitiveDataUnit(final int nbrElements) {
		data = new FeaturePrimitiveDataUnitImpl(nbrElements);
	}
	
	@Override
	public void addData(final int start, final int end) {
		data.addData(start, end);
	}
	
		
	@Override
	public int getFrom(int at) {
		return data.froms[at];
	}

	@Override
	public int getTo(int at) {
		return data.tos[at];
	}
	
	/**
	 * Uses the length of the froms array, not a count of addData calls.
	 */
	@Override
	public int getNbrElements() {
		return data.froms.length;
	}
	
	@Override
	public int getTo() {
		return data.tos[getNbrElements() - 1];
	}
	
	
	@Override
	public ISplittable getSubset(final int from, final int to) {
		// Finds the index range of elements whose from lies in [from, to); for example froms
		// 10,20,30,40 with range 15..35 give indices 1 and 3, so two elements are copied.
		int[] indices = AbstractCacheableDataUnit.getSplittableIndices(this, from, to);
		int startIndex = indices[0];
		int endIndex = indices[1];
		int size  = endIndex - startIndex;
		
		FeaturePrimitiveDataUnit result = new FeaturePrimitiveDataUnit(size);
		for (int i=startIndex; i<endIndex; i++) {
			result.addData(data.froms[i], data.tos[i]);
		}
		return result;
	}
}
