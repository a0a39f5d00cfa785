package ch.braridor.viewer.data.component.track.dataunit;

import java.io.Serializable;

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
}
