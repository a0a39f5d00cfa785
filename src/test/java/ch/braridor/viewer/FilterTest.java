/*
 * Runs filter searches through DialogFilter against loaded tracks and reads the results table back
 * as sorted strings of track, id, chromosome, from and to. A track selection is published through
 * TrackSelectedObserver before the search button is clicked, so the dialog searches those tracks.
 * DialogFilter.getInstance hands back a shared dialog. Each search therefore resets it first, and
 * the first test also clears its criteria and selection when it finishes.
 */
package ch.braridor.viewer;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.SwingUtilities;

import org.junit.Test;

import ch.braridor.viewer.control.TrackEventWrapper;
import ch.braridor.viewer.control.TrackSelectedObserver;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.models.AbstractLocationModel;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.usercontrol.DialogFilter;
import ch.braridor.viewer.gui.usercontrol.PanelFilterResult;

/** Filter tab > Search: the dialog's criteria fill the results table. */
public class FilterTest {

	@Test
	public void scoreRangeAndGeneIdFillTheResultsAndAWrongRangeIsRefused() throws Exception {
		GUIBuilder desktop = TestApp.human();
		PanelFilterResult panel = desktop.getPanelUserChoices().getPanelFilterResult();
		// Tracks are matched by their toString text. get() fails the test if no "my scores" track
		// was loaded.
		AbstractTrack scores = desktop.getPanelChromosomeAndTracks().getTracksOfType(AbstractTrack.class).stream()
				.filter(t -> "my scores".equals(t.toString())).findFirst().get();
		DialogFilter dialog = search(panel, scores);
		// Results arrive after the click has returned, so the wait polls until any row shows.
		TestApp.waitFor(() -> !rows(panel).isEmpty(), 20000);
		// bedGraph 5, 12.5 (joined), 3 (out) on chromosome 1; a single 7 on chromosome 2
		assertEquals(new TreeSet<>(Arrays.asList("Gene track, negative strand PTX7 2 5010001 5030500",
				"my scores null 1 1200000 1220000", "my scores null 2 5000000 5020000")), rows(panel));

		// From 2000 and To 1000 form an inverted range, which the dialog refuses with a message
		// instead of searching.
		SwingUtilities.invokeLater(() -> {
			dialog.getTextFilterPositionFrom().setText("2000");
			dialog.getTextFilterPositionTo().setText("1000");
			dialog.getButtonFilter().doClick();
		});
		TestApp.closeMessage("\"from\" coordinate cannot be bigger than \"to\"", 10000);
		// The dialog instance and the observer outlive this test. Resetting the criteria, hiding
		// the dialog and firing an empty selection undo what the test set.
		TestApp.onEdt(() -> {
			dialog.getButtonReset().doClick();
			dialog.setVisible(false);
			TrackSelectedObserver.getObserver().fireTrackSelected(this, new TrackEventWrapper[0], 1);
			return null;
		});
	}

	@Test
	public void runsOfScoresAndNamedLinesAreFoundWholeAndOnceAcrossDataUnits() throws Exception {
		GUIBuilder desktop = TestApp.human();
		PanelFilterResult panel = desktop.getPanelUserChoices().getPanelFilterResult();
		File wig = new File("target/two-units.wig"), bed = new File("target/two-units.bed");
		// data units hold 2000000 bases: the runs at 1999990 and at 1999000 go on into the second unit
		Files.write(wig.toPath(), Arrays.asList("track type=bedGraph name=\"two units\"", "chr1 1200000 1210000 8",
				"chr1 1999990 2000000 9", "chr1 2000000 2000010 9", "chr1 3000000 3000010 1"));
		// ptxA runs from 1999000 to 2000500 and ptxB starts exactly at 2000000, so both BED lines
		// reach into the second unit. Both names begin with the searched "ptx".
		Files.write(bed.toPath(), Arrays.asList("track name=\"units\"", "chr1 1999000 2000500 ptxA", "chr1 2000000 2001000 ptxB"));
		// The categories follow the file order: SCORE for the bedGraph file and FEATURE for the
		// BED file.
		TestApp.load(2, new EnumFileCategory[] { EnumFileCategory.SCORE, EnumFileCategory.FEATURE }, wig.getAbsolutePath(), bed.getAbsolutePath());
		DialogFilter dialog = search(panel, TestApp.track("two units"), TestApp.track("BED track : units"));
		TestApp.onEdt(() -> {
			dialog.setVisible(false);
			return null;
		});
		// The lines at 1999990 and 2000000 both score 9 and touch, so they are expected as one row
		// from 1999990 to 2000010. The score-8 line at 1200000 is its own row, and the score-1
		// line lies below the range 5 to 20.
		TestApp.waitFor(() -> rows(panel).containsAll(Arrays.asList("two units null 1 1200000 1210000", "two units null 1 1999990 2000010",
				"BED track : units ptxA 1 1999000 2000500", "BED track : units ptxB 1 2000000 2001000")), 20000);
		// rows() collects into a set, which would hide a duplicated row. The count therefore reads
		// the table model directly.
		int found = TestApp.onEdt(() -> {
			int n = 0;
			for (int i = 0; i < panel.getTableModel().getRowCount(); i++)
				if ("two units".equals(String.valueOf(panel.getTableModel().getValueAt(i, 0))))
					n++;
			return n;
		});
		// each run once
		assertEquals(2, found);
	}

	/** Searches scores 5 to 20 and the gene ID "ptx" on the tracks selected in the track list and the gene tracks. */
	private static DialogFilter search(PanelFilterResult panel, AbstractTrack... tracks) throws Exception {
		// Wrappers follow the varargs order, so the i-th track gets index i in both int arguments.
		TrackEventWrapper[] selection = new TrackEventWrapper[tracks.length];
		for (int i = 0; i < tracks.length; i++)
			selection[i] = new TrackEventWrapper(tracks[i], i, i);
		// The selection is fired before the search click so the dialog takes these tracks. The
		// reset clears criteria left in the shared dialog by an earlier search.
		return TestApp.onEdt(() -> {
			TrackSelectedObserver.getObserver().fireTrackSelected(FilterTest.class, selection, 1);
			panel.getButtonSearch().doClick();
			DialogFilter d = DialogFilter.getInstance(GUIBuilder.getFrame());
			d.getButtonReset().doClick();
			d.getListChromosomes().setSelectedIndex(0);
			d.getTextFilterScoreFrom().setText("5");
			d.getTextFilterScoreTo().setText("20");
			d.getTextFilterID().setText("ptx");
			d.getButtonFilter().doClick();
			return d;
		});
	}

	/**
	 * One string per row goes into a TreeSet, so table order does not matter and identical rows
	 * collapse. Score runs have no id and print "null", as the expected strings show.
	 */
	private static Set<String> rows(PanelFilterResult panel) throws Exception {
		return TestApp.onEdt(() -> {
			AbstractLocationModel model = panel.getTableModel();
			Set<String> rows = new TreeSet<>();
			for (int i = 0; i < model.getRowCount(); i++) {
				Location l = model.getLocationForRow(i);
				rows.add(model.getValueAt(i, 0) + " " + l.getId() + " " + l.getChromosome() + " " + l.getFrom() + " " + l.getTo());
			}
			return rows;
		});
	}
}
