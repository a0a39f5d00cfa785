package ch.braridor.viewer;

import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.Action;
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
		DialogFAQ faq = open(ActionFactory.getManager().getActionFAQ(), DialogFAQ.class);
		// the page loads in the background; without it the dialog shows an error text instead
		TestApp.waitFor(() -> TestApp.onEdt(() -> TestApp.find(faq, JTextPane.class).getText().contains("Save session")), 10000);
		TestApp.onEdt(() -> { faq.close(); return null; });

		DialogAbout about = open(ActionFactory.getManager().getActionAbout(), DialogAbout.class);
		assertTrue(TestApp.onEdt(() -> TestApp.find(about, JTextArea.class).getText().contains("version")));
		TestApp.onEdt(() -> { about.close(); return null; });
	}

	private static <W extends Window> W open(Action action, Class<W> type) throws Exception {
		SwingUtilities.invokeLater(() -> action.actionPerformed(null));
		Object[] found = new Object[1];
		TestApp.waitFor(() -> TestApp.onEdt(() -> {
			for (Window window : Window.getWindows())
				if (type.isInstance(window) && window.isShowing())
					found[0] = window;
			return found[0] != null;
		}), 10000);
		return type.cast(found[0]);
	}
}
