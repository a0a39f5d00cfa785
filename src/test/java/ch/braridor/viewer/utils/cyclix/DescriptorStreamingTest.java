/*
 * Exercises descriptor files and streamed tracks. It covers the selection dialog that
 * CyclixURLLoader opens while reading a descriptor, the category DialogAddTrack offers once a
 * descriptor has been read, and binary wiggle tracks loaded from URLs whose data arrive as the
 * view moves or a bookmark download runs. The first two tests save the static
 * CyclixURLLoader.hasDescriptor flag and restore it in finally. Arrival of data is detected by
 * polling getMinAndMax until the minimum no longer exceeds the maximum.
 */
package ch.braridor.viewer.utils.cyclix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;

import org.junit.Test;

import ch.braridor.viewer.TestApp;
import ch.braridor.viewer.Viewer;
import ch.braridor.viewer.control.BookmarkEventObserver;
import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.control.TrackRemovedObserver;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.Locations;
import ch.braridor.viewer.data.component.track.data.AbstractCacheableScoreTrackData;
import ch.braridor.viewer.data.format.AbstractFile;
import ch.braridor.viewer.enums.EnumBookmarkModification;
import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.custom.ComboFileCategory;
import ch.braridor.viewer.gui.custom.DialogAddTrack;
import ch.braridor.viewer.gui.custom.DialogProgress;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.plugins.impl.wigglebinary.WiggleBinaryTrack;

/** Descriptor files (job 4): the file selection, and streamed tracks fetched from the HTTP stand-in. */
public class DescriptorStreamingTest {

	/**
	 * Base of the streamed track URLs; cell, mark, extension and category are appended as query
	 * parameters.
	 */
	static final String URL = "http://data.example/stream?action=get";

