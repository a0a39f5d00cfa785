package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.data.format.FormatManager;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.utils.cyclix.CyclixURLLoader;

import javax.swing.JComboBox;

/**
 * Custom combo-box that displays the categories for public use defined in
 * {@link FormatManager#getCategories()}
 * 
 */
public class ComboFileCategory extends JComboBox<String> {

	private static final long serialVersionUID = 5696585073811500170L;

	/**
	 * The descriptor category is appended last, and only if CyclixURLLoader.hasDescriptor is set
	 * when the combo is built. A later change is not reflected.
	 */
	public ComboFileCategory() {
		// Only categories flagged for public use are listed, in the order FormatManager returns
		// them.
		for (EnumFileCategory category : FormatManager.getCategories())
			if (category.isPublicUse())
				addItem(category.getName());
		
		// Add descriptor category if a descriptor is available
		if (CyclixURLLoader.hasDescriptor)
			addItem(EnumFileCategory.DESCRIPTOR.getName());
	}
}
