package ch.braridor.viewer.gui.operation;

import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableScoreDataUnit;
import ch.braridor.viewer.gui.GUIBuilder;

import javax.swing.JOptionPane;

/**
 * Abstract simple operation for all single value operations
 * 
 */
public abstract class AbstractSimpleOperation extends AbstractOperation {

	private static final long serialVersionUID = 4715996729502873835L;

	private float value;

	public AbstractSimpleOperation(String description) {
		super(description);
		// Stays 0 until userInput or setValue stores another value.
		value = 0f;
	}

	/**
	 * Applies the operation to every element of the data unit in place
	 * 
	 * @param dataUnit
	 * @return the modified data unit
	 */
	@Override
	public AbstractCacheableScoreDataUnit doOperation(
			AbstractCacheableScoreDataUnit dataUnit) {
		// Scores are changed in place. The unit's min and max are recomputed afterwards, so its
		// range matches the new scores.
		int from = 0;
		int to = 0;
		float score = 0;
		for (int i = 0, max = dataUnit.getNbrElements(); i < max; i++) {
			from = dataUnit.getFrom(i);
			to = dataUnit.getTo(i);
			score = dataUnit.getScore(i);
			applyOperation(dataUnit, i, from, to, score);
		}
		// This must run after the loop, or the range would reflect the old scores.
		float[] minMax = dataUnit.getMinAndMax();
		dataUnit.setMin(minMax[0]);
		dataUnit.setMax(minMax[1]);
		return dataUnit;
	}

	/**
	 * Operation to perform
	 * 
	 * @param dataUnit
	 * @param i
	 * @param from
	 * @param to
	 * @param score
	 */
	protected abstract void applyOperation(AbstractCacheableScoreDataUnit dataUnit,
			int i, int from, int to, float score);

	/**
	 * Allow to get the value from the user
	 * @return the entered text, or null if cancelled
	 */
	@Override
	public Object userInput() {
		// Returns the raw text, so callers can tell a cancel (null) from an entry. Non-numeric
		// text makes parseFloat throw before setValue runs, which leaves the stored value
		// unchanged.
		String value = null;
		float result = 0f;
		value = JOptionPane.showInputDialog(GUIBuilder.getFrame(),
				new StringBuilder("Please enter value used in operation "
						+ this.getDescription()).toString());
		if (value != null) {
			result = Float.parseFloat(value);
			setValue(result);
		}
		return value;
	}

	protected float getValue() {
		return value;
	}

	protected void setValue(float value) {
		this.value = value;
	}

}
