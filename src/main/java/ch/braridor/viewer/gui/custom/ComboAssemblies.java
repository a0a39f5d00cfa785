package ch.braridor.viewer.gui.custom;

import javax.swing.JComboBox;

/**
 * Custom combo-box that has a default constructor with argument and that display (and support updating of) array of Assemblies
 * 
 */
public class ComboAssemblies extends JComboBox<String> {

	private static final long serialVersionUID = 1645498396939268883L;

	/**
	 * @param assemblies String array to set in the combo-box
	 */
	public ComboAssemblies(String[] assemblies) {
		super(assemblies);
	}

	/**
	 * Clears the combo-box list and then fills it up with the given values.
	 * 
	 * @param assemblies  updated String array
	 */
	public void setAssemblies(String[] assemblies){
		// Clearing first makes the array fully replace the old items instead of appending to them.
		// An empty array leaves the combo empty.
		removeAllItems();
		for (String assembly : assemblies)
			addItem(assembly);
	}
}
