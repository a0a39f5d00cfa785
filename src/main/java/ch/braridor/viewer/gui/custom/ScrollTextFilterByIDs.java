package ch.braridor.viewer.gui.custom;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A scroll pane that wraps a text area presenting instructions about the input
 */
public class ScrollTextFilterByIDs extends JScrollPane {

	private static final long serialVersionUID = 2356650587490007818L;

	private final String toolTip = "A list of IDs, one per line";
	private final JTextArea text;

	public ScrollTextFilterByIDs(int rows, int columns) {

		text = new JTextArea(rows, columns);
		text.setToolTipText(toolTip);

		// add the textArea
		setViewportView(text);

	}

	/**
	 * Callers read the IDs from this area; the tooltip asks for one ID per line.
	 */
	public JTextArea getTextArea() {
		return text;
	}

}
