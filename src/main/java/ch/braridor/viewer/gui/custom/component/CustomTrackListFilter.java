package ch.braridor.viewer.gui.custom.component;

import ch.braridor.viewer.control.TrackPropertyModifiedObserver;
import ch.braridor.viewer.enums.EnumTrackProperty;
import ch.braridor.viewer.gui.tracks.AbstractTrack;

import javax.swing.ListModel;

/**
 * Custom tracks list filter that enables a simple filtering of the content displayed in a list
 *
 */
public class CustomTrackListFilter extends CustomTextFieldFilter {

	/**
	 * UID, use during the (de)serialization process
	 */
	private static final long serialVersionUID = 864135319059685960L;

	/**
	 * List model to filter
	 */
	private final ListModel<AbstractTrack> model;

	/**
	 * Creates a track list filter and set it to the specified list model
	 * @param model list model to filter
	 */
	public CustomTrackListFilter(final ListModel<AbstractTrack> model) {
		super("Filter list content");
		this.model = model;
	}

	@Override
	public void filter() {
		AbstractTrack track;
		// This is a case-insensitive substring match on toString(). Empty text matches every
		// track, because indexOf("") is 0, so clearing the field unhides everything.
		final String filterText = getText().toLowerCase();
		for (int i = 0; i < model.getSize(); i++) {
			track = model.getElementAt(i);
			if (track.toString().toLowerCase().indexOf(filterText) == -1)
				track.setHidden(true);
			else
				track.setHidden(false);
		}
		// A single notification is sent after all tracks are updated, not one per track.
		TrackPropertyModifiedObserver.getObserver().fireTrackPropertyModified(this, EnumTrackProperty.VISIBILITY, null);
	}

}
