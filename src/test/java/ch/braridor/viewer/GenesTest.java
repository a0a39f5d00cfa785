/*
 * Exercises the Genes menu on genes picked in the filter results table. A gene list file is loaded
 * through the file chooser, rows are selected, and the details and go-to actions run on them. The
 * go-to check listens on ChromosomeSelectionObserver for the location the action selects. The
 * second test reruns the gene download and checks that a new gene cache replaces the old one. The
 * listener, the GENE_LIST argument and the edge combo are static or shared, so they are restored
 * in finally.
 */
package ch.braridor.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ch.braridor.viewer.control.ChromosomeSelectionEventListener;
import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.enums.EnumArgument;
import ch.braridor.viewer.data.component.GeneCache;
import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.actions.SwingWorkerLoadGeneInfo;
import ch.braridor.viewer.gui.actions.manager.ActionManager;
import ch.braridor.viewer.gui.custom.AbstractComboNucleotide;
import ch.braridor.viewer.gui.details.ActionDownloadGene;
import ch.braridor.viewer.gui.details.PanelGeneDetails;
import ch.braridor.viewer.gui.usercontrol.PanelFilterResult;

/** Genes menu: on the genes selected in the Filter tab (here from a gene list file). */
public class GenesTest {

	@Test
	public void selectedGenesShowDetailsAndGoToTheGene() throws Exception {
		PanelFilterResult panel = TestApp.human().getPanelUserChoices().getPanelFilterResult();
		ActionManager actions = ActionFactory.getManager();
		// A one-element array lets the listener lambda store the location, because a lambda may
		// capture only effectively final locals.
		Location[] went = new Location[1];
		ChromosomeSelectionEventListener listener = e -> went[0] = e.getLocation();
		try {
			// a list in a folder whose name holds a space is read as a local file too
			File spaced = new File("target/gene list/genes.txt");
			spaced.getParentFile().mkdirs();
			Files.copy(new File(TestApp.data("genes.txt")).toPath(), spaced.toPath(), StandardCopyOption.REPLACE_EXISTING);
			// readGenes is static and reads the file directly, without going through the GUI.
			assertTrue(PanelFilterResult.readGenes(spaced.getAbsolutePath()).contains("MORF2"));

			SwingUtilities.invokeLater(() -> panel.getButtonLoadList().doClick());
			JFileChooser chooser = TestApp.showing(JFileChooser.class, 10000);
			TestApp.onEdt(() -> {
				chooser.setSelectedFile(new File(TestApp.data("genes.txt")));
				chooser.approveSelection();
				return null;
			});
			JTable table = panel.getTableResult();
			// Approving the chooser loads the list in the background. The wait polls column 1 of
			// the results until it holds both names.
			TestApp.waitFor(() -> ids(table, 1).equals(new HashSet<>(Arrays.asList("MORF2", "RNFX3"))), 20000);

			TestApp.onEdt(() -> {
				table.getSelectionModel().setSelectionInterval(0, 1);
				return null;
			});
			// With two rows selected, the details action is enabled and the go-to action is not.
			assertTrue(actions.getActionSeeGeneInfo().isEnabled());
			assertFalse(actions.getActionGoToGene().isEnabled());
			SwingUtilities.invokeLater(() -> actions.getActionSeeGeneInfo().actionPerformed(null));
			PanelGeneDetails details = TestApp.showing(PanelGeneDetails.class, 10000);
			assertEquals(new HashSet<>(Arrays.asList("MORF2", "RNFX3")), ids(details.getTableDetails(), 0));
			// The details panel sits in its own window, and disposing that ancestor closes it.
			TestApp.onEdt(() -> SwingUtilities.getWindowAncestor(details)).dispose();

			// sorted by track: MORF2 (negative strand) first; the edge chosen: 1 knt
			ChromosomeSelectionObserver.getObserver().addChromosomeSelectionListener(listener);
			TestApp.onEdt(() -> {
				table.getSelectionModel().setSelectionInterval(0, 0);
				desktopEdge().setSelectedItem("1 knt");
				actions.getActionGoToGene().actionPerformed(null);
				return null;
			});
			// MORF2 spans 1240001 to 1251000, and the "1 knt" edge adds 1000 bases on each side.
			// The expected location is therefore 1239001 to 1252000.
			assertEquals(new Location("MORF2", "1", 1240001 - 1000, 1251000 + 1000), went[0]);
		} finally {
			// The observer and EnumArgument are static, so the listener and the stored gene list
			// must be undone here. Index 0 puts the edge combo back.
			ChromosomeSelectionObserver.getObserver().removeChromosomeSelectionListener(listener);
			EnumArgument.GENE_LIST.setValue(null);
			TestApp.onEdt(() -> {
				desktopEdge().setSelectedIndex(0);
				return null;
			});
		}
	}

	@Test
	public void downloadGenesFetchesTheCatalogueAgain() throws Exception {
		TestApp.human();
		ActionDownloadGene action = ActionFactory.getManager().getActionDownloadGene();
		SwingUtilities.invokeLater(() -> action.actionPerformed(null));
		// Genes are already cached after start, so the action asks for confirmation before
		// downloading.
		JOptionPane confirm = TestApp.showing(JOptionPane.class, 10000);
		assertTrue(String.valueOf(confirm.getMessage()).contains("gene cache is not empty"));
		// The worker and cache are captured before confirming. The wait can then tell the rerun
		// worker from the one that ran at start, and the final check can tell the rebuilt cache
		// from the old one.
		SwingWorkerLoadGeneInfo before = action.getSwingWorkerLoadGeneInfo();
		GeneCache catalogue = DataFactory.getData().getGeneCache("37");
		TestApp.onEdt(() -> {
			confirm.setValue(JOptionPane.OK_OPTION);
			return null;
		});
		TestApp.closeMessage("Gene data must be downloaded", 10000);
		// Requiring a different worker keeps the wait from passing on the earlier worker, which is
		// already done.
		TestApp.waitFor(() -> action.getSwingWorkerLoadGeneInfo() != before && action.getSwingWorkerLoadGeneInfo().isDone(), 60000);
		// genes kept in the disk cache are not asked again; the catalogue is rebuilt from it
		action.getSwingWorkerLoadGeneInfo().get();
		assertNotSame(catalogue, DataFactory.getData().getGeneCache("37"));
		assertEquals(8, DataFactory.getData().getGeneCache("37").getSize());
	}

	/**
	 * Collects one column on the EDT into a HashSet, so neither row order nor duplicates affect
	 * the comparison.
	 */
	private static Set<Object> ids(JTable table, int column) throws Exception {
		return TestApp.onEdt(() -> {
			Set<Object> ids = new HashSet<>();
			for (int row = 0; row < table.getRowCount(); row++)
				ids.add(table.getValueAt(row, column));
			return ids;
		});
	}

	/**
	 * Reached through the static Viewer.getDesktop(), so the viewer must have been started first.
	 */
	private static AbstractComboNucleotide desktopEdge() {
		return Viewer.getDesktop().getPanelViews().getComboNucleotideEdge();
	}
}
