/*
 * Event whose only content is its JPanel source, sent to RepaintStartEventListener instances.
 */
package ch.braridor.viewer.control;

import java.util.EventObject;

import javax.swing.JPanel;

public class RepaintStartEvent extends EventObject {
	private static final long serialVersionUID = 3408033219973074729L;

	public RepaintStartEvent(JPanel source) {
		super(source);
	}


}
