package ch.braridor.viewer;

import static org.junit.Assert.assertTrue;

import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.gui.custom.DialogAbout;
import ch.braridor.viewer.gui.custom.DialogFAQ;

/** Help > FAQ shows the help page; Help > About shows the version. */
public class HelpTest {

	@Test
	public void faqShowsTheHelpPageAndAboutTheVersion() throws Exception {
		TestApp.start();
		SwingUtilities.invokeLater(() -> ActionFactory.getManager().getActionFAQ().actionPerformed(null));
		DialogFAQ faq = TestApp.showing(DialogFAQ.class, 10000);
		// the page loads in the background; without it the dialog shows an error text instead
		TestApp.waitFor(() -> TestApp.onEdt(() -> TestApp.find(faq, JTextPane.class).getText().contains("Save session")), 10000);
		TestApp.onEdt(() -> { faq.close(); return null; });

		SwingUtilities.invokeLater(() -> ActionFactory.getManager().getActionAbout().actionPerformed(null));
		DialogAbout about = TestApp.showing(DialogAbout.class, 10000);
		assertTrue(TestApp.onEdt(() -> TestApp.find(about, JTextArea.class).getText().contains("version")));
		TestApp.onEdt(() -> { about.close(); return null; });
	}
}