	@Test
	public void descriptorFilesAreChosenByCombination() throws Exception {
		TestApp.start();
		// Saved here and put back in finally, so the flag is left as it was found.
		boolean hadDescriptor = CyclixURLLoader.hasDescriptor;
		File list = new File("target/cyclix-list.txt");
		Files.write(list.toPath(), Arrays.asList("K562 H3K4me3"));
		// readFiles runs on another thread so this one can drive the selection dialog, and its
		// URLs are taken with get once OK is pressed. Checked exceptions are wrapped because a
		// supplier cannot throw them.
		CompletableFuture<List<String>> urls = CompletableFuture.supplyAsync(() -> {
			try {
				return new CyclixURLLoader(new AbstractFile(TestApp.data("streamed.descriptor"), false)).readFiles();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		try {
			// A one-element array lets the lambda hand the found dialog out.
			DialogFileSelection[] dialog = new DialogFileSelection[1];
			TestApp.waitFor(() -> TestApp.onEdt(() -> {
				for (Window window : Window.getWindows())
					if (window instanceof DialogFileSelection && window.isShowing())
						dialog[0] = (DialogFileSelection) window;
				return dialog[0] != null;
			}), 20000);
			List<Object> entries = TestApp.onEdt(() -> {
				// Choosing HeLa with both marks and pressing ">" adds HeLa H3K27ac and HeLa
				// H3K4me3. The list file then adds K562 H3K4me3, and HeLa H3K4me3 is removed,
				// leaving the two entries checked below.
				TestApp.button(dialog[0], "HeLa").doClick();
				TestApp.button(dialog[0], "H3K27ac").doClick();
				TestApp.button(dialog[0], "H3K4me3").doClick();
				TestApp.button(dialog[0], ">").doClick();
				// a list file dropped on the list adds its lines
				for (Component c : TestApp.all(dialog[0], Component.class))
					if (c instanceof JComponent && ((JComponent) c).getTransferHandler() instanceof CustomCyclixFileTransferHandler)
						((CustomCyclixFileTransferHandler) ((JComponent) c).getTransferHandler()).doImport(Arrays.asList(list));
				JList<?> jList = TestApp.find(dialog[0], JList.class);
				// Entries carry a trailing space, so the value is matched with it.
				jList.setSelectedValue("HeLa H3K4me3 ", false);
				TestApp.button(dialog[0], "Remove selection").doClick();
				List<Object> shown = new ArrayList<Object>();
				for (int i = 0; i < jList.getModel().getSize(); i++)
					shown.add(jList.getModel().getElementAt(i));
				// Closing the dialog with OK lets readFiles return its URLs.
				dialog[0].getButtonOK().doClick();
				return shown;
			});
			assertEquals(Arrays.asList("HeLa H3K27ac ", "K562 H3K4me3 "), entries);
			// only the listed combinations, not every value of one row with every value of another
			assertEquals(Arrays.asList(URL + "&cell=HeLa&mark=H3K27ac&extension=bin&category=SCORE",
					URL + "&cell=K562&mark=H3K4me3&extension=bin&category=SCORE"), urls.get());
		} finally {
			CyclixURLLoader.hasDescriptor = hadDescriptor;
		}
	}

	@Test
	public void addTrackOffersTheDescriptorOnceOneWasRead() throws Exception {
		TestApp.start();
		boolean hadDescriptor = CyclixURLLoader.hasDescriptor;
		// Set as if a descriptor had already been read; restored in finally.
		CyclixURLLoader.hasDescriptor = true;
		try {
			assertTrue(TestApp.onEdt(() -> {
				DialogAddTrack dialog = new DialogAddTrack(GUIBuilder.getFrame());
				TestApp.find(dialog, ComboFileCategory.class).setSelectedItem(EnumFileCategory.DESCRIPTOR.getName());
				// "Just click on OK button": there is no file to type
				boolean ok = TestApp.button(dialog, ButtonFactory.getButton(EnumButtons.OK).getText()).isEnabled();
				dialog.dispose();
				return ok;
			}));
		} finally {
			CyclixURLLoader.hasDescriptor = hadDescriptor;
		}
	}

	@Test
	public void browsingFetchesTheRangeOfAllStreamedTracks() throws Exception {
		TestApp.human();
		TestApp.load(2, new EnumFileCategory[] { EnumFileCategory.SCORE, EnumFileCategory.SCORE },
				URL + "&cell=HeLa&mark=H3K4me3&extension=bin&category=SCORE", URL + "&cell=K562&mark=H3K4me3&extension=bin&category=SCORE");
		List<WiggleBinaryTrack> tracks = new ArrayList<WiggleBinaryTrack>();
		// Only streaming binary tracks are kept, so other WiggleBinaryTracks in the panel are left
		// out.
		for (WiggleBinaryTrack track : Viewer.getDesktop().getPanelChromosomeAndTracks().getTracksOfType(WiggleBinaryTrack.class))
			if (track.getModel().isStreaming())
				tracks.add(track);
		try {
			assertEquals(2, tracks.size());
			// Before any fetch the range has no data, which shows as a minimum above the maximum.
			assertFalse(scores(tracks.get(0))[0] <= scores(tracks.get(0))[1]);
			// the move is dropped while a fetch keeps the input disabled, so it is asked again until the data come
			TestApp.waitFor(() -> TestApp.onEdt(() -> {
				// Each poll fires the same selection, chromosome 1 from 1200000 to 1320000, until
				// both tracks hold scores for the checked range.
				ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, new Location(null, "1", 1200000, 1320000), false, false, false);
				return scores(tracks.get(0))[0] <= scores(tracks.get(0))[1] && scores(tracks.get(1))[0] <= scores(tracks.get(1))[1];
			}), 30000);
			// the last move may have started another fetch: its units are read once it is over
			TestApp.waitFor(() -> TestApp.onEdt(() -> !tracks.get(0).isDisplayWaitIcon() && !tracks.get(1).isDisplayWaitIcon()), 10000);
			// the values of stubs/http/data/<cell>_<mark>.wig at 1210000-1219000
			assertArrayEquals(new float[] { 6.92f, 6.92f }, scores(tracks.get(0)), 0);
			assertArrayEquals(new float[] { 6.65f, 6.65f }, scores(tracks.get(1)), 0);

			// Bookmarks > Download with one bookmark fetches its range and ends (once no fetch is under way)
			JTable bookmarks = TestApp.find(Viewer.getDesktop().getPanelUserChoices().getPanelBookmark(), JTable.class);
			TestApp.onEdt(() -> {
				// Adds one bookmark on chromosome 2, from 5000000 to 5100000, through the
				// observer, as the bookmark panel would.
				BookmarkEventObserver.getObserver().fireBookmarkEvent(this, EnumBookmarkModification.ADD,
						new Locations(new Location("mark", "2", 5000000, 5100000)));
				return null;
			});
			assertEquals(1, TestApp.onEdt(() -> bookmarks.getRowCount()).intValue());
			// The progress dialog must be showing right after the button is pressed.
			assertTrue(downloadBookmarks() != null);
			// The download is over once its progress dialog is gone.
			TestApp.waitFor(() -> TestApp.onEdt(() -> downloadShown()) == null, 30000);
			// the values of stubs/http/data/HeLa_H3K4me3.wig at 5010000-5019000, once stored
			TestApp.waitFor(() -> ((AbstractCacheableScoreTrackData) tracks.get(0).getModel()).getMinAndMax("2", 5010000, 5019000)[0] == 8.99f, 10000);
			// pressed again, with nothing left to fetch: Cancel ends it
			DialogProgress again = downloadBookmarks();
			TestApp.onEdt(() -> { again.getButtonCancel().doClick(); return null; });
			TestApp.waitFor(() -> TestApp.onEdt(() -> downloadShown()) == null, 5000);
		} finally {
			TestApp.onEdt(() -> {
				// The streamed tracks are removed even when an assertion fails.
				TrackRemovedObserver.getObserver().fireTrackRemoved(tracks.toArray(new AbstractTrack[0]));
				return null;
			});
		}
	}

	/** Presses Bookmarks > Download and returns its progress dialog, if it is still showing. */
	private static DialogProgress downloadBookmarks() throws Exception {
		return TestApp.onEdt(() -> {
			// Pressing and looking happen in one TestApp.onEdt call, so the dialog is checked as
			// soon as the click has run.
			TestApp.button(Viewer.getDesktop().getPanelUserChoices().getPanelBookmark(), "Download data for all bookmarks").doClick();
			return downloadShown();
		});
	}

	private static DialogProgress downloadShown() {
		// Returns null when no DialogProgress is showing; every caller runs it inside
		// TestApp.onEdt.
		for (Window window : Window.getWindows())
			if (window instanceof DialogProgress && window.isShowing())
				return (DialogProgress) window;
		return null;
	}

	private static float[] scores(WiggleBinaryTrack track) {
		// Min and max of chromosome 1 from 1212000 to 1216000, a range inside the one the test
		// browses to.
		return ((AbstractCacheableScoreTrackData) track.getModel()).getMinAndMax("1", 1212000, 1216000);
	}
}
