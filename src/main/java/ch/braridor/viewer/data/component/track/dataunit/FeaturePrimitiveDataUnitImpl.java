package ch.braridor.viewer.data.component.track.dataunit;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The arrays behind a FeaturePrimitiveDataUnit; fillingStatus is the number of elements added.
 */
class FeaturePrimitiveDataUnitImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	final int[] froms;
	final int[] tos;
	int fillingStatus;

	FeaturePrimitiveDataUnitImpl(int nbrElements) {
		froms = new int[nbrElements];
		tos = new int[nbrElements];
	}

	void addData(int from, int to) {
		froms[fillingStatus] = from;
		tos[fillingStatus] = to;
		fillingStatus++;
	}

	@Override
	public int hashCode() {
		return 31 * Arrays.hashCode(froms) + Arrays.hashCode(tos);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		FeaturePrimitiveDataUnitImpl other = (FeaturePrimitiveDataUnitImpl) obj;
		return Arrays.equals(froms, other.froms) && Arrays.equals(tos, other.tos);
	}
}
