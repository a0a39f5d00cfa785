package ch.braridor.viewer;

import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.shutdown.ActionExit;

/** The window's close button asks first (File > Exit asks the same); the exit itself is not run here. */
public class ExitTest {

	@Test
	public void closingTheWindowAsksAndNotConfirmingKeepsItOpen() throws Exception {
		TestApp.start();
		SwingUtilities.invokeLater(() -> GUIBuilder.getFrame().dispatchEvent(new WindowEvent(GUIBuilder.getFrame(), WindowEvent.WINDOW_CLOSING)));
		TestApp.closeMessage(ActionExit.message, 10000);
		assertTrue(TestApp.onEdt(() -> GUIBuilder.getFrame().isShowing()));
	}
}
