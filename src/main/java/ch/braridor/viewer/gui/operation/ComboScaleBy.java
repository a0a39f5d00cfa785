/*
 * Combo of NOTHING followed by every EnumScaleMode value. It preselects the scale mode only when
 * all the given tracks share it.
 */
package ch.braridor.viewer.gui.operation;

import ch.braridor.viewer.enums.EnumScaleMode;
import ch.braridor.viewer.gui.tracks.IScoreConfigurable;

import java.util.List;

class ComboScaleBy extends AbstractCombo {

	private static final long serialVersionUID = 1294240156412155206L;

	ComboScaleBy() {
		for (EnumScaleMode mode : EnumScaleMode.values()) {
			addItem(mode);
		}
	}

	ComboScaleBy(List<IScoreConfigurable> tracks) {
		this();
		if (tracks == null || tracks.isEmpty()) {
			return;
		}
		// Each track's mode is compared with the first one's. Any difference clears the candidate,
		// so mixed modes keep the first item, NOTHING, selected.
		EnumScaleMode scaleMode = tracks.get(0).getScaleMode();
		for (int i = 1; i < tracks.size(); i++) {
			if (!scaleMode.equals(tracks.get(i).getScaleMode())) {
				scaleMode = null;
				break;
			}
		}
		if (scaleMode != null) {
			setSelectedItem(scaleMode);
		}
	}
}
