/*
 * Numbers a region's views from 1 upward, starting with a single view; entries are only added or
 * removed at the end, which keeps them consecutive.
 */
package ch.braridor.viewer.gui.custom;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Displays views within a region
 * 
 *
 */
public class ComboViews extends JComboBox<Integer> {

	private static final long serialVersionUID = 4107918224801586208L;
	
	private DefaultComboBoxModel<Integer> model = new DefaultComboBoxModel<Integer>(
			new Integer[] {Integer.valueOf(1)});
	
	public ComboViews() {
		setModel(model);
	}
	
	public void addView() {
		// The new number is the size plus one: entries 1, 2 get 3.
		model.addElement(model.getSize()+1);
	}
	
	public void removeView() {
		model.removeElementAt(model.getSize()-1);
	}
	
	public void focusView(int index) {
		setSelectedIndex(index);
	}
}
