package ch.braridor.viewer.gui.operation;

/**
 * Normalization of a data unit
 *
 */
public class OperationNormalization extends OperationDivision {
    private static final long serialVersionUID = 8764077882779316331L;

    /**
     * Division with a fixed divisor of 1.0 set here. userInput returns -1, so no value is asked
     * from the user.
     */
    public OperationNormalization() {
        super("Normalization");
        setValue(1.0f);
    }

    @Override
    public Object userInput() {
        // we use -1 to be able to recognize
        // it means that this operation has no user input
        return -1;
    }
}
