/*
 * String list model filled in array order; the private no-argument constructor forces every
 * instance to come from an array.
 */
package ch.braridor.viewer.gui.operation;

import javax.swing.DefaultListModel;

class CustomListModel extends DefaultListModel<String> {

	private static final long serialVersionUID = 3651670286765983022L;

	private CustomListModel() {
		super();
	}

	CustomListModel(String[] elements) {
		this();
		for (String element : elements) {
			addElement(element);
		}
	}

}
