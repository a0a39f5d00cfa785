package ch.braridor.viewer.gui.custom.component;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * Customised list with a contiguous selection check and a custom cell renderer
 *
 */
public class CustomList extends JList {

	/**
	 * UID, use during the (de)serialization process
	 */
	private static final long serialVersionUID = 6847419316791668206L;

	/**
	 * Creates a list with a default model with a custom cell renderer
	 */
	public CustomList() {
		init();
	}

	/**
	 * Creates a list with a defined model and custom cell renderer
	 * @param model model containing elements for the list
	 */
	public CustomList(final DefaultListModel model) {
		super(model);
		init();
	}

	/**
	 * Initializes this component, sets its cell renderer
	 */
	private void init() {
		setCellRenderer(new CustomCellRenderer());
	}

	/**
	 * Checks whether elements selected are contiguous or not
	 * @return <tt>true</tt> if group of tracks selected is contiguous, <tt>false</tt> otherwise
	 */
	public boolean isSelectionContiguous() {
		// The indices come in ascending order, so each one must be exactly one more than the
		// previous. For example {2, 3, 4} is contiguous and {2, 4} is not. A single index counts
		// as contiguous; an empty selection does not.
		final int[] selection = getSelectedIndices();
		final int selectionLength = selection.length;
		if (selectionLength > 0) {
			int previous = selection[0];
			for (int i = 1; i < selectionLength; i++) {
				final int current = selection[i];
				if (current != previous + 1)
					return false;
				previous = current;
			}
			return true;
		}
		return false;
	}

}
