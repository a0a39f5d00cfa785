/*
 * Drives the running viewer through its own Swing components to check browsing, several views, the
 * history and the bookmarks. Each test takes the desktop from TestApp.human and does its GUI work
 * inside TestApp.onEdt, so that components are touched on the event thread. A click that opens a
 * dialog or a file chooser is queued with SwingUtilities.invokeLater, so this thread can then wait
 * for that window and answer it. The helpers read a view's window from the first track, fire
 * selections through ChromosomeSelectionObserver and dispatch synthetic mouse events straight to
 * components.
 */
package ch.braridor.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ch.braridor.viewer.control.BookmarkEventObserver;
import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.control.TrackAddedObserver;
import ch.braridor.viewer.control.TrackEventWrapper;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.Locations;
import ch.braridor.viewer.enums.EnumBookmarkModification;
import ch.braridor.viewer.enums.EnumTrackLocation;
import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.actions.manager.ActionManager;
import ch.braridor.viewer.gui.browser.DialogGoTo;
import ch.braridor.viewer.gui.browser.PanelBrowser;
import ch.braridor.viewer.gui.browser.ToolbarViews;
import ch.braridor.viewer.gui.custom.CustomErrorDialog;
import ch.braridor.viewer.gui.custom.component.CustomTableFilter;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.ChromosomeTrack;
import ch.braridor.viewer.gui.tracks.ITrackView;
import ch.braridor.viewer.gui.tracks.PanelChromosomesPainter;
import ch.braridor.viewer.gui.tracks.TrackView;
import ch.braridor.viewer.gui.usercontrol.PanelBookmark;
import ch.braridor.viewer.gui.usercontrol.PanelHistory;

/** Browsing (overview, chromosome track, browser strip), views, history and bookmarks, driven as the GUI drives them. */
public class BrowsingTest {

