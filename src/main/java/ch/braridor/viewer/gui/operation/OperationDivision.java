/*
 * Single-value operation that divides each score of a data unit by the entered value, refusing
 * zero as the divisor.
 */
package ch.braridor.viewer.gui.operation;

import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableScoreDataUnit;

public class OperationDivision extends AbstractSimpleOperation{

	private static final long serialVersionUID = -2551746115280878005L;

	public OperationDivision(String description) {
		super(description);
	}

	public OperationDivision() {
		this("Division");
	}
	
	@Override
	protected void applyOperation(AbstractCacheableScoreDataUnit data,
			int i, int from, int to, float score) {
		data.setScore(i, score/getValue());
	}
	
	@Override
	public void setValue(float value) throws IllegalArgumentException{
		// Both userInput and direct calls set the divisor through this check. A rejected zero
		// throws and keeps the previous value.
		if(value == 0f){
			throw new IllegalArgumentException("Error, cannot divide by 0");
		}
		super.setValue(value);
	}

}
