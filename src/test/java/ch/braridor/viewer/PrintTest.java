/*
 * Runs the print action, answers its print-or-save question with Save, and picks png and zoom 2 in
 * DialogSaveAs. It then approves the file chooser and checks that the written image is twice as
 * wide as the chromosome and tracks panel. Each dialog is found by polling all showing windows,
 * since the action runs later on the event thread.
 */
package ch.braridor.viewer;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.printas.DialogSaveAs;

/** File > Print, answered with Save: the display written as an image in the chosen format and zoom. */
public class PrintTest {

	@Test
	public void displayIsSavedAsImageInChosenFormatAndZoom() throws Exception {
		GUIBuilder desktop = TestApp.human();
		File file = new File("target/display-test.png").getAbsoluteFile();
		// A file left from an earlier run could otherwise be read and pass the check without any
		// save.
		file.delete();
		SwingUtilities.invokeLater(() -> ActionFactory.getManager().getActionPrintAs().actionPerformed(null));
		TestApp.waitFor(() -> TestApp.onEdt(() -> {
			for (Window window : Window.getWindows()) {
				JOptionPane pane = window.isShowing() ? TestApp.find(window, JOptionPane.class) : null;
				if (pane != null && String.valueOf(pane.getMessage()).contains("print or save")) {
					// Setting the pane's value to "Save" picks that option as if its button were
					// pressed.
					pane.setValue("Save");
					return true;
				}
			}
			return false;
		}), 10000);
		TestApp.waitFor(() -> TestApp.onEdt(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof DialogSaveAs && window.isShowing()) {
					DialogSaveAs dialog = (DialogSaveAs) window;
					dialog.getComboFormats().setSelectedItem("png");
					dialog.getSpinner().setValue(2);
					// OK is posted later, so this polling callable returns instead of blocking
					// inside the save handler.
					SwingUtilities.invokeLater(dialog.getButtonOK()::doClick);
					return true;
				}
			}
			return false;
		}), 10000);
		SessionTest.answerChooser(file);
		TestApp.closeMessage("Image saved", 10000);

		BufferedImage image = ImageIO.read(file);
		// Zoom 2 must double the width: a panel 800 px wide gives an image 1600 px wide.
		assertEquals(2 * TestApp.onEdt(() -> desktop.getPanelChromosomeAndTracks().getWidth()), image.getWidth());
	}
}
