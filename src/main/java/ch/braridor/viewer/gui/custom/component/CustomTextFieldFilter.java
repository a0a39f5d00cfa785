package ch.braridor.viewer.gui.custom.component;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Custom text field for filtering all items displayed in the view
 *
 */
public abstract class CustomTextFieldFilter extends JTextField {

	/**
	 * UID, use during the (de)serialization process
	 */
	private static final long serialVersionUID = 5341490245667644648L;

	/**
	 * Creates a custom text field showing the tool tip as initial text and a document listener that calls the {@link #filter()} method
	 * @param tooltip initial text and tool tip of this field
	 */
	public CustomTextFieldFilter(final String tooltip) {
		// The tool tip text doubles as placeholder text until the field first gains focus.
		super(tooltip);
		setText(tooltip);
		setToolTipText(tooltip);
		addFocusListener(new FocusListener() {
			@Override
			public void focusLost(final FocusEvent e) {}

			@Override
			public void focusGained(final FocusEvent e) {
				// The placeholder is cleared only if the text is still unchanged. Clearing it
				// fires removeUpdate, which filters with empty text.
				if (getToolTipText().equals(getText()))
					setText("");
			}
		});
		// The listener is added after the initial text is set, so construction never calls
		// filter() while subclass fields are still unassigned.
		getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(final DocumentEvent e) { filter(); }
			@Override
			public void insertUpdate(final DocumentEvent e) { filter(); }
			@Override
			public void changedUpdate(final DocumentEvent e) { filter(); }
		});
	}

	/**
	 * Filters the items according to the text of this field
	 */
	public abstract void filter();

}
