/*
 * Writes a session file by hand and loads it as the first action after start, with no species
 * loaded yet. The file names human assembly 37, one score file track, one bookmark and two views.
 * The wait polls until five tracks exist, the last one inserted has two views and its second is on
 * chromosome 2. An error dialog fails the test at once, and gene download notices are closed on
 * every poll.
 */
package ch.braridor.viewer;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.custom.CustomErrorDialog;
import ch.braridor.viewer.gui.tracks.AbstractTrack;

/** File > Load session as the first thing after the start: the species, its tracks, then the views. */
public class SessionFreshStartTest {

	@Test
	public void sessionWithTwoViewsLoadsOnAFreshStart() throws Exception {
		GUIBuilder desktop = TestApp.start();
		File file = new File("target/fresh-session.xml").getAbsoluteFile();
		Files.write(file.toPath(), Arrays.asList("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "<session>", "<format version=\"1\"/>",
				"<parameters assembly=\"37\" ensemblVersion=\"70\" species=\"HUMAN\"/>",
				"<tracks><track category=\"SCORE\" file=\"" + TestApp.data("region.wig") + "\" name=\"region\"/></tracks>",
				"<bookmarks><location chromosome=\"1\" from=\"1210001\" id=\"mark\" to=\"1228400\"/></bookmarks>", "<history/>",
				"<views><location chromosome=\"1\" from=\"0\" to=\"249250000\"/><location chromosome=\"2\" from=\"5000000\" to=\"5100000\"/></views>",
				"</session>"));
		SessionTest.choose(ActionFactory.getManager().getActionLoadSession(), file);
		TestApp.waitFor(() -> {
			TestApp.closeIfShown("Gene data must be downloaded");
			return TestApp.onEdt(() -> {
				for (Window window : Window.getWindows())
					if (window instanceof CustomErrorDialog && window.isShowing())
						throw new AssertionError("session not loaded");
				List<AbstractTrack> tracks = desktop.getPanelChromosomeAndTracks().getTracks().getInsertionOrderedTracks();
				// The session's own track is the fifth in insertion order; its second view moving
				// to chromosome 2 shows that the views were applied after the tracks loaded.
				return tracks.size() == 5 && tracks.get(4).getNumberViews() == 2 && "2".equals(tracks.get(4).getView(1).getChromosomeID());
			});
		}, 120000);
		AbstractTrack region = TestApp.track("region");
		// The view's bounds are wrapped in a Location with the same null id, so equality compares
		// only chromosome, start and end with the session's second view.
		assertEquals(new Location(null, "2", 5000000, 5100000),
				new Location(null, "2", region.getView(1).getFrom(), region.getView(1).getTo()));
		// The bookmark comes back with its id "mark" and the bounds written in the file.
		assertEquals(Arrays.asList(new Location("mark", "1", 1210001, 1228400)), desktop.getPanelChromosomes().getBookmarks().asList());
	}
}
