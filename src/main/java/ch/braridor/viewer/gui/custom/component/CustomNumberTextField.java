package ch.braridor.viewer.gui.custom.component;

import javax.swing.SwingConstants;

/**
 * Customised text field with a number of character limited to <tt>maxCharacters</tt> digits and a trailing alignment of the text
 *
 */
public class CustomNumberTextField extends CustomTextField {

	/**
	 * UID, use during the (de)serialization process
	 */
	private static final long serialVersionUID = -550517013566346400L;

	/**
	 * Number of characters allowed for a number
	 */
	public static final int maxCharacters = 9;

	/**
	 * Creates a number text field with trailing alignment and a character limit of <tt>maxCharacters</tt>
	 */
	public CustomNumberTextField() {
		// The superclass applies the 9-character limit, so "123456789" is accepted and a tenth
		// digit is refused.
		super(maxCharacters);
		setHorizontalAlignment(SwingConstants.TRAILING);
	}

	/**
	 * Creates a number text field with trailing alignment, a predefined number of columns and a character limit of <tt>maxCharacters</tt>
	 * @param columns width of the text field
	 */
	public CustomNumberTextField(final int columns) {
		// this() applies the limit and the alignment. The column count only sets the display
		// width; it does not change the limit.
		this();
		setColumns(columns);
	}

}
