package ch.braridor.viewer.control;

import java.util.EventObject;

/**
 * Event fired when the mouse control mode is switched
 *
 */
public class MouseControlSwitchedEvent extends EventObject {

	private static final long serialVersionUID = 1649857363110528111L;
	/**
	 * Only the new mode is carried; listeners cannot see the previous one.
	 */
	private final boolean scrolling;

	public MouseControlSwitchedEvent(Object source, boolean scrolling) {
		super(source);
		this.scrolling = scrolling;
	}

	public boolean isScrolling() {
		return scrolling;
	}

}