	@Test
	public void overviewChromosomeTrackAndBrowserStripMoveTheWindow() throws Exception {
		GUIBuilder desktop = TestApp.human();
		// Read once up front; it is the expected end of every whole-chromosome window of
		// chromosome 2 below.
		int length2 = DataFactory.getChromosomes().getChromosome("2").getLength();
		TestApp.onEdt(() -> {
			// a click on the bar of chromosome 2 in the overview
			PanelChromosomesPainter painter = TestApp.find(desktop.getPanelChromosomes(), PanelChromosomesPainter.class);
			Rectangle bar = desktop.getPanelChromosomes().getRectangle("2");
			// Clicks the centre of chromosome 2's bar, which must select it and show it from 0 to
			// its full length.
			mouse(painter, MouseEvent.MOUSE_CLICKED, bar.x + bar.width / 2, bar.y + bar.height / 2, 1);
			assertEquals("2", desktop.getPanelChromosomes().getCurrentChromosomeID());
			assertWindow("2", 0, length2, 0);

			// a rubber band on the chromosome track; X11 reports the release that ends a drag with 0 clicks
			TrackView chromosome = chromosomeView(0);
			// The expected bounds come from the view's own pixel conversion, so the check holds
			// whatever scale the view has.
			int from = chromosome.pixel2Position(100), to = chromosome.pixel2Position(200);
			mouse(chromosome, MouseEvent.MOUSE_PRESSED, 100, 30, 1);
			mouse(chromosome, MouseEvent.MOUSE_DRAGGED, 200, 30, 1);
			mouse(chromosome, MouseEvent.MOUSE_RELEASED, 200, 30, 0);
			assertWindow("2", from, to, 0);

			// the browser strip: zoom in by 2, scroll right by 100 nt, zoom out, whole chromosome
			PanelBrowser strip = TestApp.all(GUIBuilder.getFrame(), PanelBrowser.class).get(0);
			// Zooming in by 2 keeps the centre and halves the width, and half is a quarter of the
			// old width: from 1000 and to 3000 give centre 2000 and half 500, so the new window is
			// 1500-2500.
			int center = (from + to) / 2, half = (to - from) / 4;
			strip.getButtonZoomIn().doClick();
			assertWindow("2", center - half, center + half, 0);
			strip.getButtonGoRight().doClick();
			// Going right shifts both ends by 100 bases.
			assertWindow("2", center - half + 100, center + half + 100, 0);
			strip.getButtonZoomOut().doClick();
			// Zooming out doubles the width of 2 * half back to 4 * half; only the width is
			// checked, within 10 bases.
			assertEquals(4 * half, window(0).getTo() - window(0).getFrom(), 10);
			strip.getButtonZoomChromosome().doClick();
			assertWindow("2", 0, length2, 0);
			return null;
		});

		// Enter coordinates: the dialog moves the window, wrong values give its error message
		PanelBrowser strip = TestApp.all(GUIBuilder.getFrame(), PanelBrowser.class).get(0);
		// The click is queued so that this thread is free to wait up to 10 s for the dialog with
		// TestApp.showing.
		SwingUtilities.invokeLater(strip.getButtonCoordinates()::doClick);
		DialogGoTo dialog = TestApp.showing(DialogGoTo.class, 10000);
		TestApp.onEdt(() -> {
			List<JTextField> fields = TestApp.all(dialog, JTextField.class);
			// The first field takes the start and the second the end.
			fields.get(0).setText("1210001");
			fields.get(1).setText("1230000");
			TestApp.button(dialog, "Go to").doClick();
			assertWindow("1", 1210001, 1230000, 0);
			// A start after the end of 1230000 makes the next Go to fail with the error message.
			fields.get(0).setText("1240000");
			return null;
		});
		// Queued again, because the error message is waited for and closed from this thread.
		SwingUtilities.invokeLater(TestApp.button(dialog, "Go to")::doClick);
		TestApp.closeMessage("Error, incorrect position values", 10000);
		TestApp.onEdt(() -> {
			dialog.dispose();
			// The rejected values leave the window where the valid ones put it.
			assertWindow("1", 1210001, 1230000, 0);
			return null;
		});

		// the Internet popup: its items open their link for the current window (the browser host is absent here)
		TestApp.onEdt(() -> {
			// Pressing the Web button opens its popup, which is then the first element of the menu
			// selection path.
			mouse(strip.getButtonWeb(), MouseEvent.MOUSE_PRESSED, 5, 5, 1);
			JPopupMenu links = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			// The first item is clicked later, because its error dialog is waited for outside the
			// event thread.
			SwingUtilities.invokeLater(((JMenuItem) links.getComponent(0))::doClick);
			return null;
		});
		CustomErrorDialog error = TestApp.showing(CustomErrorDialog.class, 10000);
		String message = TestApp.onEdt(() -> {
			// Clearing the selected path closes the popup; the dialog's second JLabel is read as
			// its message.
			error.dispose();
			MenuSelectionManager.defaultManager().clearSelectedPath();
			return TestApp.all(error, JLabel.class).get(1).getText();
		});
		// The message holds the window as chromosome:from-to, which shows the link was built for
		// the current window.
		assertTrue(message, message.contains("1:1210001-1230000"));
	}

