/*
 * Combo of NOTHING followed by the given group IDs, in set iteration or array order.
 */
package ch.braridor.viewer.gui.operation;

import java.util.Set;

class ComboGroup extends AbstractCombo {

	private static final long serialVersionUID = 3408653338463720313L;

	ComboGroup(Set<String> groupIDs) {
		for (String groupID : groupIDs) {
			addItem(groupID);
		}
	}
	
	ComboGroup(String[] groupIDs) {
		for (String groupID : groupIDs) {
			addItem(groupID);
		}
	}

}
