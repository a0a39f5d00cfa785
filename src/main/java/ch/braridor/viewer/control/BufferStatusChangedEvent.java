package ch.braridor.viewer.control;

import java.util.EventObject;

/**
 * Model for a BufferStatusChangedEvent. Use when the using quick view or
 * highlight changed
 * 
 */
public class BufferStatusChangedEvent extends EventObject {

	private static final long serialVersionUID = -3025898935954849772L;

	/**
	 * Both flags are immutable once the event has been built.
	 */
	private final boolean useBuffer;
	private final boolean useHighlight;

	public BufferStatusChangedEvent(Object source, boolean useBuffer, boolean useHighlight) {
		super(source);
		this.useBuffer = useBuffer;
		this.useHighlight = useHighlight;
	}

	public boolean isUseBuffer() {
		return useBuffer;
	}

	public boolean isUseHighlight() {
		return useHighlight;
	}
}
