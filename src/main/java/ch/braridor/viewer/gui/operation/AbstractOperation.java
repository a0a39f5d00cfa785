package ch.braridor.viewer.gui.operation;

import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableScoreDataUnit;

import java.io.Serializable;

/**
 * An operation applied to the scores of a track, switched on and off in the properties table.
 */
public abstract class AbstractOperation implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String description;
	private boolean enabled;

	public AbstractOperation(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public abstract AbstractCacheableScoreDataUnit doOperation(AbstractCacheableScoreDataUnit dataUnit);

	public abstract Object userInput();
}
