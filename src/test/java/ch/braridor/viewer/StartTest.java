/*
 * Starts the program and checks that the main frame shows its seven menus in a fixed order, that
 * the left panel's first three tabs are titled Filter, History and Bookmarks, and that a
 * chromosome panel exists. The menu titles are read on the event thread.
 */
package ch.braridor.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

import org.junit.Test;

import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.usercontrol.PanelGeneralControl;

public class StartTest {

	@Test
	public void mainWindowHasItsMenusAndPanels() throws Exception {
		GUIBuilder desktop = TestApp.start();
		JFrame frame = GUIBuilder.getFrame();
		assertTrue(frame.isShowing());
		List<String> menus = TestApp.onEdt(() -> {
			List<String> names = new ArrayList<String>();
			JMenuBar bar = frame.getJMenuBar();
			for (int i = 0; i < bar.getMenuCount(); i++)
				names.add(bar.getMenu(i).getText());
			return names;
		});
		// List equality checks both the names and their order; any added, missing or moved menu
		// fails the test.
		assertEquals(List.of("File", "Tracks", "Views", "Genes", "DNA", "Settings", "Help"), menus);
		PanelGeneralControl left = desktop.getPanelUserChoices();
		JTabbedPane tabs = left.getPanelTabFilters();
		assertEquals("Filter", tabs.getTitleAt(0));
		assertEquals("History", tabs.getTitleAt(1));
		assertEquals("Bookmarks", tabs.getTitleAt(2));
		assertNotNull(desktop.getPanelChromosomes());
	}
}