	@Test
	public void viewsAreAddedLinkedSynchronizedAndRemoved() throws Exception {
		GUIBuilder desktop = TestApp.human();
		ActionManager actions = ActionFactory.getManager();
		ToolbarViews toolbar = desktop.getPanelViews();
		TestApp.onEdt(() -> {
			// View 0 gets a known window; with a single view the remove action starts disabled.
			fire(new Location("1", 1200000, 1300000), 0);
			assertFalse(actions.getActionRemoveView().isEnabled());
			actions.getActionAddView().actionPerformed(null);
			assertTrue(actions.getActionRemoveView().isEnabled());
			return null;
		});
		// the new view copies view 0 once it is laid out
		TestApp.waitFor(() -> TestApp.onEdt(() -> window(1).equals(window(0))), 10000);
		TestApp.onEdt(() -> {
			List<PanelBrowser> strips = TestApp.all(GUIBuilder.getFrame(), PanelBrowser.class);
			// With the views linked, zooming in on strip 0 moves view 1 too: 1200000-1300000 has
			// centre 1250000 and half 25000, so both views show 1225000-1275000.
			toolbar.getButtonLink().doClick();
			strips.get(0).getButtonZoomIn().doClick();
			assertWindow("1", 1225000, 1275000, 1);
			// The second click unlinks them, so zooming in on strip 1 leaves view 0 at 1225000.
			toolbar.getButtonLink().doClick();
			strips.get(1).getButtonZoomIn().doClick();
			assertEquals(1225000, window(0).getFrom());
			// Synchronizing copies view 0's window back onto view 1, undoing the zoom done on
			// strip 1 alone.
			actions.getActionSynchronizeViews().actionPerformed(null);
			assertWindow("1", 1225000, 1275000, 1);
			// unlinked, each strip acts on its own view's window, whatever the other view shows
			fire(new Location("2", 5000000, 5100000), 1);
			strips.get(0).getButtonZoomChromosome().doClick();
			assertWindow("1", 0, DataFactory.getChromosomes().getChromosome("1").getLength(), 0);

			// After removal the chromosome track has one view again and the remove action is
			// disabled once more.
			actions.getActionRemoveView().actionPerformed(null);
			assertEquals(1, chromosomeView(0).getTrack().getNumberViews());
			assertFalse(actions.getActionRemoveView().isEnabled());

			// an added track puts every view back in selection mode
			toolbar.getButtonMouseControl().doClick();
			// The mouse control button switches the track views to scrolling mode.
			assertTrue(trackView(0).isScrolling());
			// Even an empty array of added tracks resets the mode and releases the button.
			TrackAddedObserver.getObserver().fireTrackAdded(new TrackEventWrapper[0], EnumTrackLocation.LOWER);
			assertFalse(toolbar.getButtonMouseControl().isSelected());
			assertFalse(trackView(0).isScrolling());
			return null;
		});
	}

	@Test
	public void historyStepsBackAndForwardAndListsTheWindows() throws Exception {
		GUIBuilder desktop = TestApp.human();
		ActionManager actions = ActionFactory.getManager();
		PanelHistory history = desktop.getPanelUserChoices().getPanelHistory();
		JTable table = TestApp.find(history, JTable.class);
		Location a = new Location("1", 1210001, 1230000), b = new Location("2", 5000000, 5100000);
		TestApp.onEdt(() -> {
			// The history now holds a, b, a; in the table, column 1 is the chromosome and column 2
			// the start.
			fire(a, 0);
			fire(b, 0);
			fire(a, 0);
			assertEquals("1", table.getValueAt(0, 1));
			assertEquals(5000000, table.getValueAt(1, 2));
			// Going back lands on b and selects its row 1; going forward returns to the last
			// entry, where forward is disabled.
			actions.getActionGoBack().actionPerformed(null);
			assertWindow("2", 5000000, 5100000, 0);
			assertEquals(1, table.getSelectedRow());
			actions.getActionGoForward().actionPerformed(null);
			assertWindow("1", 1210001, 1230000, 0);
			assertFalse(actions.getActionGoForward().isEnabled());

			// Unique hides the repeats, a among them
			JToggleButton unique = TestApp.find(history, JToggleButton.class);
			unique.doClick();
			assertEquals(new HashSet<>(history.getHistory().asList()).size(), table.getRowCount());
			unique.doClick();

			// a double-click goes there, the add button bookmarks it
			table.setRowSelectionInterval(1, 1);
			// The click point lies in row 0, yet the window goes to b in row 1, so the
			// double-click acts on the selected row.
			mouse(table, MouseEvent.MOUSE_CLICKED, 5, 5, 2);
			assertWindow("2", 5000000, 5100000, 0);
			PanelBookmark panel = desktop.getPanelUserChoices().getPanelBookmark();
			JTable bookmarks = TestApp.find(panel, JTable.class);
			int before = bookmarks.getRowCount();
			TestApp.find(history, AbstractButton.class).doClick();
			// The new bookmark is appended at index before, with its start in column 2.
			assertEquals(before + 1, bookmarks.getRowCount());
			assertEquals(5000000, bookmarks.getValueAt(before, 2));
			// a row without a gene gives a bookmark without an id, as the Bookmarks tab's Add does
			assertTrue(desktop.getPanelChromosomes().getBookmarks().asList().contains(new Location("", "2", 5000000, 5100000)));

			// with Unique on, a row stands for its own place in the history: a, c, (a), b
			Location c = new Location("X", 1000000, 2000000);
			// c and a are fired after the moves above, so turning Unique on puts c in row 1 of the
			// table.
			fire(c, 0);
			fire(a, 0);
			unique.doClick();
			assertEquals(c, new Location(null, (String) table.getValueAt(1, 1), (Integer) table.getValueAt(1, 2), (Integer) table.getValueAt(1, 3)));
			// Row 2 stands for b; going there and then back lands on a, selects row 0 and leaves
			// back enabled.
			table.setRowSelectionInterval(2, 2);
			mouse(table, MouseEvent.MOUSE_CLICKED, 5, 5, 2);
			assertWindow("2", 5000000, 5100000, 0);
			actions.getActionGoBack().actionPerformed(null);
			assertWindow("1", 1210001, 1230000, 0);
			assertEquals(0, table.getSelectedRow());
			assertTrue(actions.getActionGoBack().isEnabled());
			unique.doClick();
			// Deletes the bookmarks added from row before onwards, so the table ends as it began.
			return removeBookmarks(panel, before);
		});
	}

