package ch.braridor.viewer.gui.custom.component;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Custom text field for limited character number
 *
 */
public class CustomTextField extends JTextField {

	/**
	 * UID, use during the (de)serialization process
	 */
	private static final long serialVersionUID = -3897726223640056675L;

	/**
	 * Text field model that only allowed <tt>maxCharacters</tt> characters
	 *
	 */
	private class CustomModel extends PlainDocument {

		/**
		 * UID, use during the (de)serialization process
		 */
		private static final long serialVersionUID = 8704389474559591032L;

		/**
		 * The view is read at insert time, so the model sees maxCharacters even though it is
		 * created during the JTextField constructor, before that field is assigned.
		 */
		private CustomTextField view;

		public CustomModel(final CustomTextField view) {
			super();
			this.view = view;
		}

		@Override
		public void insertString(final int offs, final String str, final AttributeSet a) throws BadLocationException {
			// The whole inserted string is checked against the limit. With a limit of 9 and 7
			// characters present, pasting 3 characters is rejected entirely with a beep rather
			// than truncated. A replacement removes the selection before inserting.
			if (view.getText().length() + str.length() <= view.getMaxCharacters())
				super.insertString(offs, str, a);
			else
				Toolkit.getDefaultToolkit().beep();
		}

	}

	/**
	 * Number of characters allowed
	 */
	private final int maxCharacters;

	/**
	 * Creates a text field with a limit of characters
	 * @param maxCharacters number of characters allowed
	 */
	public CustomTextField(final int maxCharacters) {
		super();
		this.maxCharacters = maxCharacters;
	}

	/**
	 * Creates a text field with specified number of character allowed, and the row space for the entry
	 * @param columns size of the text field
	 * @param maxCharacters number of characters allowed
	 */
	public CustomTextField(final int columns, final int maxCharacters) {
		super(columns);
		this.maxCharacters = maxCharacters;
	}

	@Override
	protected Document createDefaultModel() {
		// JTextField calls this from its own constructor, which is why the model holds the view
		// rather than a copy of the limit.
		return new CustomModel(this);
	}

	/**
	 * Gets the maximal number of character allowed
	 * @return <tt>int</tt> maximal number of character allowed with an insertion
	 */
	public int getMaxCharacters() {
		return maxCharacters;
	}

}
