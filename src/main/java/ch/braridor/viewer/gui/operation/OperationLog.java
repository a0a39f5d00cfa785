package ch.braridor.viewer.gui.operation;

import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableScoreDataUnit;

/**
 * Logarithmic transformation
 *
 */
public class OperationLog extends AbstractSimpleOperation {
    private static final long serialVersionUID = 3132087227150323641L;

    public OperationLog() {
        super("Log transformation (signum(x) * (ln(abs(x))))");  // we include the sign signum(x) * ... to keep the sign of the data
    }

    /**
     * A score of exactly 0 is written as 0, since ln(0) is negative infinity. Other scores get ln
     * of their magnitude with the sign put back, e.g. -e² becomes -2.
     */
    protected void applyOperation(AbstractCacheableScoreDataUnit dataUnit, int index, int from, int to, float score) {
        //calculate logarithm of score
        float absScore = Math.abs(score);
        float finalscore = 0;

        if (Float.compare(absScore, 0.0f) != 0) {
            finalscore = Math.signum(score) * (float)Math.log(absScore);  // we include the sign signum(x) * ...
       }

        dataUnit.setScore(index, finalscore);
    }

    @Override
    public Object userInput() {
        // we use -1 to be able to recognize
        // it means that this operation has no user input
        return -1;
    }
}
