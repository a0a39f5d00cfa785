package ch.braridor.viewer.gui.tracks;

import ch.braridor.viewer.gui.reporting.WrapperSlices;

/**
 * Slicer interface giving access to the selected slices.
 */
public interface ISlicer {

	/**
	 * @return the slices that are selected.
	 */
	public WrapperSlices getSlices();
	
}
