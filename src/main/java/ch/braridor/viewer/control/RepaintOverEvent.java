/*
 * Event whose only content is its JPanel source, sent to RepaintOverEventListener instances.
 */
package ch.braridor.viewer.control;

import java.util.EventObject;

import javax.swing.JPanel;

public class RepaintOverEvent extends EventObject {

	private static final long serialVersionUID = -6079042514907873922L;

	public RepaintOverEvent(JPanel source) {
		super(source);
	}

}
