/*
 * Turns the network status off, tries a score load, and checks that it ends with the no-network
 * error, that no download notice follows and that no track is added. The status is then toggled
 * back and the same load must succeed. Each toggle runs through onEdt, so it is complete before
 * the next load is posted.
 */
package ch.braridor.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.SwingUtilities;

import org.junit.Test;

import ch.braridor.viewer.data.SpeciesProvider;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.gui.GUIBuilder;

/** The toolbar Network button: offline, the first track ends with the no-network message; online again, it loads. */
public class NetworkTest {

	@Test
	public void offlineFirstTrackEndsWithTheMessageAndLoadsOnceOnline() throws Exception {
		GUIBuilder desktop = TestApp.start();
		TestApp.onEdt(() -> { ActionFactory.getManager().getActionNetworkStatus().actionPerformed(null); return null; });
		// Posted without waiting, because the load shows dialogs that the test thread closes.
		SwingUtilities.invokeLater(() -> ActionFactory.getManager().getActionAddTrack().load(SpeciesProvider.getInstance().getSpecies("HUMAN"),
				"37", true, new EnumFileCategory[] { EnumFileCategory.SCORE }, new String[] { TestApp.data("scores.wig") }, false, false));
		TestApp.closeMessage("Error, no network, gene data cannot be downloaded", 60000);
		// no download notice comes back, and no track is added
		Thread.sleep(2000);
		assertNull(TestApp.closeIfShown("Gene data must be downloaded"));
		assertNull(TestApp.closeIfShown("Error"));
		assertEquals(0, desktop.getPanelChromosomeAndTracks().getTracks().getNumberTracks());

		TestApp.onEdt(() -> { ActionFactory.getManager().getActionNetworkStatus().actionPerformed(null); return null; });
		// Same load as TestApp.human: five new tracks are awaited and the gene download notice is
		// answered on the way.
		TestApp.load(4 + 1, new EnumFileCategory[] { EnumFileCategory.SCORE }, TestApp.data("scores.wig"));
		assertEquals(1, TestApp.tracks("my scores").size());
	}
}
