/*
 * Saves the current state to a session file, changes that state, loads the file back and checks
 * each part is restored. Changes are made by firing the observer events that the menus and dialogs
 * fire, on the event thread, so the panels update as they do in use. choose posts a file action
 * and answerChooser approves the chooser it opens; PrintTest and SessionFreshStartTest reuse both.
 * The test also checks that dismissing the replace question leaves an existing file untouched. It
 * ends by removing the extra view, the bookmark and the added tracks, so that later tests in the
 * same JVM find only the base tracks.
 */
package ch.braridor.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ch.braridor.viewer.control.BookmarkEventObserver;
import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.control.GroupTrackEventObserver;
import ch.braridor.viewer.control.TrackPropertyModifiedObserver;
import ch.braridor.viewer.control.TrackRemovedObserver;
import ch.braridor.viewer.control.ViewEventObserver;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.Locations;
import ch.braridor.viewer.enums.EnumBookmarkModification;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.enums.EnumTrackProperty;
import ch.braridor.viewer.enums.EnumViewModification;
import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.custom.CustomErrorDialog;
import ch.braridor.viewer.gui.tracks.AbstractCacheableTrack;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.ITrackView;

/** File > Save session, then File > Load session, through their actions and file choosers. */
public class SessionTest {

	@Test
	public void savedSessionLoadsBackTracksBookmarksHistoryAndViews() throws Exception {
		// human() guarantees the scores.wig track named "my scores" is loaded before the session
		// is built.
		GUIBuilder desktop = TestApp.human();
		// keep the base track only, so that every track of the session is a file that can be read back
		TestApp.onEdt(() -> removeTracks(desktop, "my scores"));
		// One new track is awaited; it appears as "region scores".
		TestApp.load(1, new EnumFileCategory[] { EnumFileCategory.SCORE }, TestApp.data("region.wig"));
		AbstractTrack region = track(desktop, "region scores");
		Location bookmark = new Location("mark", "1", 1210001, 1228400);
		Location view0 = new Location(null, "1", 1205000, 1235000);
		Location view = new Location(null, "2", 5000000, 5100000);
		// as the properties dialog and the Bookmarks and Views menus do; region.wig sorts before scores.wig
		Locations history = TestApp.onEdt(() -> {
			// The history is cleared so the captured history holds only the entries caused by the
			// events below.
			DataFactory.getData().getHistory().clear();
			region.setShortDescription("renamed", false);
			TrackPropertyModifiedObserver.getObserver().fireTrackPropertyModified(this, EnumTrackProperty.NAME, "renamed");
			region.setDisplayableColor(Color.BLUE);
			TrackPropertyModifiedObserver.getObserver().fireTrackPropertyModified(this, EnumTrackProperty.COLOR, Color.BLUE);
			// Moves the track from "noGroup" to group "g1", checked after the load.
			GroupTrackEventObserver.getObserver().fireGroupTrackModified(this, region, "noGroup", "g1");
			BookmarkEventObserver.getObserver().fireBookmarkEvent(this, EnumBookmarkModification.ADD, new Locations(bookmark));
			ViewEventObserver.getObserver().fireViewModified(this, null, EnumViewModification.ADD, -1);
			// Puts the view at index 1 on chromosome 2, 5000000 to 5100000, the view compared
			// after loading.
			ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, view, false, true, false, 1);
			// the first view moved with its own strip
			ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, view0, false, true, false, 0);
			// The history is captured after every change, for the comparison with the restored
			// history.
			return desktop.getPanelUserChoices().getPanelHistory().getHistory();
		});
		File file = new File("target/session-test.xml").getAbsoluteFile();
		// Deleting first means the first save is not asked to replace a file.
		file.delete();
		choose(ActionFactory.getManager().getActionSaveSession(), file);
		TestApp.closeMessage("saved", 10000);
		// closing the replace question without an answer leaves the file as it is
		file.setLastModified(1000);
		// The second save to the same path brings up the replace question; closeMessage disposes
		// it without choosing an answer.
		choose(ActionFactory.getManager().getActionSaveSession(), file);
		TestApp.closeMessage("replace it", 10000);
		// After a 1 s pause, neither a "saved" message nor a changed modification time may appear.
		Thread.sleep(1000);
		assertNull(TestApp.closeIfShown("saved"));
		assertEquals(1000, file.lastModified());

		// everything changed back: one view, no bookmark, another name
		TestApp.onEdt(() -> {
			region.setShortDescription("changed", false);
			desktop.getPanelUserChoices().getPanelBookmark().removeAllBookmarks();
			ViewEventObserver.getObserver().fireViewModified(this, null, EnumViewModification.REMOVE, -4);
			ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, new Location(null, "1", 0, 249250000), false, true, false, 0);
			return null;
		});
		// The load is awaited for up to 60 s until the renamed track has two views with the second
		// on chromosome 2; an error dialog fails at once.
		choose(ActionFactory.getManager().getActionLoadSession(), file);
		TestApp.waitFor(() -> TestApp.onEdt(() -> {
			for (Window window : Window.getWindows())
				if (window instanceof CustomErrorDialog && window.isShowing())
					throw new AssertionError("session not loaded");
			AbstractTrack renamed = track(desktop, "renamed");
			return renamed != null && renamed.getNumberViews() == 2 && "2".equals(renamed.getView(1).getChromosomeID());
		}), 60000);

		AbstractTrack renamed = track(desktop, "renamed");
		// The restored tracks must read from the same files: the renamed track from region.wig and
		// the base track from scores.wig.
		assertEquals("region.wig", ((AbstractCacheableTrack) renamed).getModel().getFileLoadedFrom().getName());
		assertEquals("scores.wig", ((AbstractCacheableTrack) track(desktop, "my scores")).getModel().getFileLoadedFrom().getName());
		assertEquals(Color.BLUE, renamed.getDisplayableColor());
		assertEquals("g1", desktop.getPanelChromosomeAndTracks().getTracks().getGroupIDFor(renamed));
		ITrackView view1 = renamed.getView(1);
		assertEquals(view0, new Location(null, renamed.getView(0).getChromosomeID(), renamed.getView(0).getFrom(), renamed.getView(0).getTo()));
		assertEquals(view, new Location(null, view1.getChromosomeID(), view1.getFrom(), view1.getTo()));
		assertEquals(List.of(bookmark), desktop.getPanelChromosomes().getBookmarks().asList());
		// the restored history goes on with the views the track loading visits (ids come back empty)
		assertEquals(history.asList().toString(), desktop.getPanelUserChoices().getPanelHistory().getHistory().asList().subList(0, history.getSize()).toString());

		// Cleanup keeps "my scores" and the tracks that are not removable, and drops the view and
		// bookmark added by this test.
		TestApp.onEdt(() -> {
			ViewEventObserver.getObserver().fireViewModified(this, null, EnumViewModification.REMOVE, -4);
			desktop.getPanelUserChoices().getPanelBookmark().removeAllBookmarks();
			return removeTracks(desktop, "my scores");
		});
	}

	/** Runs a file action as its menu item does and answers its file chooser with the given file. */
	static void choose(Action action, File file) throws Exception {
		// Posted without waiting, so the test thread stays free to answer the file chooser the
		// action opens.
		SwingUtilities.invokeLater(() -> action.actionPerformed(null));
		answerChooser(file);
	}

	/** Approves the given file in the file chooser the program shows. */
	static void answerChooser(File file) throws Exception {
		// Polls showing JDialogs for up to 10 s for one holding a JFileChooser, then sets the file
		// and approves it as the chooser's own button does.
		TestApp.waitFor(() -> TestApp.onEdt(() -> {
			for (Window window : Window.getWindows()) {
				JFileChooser chooser = window instanceof JDialog && window.isShowing() ? TestApp.find(window, JFileChooser.class) : null;
				if (chooser != null) {
					chooser.setSelectedFile(file);
					chooser.approveSelection();
					return true;
				}
			}
			return false;
		}), 10000);
	}

	/**
	 * Returns the first track with that short description, or null; the load wait above relies on
	 * null while the track is not there yet.
	 */
	private static AbstractTrack track(GUIBuilder desktop, String name) {
		for (AbstractTrack track : desktop.getPanelChromosomeAndTracks().getTracks())
			if (name.equals(track.getShortDescription()))
				return track;
		return null;
	}

	/**
	 * Tracks are collected first and removed with one event, so the track list is not changed
	 * while it is being iterated; tracks that are not removable and those named kept stay.
	 */
	private static Void removeTracks(GUIBuilder desktop, String kept) {
		List<AbstractTrack> removed = new ArrayList<>();
		for (AbstractTrack track : desktop.getPanelChromosomeAndTracks().getTracks())
			if (track.isRemovable() && !kept.equals(track.getShortDescription()))
				removed.add(track);
		TrackRemovedObserver.getObserver().fireTrackRemoved(removed.toArray(new AbstractTrack[0]));
		return null;
	}
}
