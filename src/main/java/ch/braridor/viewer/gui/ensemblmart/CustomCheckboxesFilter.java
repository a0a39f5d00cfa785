/*
 * Filters a panel's checkboxes by the typed text. A checkbox whose label contains the text,
 * ignoring case, is put in the panel, and every other checkbox is taken out.
 */
package ch.braridor.viewer.gui.ensemblmart;

import ch.braridor.viewer.gui.custom.component.CustomTextFieldFilter;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CustomCheckboxesFilter extends CustomTextFieldFilter {

	private static final long serialVersionUID = 4355925879696905334L;

	private final JPanel panel;
	private final List<JCheckBox> checkboxes;

	public CustomCheckboxesFilter(JPanel panel, List<JCheckBox> checkboxes) {
		super("Filter checkboxes");
		this.panel = panel;
		this.checkboxes = checkboxes;

	}

	@Override
	public void filter() {
		String filterText = getText().toLowerCase();
		for (JCheckBox checkBox : checkboxes) {
			String checkBoxText = checkBox.getText().toLowerCase();
			// An empty filter text matches every label, so all checkboxes are shown.
			if (checkBoxText.indexOf(filterText) != -1) {
				// Swing re-adds a checkbox that is already present at the end, so the shown
				// checkboxes follow the order of the list.
				panel.add(checkBox);
			} else {
				panel.remove(checkBox);
			}
		}

		panel.revalidate();
	}
}