	@Test
	public void bookmarksAreAddedEditedSavedLoadedAndMarked() throws Exception {
		GUIBuilder desktop = TestApp.human();
		PanelBookmark panel = desktop.getPanelUserChoices().getPanelBookmark();
		JTable table = TestApp.find(panel, JTable.class);
		// Written under target so the test leaves no file beside the sources.
		File file = new File("target/bookmarks-test.txt");
		int first = TestApp.onEdt(() -> {
			// The row count before adding is the index the new bookmark gets.
			int rows = table.getRowCount();
			fire(new Location("1", 100000000, 150000000), 0);
			TestApp.button(panel, "Add bookmark").doClick();
			assertTrue(desktop.getPanelChromosomes().getBookmarks().asList().contains(new Location("", "1", 100000000, 150000000)));
			// Editing the description through the table is stored by the model, and the saved line
			// below shows the edit reached the bookmark.
			table.setValueAt("mine", rows, PanelBookmark.descriptionIndexTable);
			return rows;
		});
		// Queued so that SessionTest.answerChooser can answer the file chooser from this thread.
		SwingUtilities.invokeLater(TestApp.button(panel, "Save bookmarks")::doClick);
		SessionTest.answerChooser(file.getAbsoluteFile());
		// An empty task on the event thread runs after the queued save, so the file is complete
		// before it is read.
		TestApp.onEdt(() -> null);
		List<String> lines = Files.readAllLines(file.toPath());
		// The last line holds chromosome, from, to and description, separated by tabs.
		assertEquals("1\t100000000\t150000000\tmine", lines.get(lines.size() - 1));

		// removed, then loaded again from the saved line: back in the table and marked
		TestApp.onEdt(() -> {
			removeBookmarks(panel, first);
			assertEquals(first, table.getRowCount());
			assertFalse(desktop.getPanelChromosomes().getBookmarks().asList().toString().contains("100000000"));
			return null;
		});
		// The file is cut down to its last line, so loading it adds exactly one bookmark.
		Files.write(file.toPath(), lines.subList(lines.size() - 1, lines.size()));
		SwingUtilities.invokeLater(TestApp.button(panel, "Load bookmarks")::doClick);
		SessionTest.answerChooser(file.getAbsoluteFile());
		TestApp.onEdt(() -> {
			assertEquals(first + 1, table.getRowCount());
			// The loaded description becomes the bookmark's id, as the contains check that follows
			// shows.
			assertEquals("mine", table.getValueAt(first, 0));
			assertTrue(desktop.getPanelChromosomes().getBookmarks().asList().contains(new Location("mine", "1", 100000000, 150000000)));

			// a double-click on the row goes there; one on its mark on the chromosome track selects the row
			table.setRowSelectionInterval(first, first);
			mouse(table, MouseEvent.MOUSE_CLICKED, 5, 5, 2);
			assertWindow("1", 100000000, 150000000, 0);
			table.clearSelection();
			TrackView chromosome = chromosomeView(0);
			// x is the middle of the bookmark's 100000000-150000000 range, and y lies 5 pixels
			// above the track's top margin.
			int x = (int) chromosome.position2Pixel(125000000);
			mouse(chromosome, MouseEvent.MOUSE_CLICKED, x, chromosome.getTrack().getTopMargin() - 5, 2);
			assertEquals(first, table.getSelectedRow());

			// a bookmark of another chromosome has no mark here, and no place that answers
			BookmarkEventObserver.getObserver().fireBookmarkEvent(this, EnumBookmarkModification.ADD,
					new Locations(new Location("far", "2", 180000000, 220000000)));
			table.clearSelection();
			// 200000000 falls inside far's range, but far is on chromosome 2, so nothing is
			// selected and the window stays.
			x = (int) chromosome.position2Pixel(200000000);
			mouse(chromosome, MouseEvent.MOUSE_CLICKED, x, chromosome.getTrack().getTopMargin() - 5, 2);
			assertEquals(-1, table.getSelectedRow());
			assertWindow("1", 100000000, 150000000, 0);

			// once the table filter is used, a header click sorts: "far" before "mine", the reverse of the model
			TestApp.find(panel, CustomTableFilter.class).setText("");
			table.getRowSorter().toggleSortOrder(PanelBookmark.descriptionIndexTable);
			table.clearSelection();
			// Model rows first and first + 1 are turned into view rows, because sorting has
			// reordered the table.
			for (int row = first; row < first + 2; row++) {
				int view = table.convertRowIndexToView(row);
				table.addRowSelectionInterval(view, view);
			}
			TestApp.button(panel, "Delete bookmarks").doClick();
			// Clearing the sort keys puts the rows back in model order before the count is
			// checked.
			table.getRowSorter().setSortKeys(null);
			assertEquals(first, table.getRowCount());
			assertFalse(desktop.getPanelChromosomes().getBookmarks().asList().toString().contains("100000000"));
			return null;
		});
	}

