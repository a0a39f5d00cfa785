package ch.braridor.viewer.gui.custom.component;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

/**
 * Custom text area with line wrapping at word boundary
 *
 */
public class CustomTextArea extends JTextArea {

	/**
	 * UID, use during the (de)serialization process
	 */
	private static final long serialVersionUID = 7735723103561243361L;
	
	/**
	 * Carriage return
	 */
	public static final String newLine = "\n";

	/**
	 * Creates a custom text area without border
	 */
	public CustomTextArea() {
		init(false);
	}
	
	/**
	 * Creates a custom text area with or without borders
	 * @param withBorder boolean variable whether the custom text area should display borders or not
	 */
	public CustomTextArea(final boolean withBorder) {
		init(withBorder);
	}

	/**
	 * Creates default text area without border
	 * @param text input text to display
	 */
	public CustomTextArea(final String text) {
		super(text);
		init(false);
	}

	/**
	 * Creates a custom text area with specific width and height, with line wrapping at word boundary
	 * @param rows height of this text area (size of the text area)
	 * @param cols width of this text area (size of the text area)
	 */
	public CustomTextArea(final int rows, final int cols) {
		super(rows, cols);
		init(false);
	}

	/**
	 * Initializes this custom text area, enables line wrapping at word boundary
	 * @param withBorder if <code>true</code> then adds an empty border to this text area
	 */
	private final void init(final boolean withBorder) {
		// Word-boundary wrapping only takes effect because line wrapping is also enabled.
		setWrapStyleWord(true);
		setLineWrap(true);
		// The empty border adds 5 pixels on the left and right only.
		if (withBorder)
			setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
	}

	/**
	 * Adds line to this text area, following the last line.
	 * @param line line to be added
	 */
	public void addLine(final String line) {
		// No separator is added before the first line: "" followed by "a" gives "a", then "a\nb".
		// The whole text is replaced on every call.
		String previous = getText();
		if (!previous.equals(""))
			previous += newLine;
		setText(previous + line);
	}
	
}