	/** Fires a selection of one view as the browser strip and the dialogs do. */
	private static void fire(Location location, int view) {
		// view is the index of the view whose window this selection sets.
		ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(BrowsingTest.class, location, false, false, false, view);
	}

	private static void assertWindow(String chromosome, int from, int to, int view) {
		Location window = window(view);
		assertEquals(chromosome, window.getChromosome());
		// zooming computes in float: a few bases off on windows of millions
		assertEquals(from, window.getFrom(), 5);
		assertEquals(to, window.getTo(), 5);
	}

	private static Location window(int view) {
		ITrackView trackView = trackView(view);
		// Built without an id, so two windows are equal exactly when chromosome, from and to
		// match.
		return new Location(trackView.getChromosomeID(), trackView.getFrom(), trackView.getTo());
	}

	private static ITrackView trackView(int view) {
		// The first track stands for all of them; its view at the index gives that view's window.
		AbstractTrack track = Viewer.getDesktop().getPanelChromosomeAndTracks().getTracks().iterator().next();
		return track.getView(view);
	}

	private static TrackView chromosomeView(int view) {
		// Collects the chromosome track's views in the frame's component order; the index picks
		// one of them.
		List<TrackView> views = new ArrayList<>();
		for (TrackView trackView : TestApp.all(GUIBuilder.getFrame(), TrackView.class))
			if (trackView.getTrack() instanceof ChromosomeTrack)
				views.add(trackView);
		return views.get(view);
	}

	private static Void removeBookmarks(PanelBookmark panel, int from) {
		JTable table = TestApp.find(panel, JTable.class);
		// Selects every row from from to the last before deleting them.
		table.setRowSelectionInterval(from, table.getRowCount() - 1);
		TestApp.button(panel, "Delete bookmarks").doClick();
		return null;
	}

	private static void mouse(Component component, int id, int x, int y, int clicks) {
		// Pressed and dragged events carry BUTTON1_DOWN_MASK because the button is held; clicked
		// and released carry none. dispatchEvent runs the handlers right away on the calling
		// thread instead of queuing the event.
		int modifiers = id == MouseEvent.MOUSE_CLICKED || id == MouseEvent.MOUSE_RELEASED ? 0 : MouseEvent.BUTTON1_DOWN_MASK;
		component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), modifiers, x, y, clicks, false, MouseEvent.BUTTON1));
	}
}
