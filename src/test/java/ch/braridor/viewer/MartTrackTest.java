/*
 * Drives a BioMart query through the dialogs and checks that the track it produces holds the same
 * rows as a direct SQL query on the same database. query clicks the JVM memory bar to open
 * DialogEnsemblMart. It waits for each combo box to fill before choosing from it, ticks attributes
 * and filters, maps the result columns in DialogMapping, then waits for a new track of the
 * requested type. rows reads that track's cached data units, and seed builds the expected list
 * through FirstTrackTest.connect(). Both lists are compared in order, so the track's elements must
 * come out sorted like the SQL ORDER BY 1.
 */
package ch.braridor.viewer;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableScoreDataUnit;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.ensemblmart.DialogEnsemblMart;
import ch.braridor.viewer.gui.ensemblmart.DialogMapping;
import ch.braridor.viewer.gui.tracks.AbstractCacheableTrack;
import ch.braridor.viewer.gui.tracks.feature.FeatureTrack;
import ch.braridor.viewer.gui.usercontrol.PanelJVMStatus;
import ch.braridor.viewer.plugins.impl.wigglebinary.WiggleBinaryTrack;

/** BioMart web query (memory bar > DialogEnsemblMart > DialogMapping) loaded as a track. */
public class MartTrackTest {

	@Test
	public void queryByChromosomeAndBiotypeBecomesAFeatureTrack() throws Exception {
		// The fourth mapping box is left on "Choose", so no column is mapped beyond the three
		// positions and a FeatureTrack is expected; seed selects only start and end, so each row
		// has two fields.
		FeatureTrack track = query(FeatureTrack.class, new String[] { "Chromosome Name", "Gene Start (bp)", "Gene End (bp)" },
				new String[] { "Chromosome name", "1", "Type", "protein_coding" },
				"chromosome_name", "start_position", "end_position", "Choose");
		// rows reads chromosome "1" and seed filters on name "1" and protein_coding, matching the
		// filters ticked above; a score suffix from rows would make the lists differ.
		assertEquals(seed("SELECT DISTINCT seq_region_start_1020, seq_region_end_1020", "1", "protein_coding"),
				rows(track, "1"));
	}

	@Test
	public void aMappedScoreColumnGivesAScoreTrack() throws Exception {
		// Here the fourth box is mapped to "strand", and a WiggleBinaryTrack is expected; rows
		// appends its score, which must equal the strand column that seed selects third.
		WiggleBinaryTrack track = query(WiggleBinaryTrack.class, new String[] { "Chromosome Name", "Gene Start (bp)", "Gene End (bp)", "Strand" },
				new String[] { "Type", "pseudogene" }, "chromosome_name", "start_position", "end_position", "strand");
		// no chromosome filter: the counts go over every chromosome
		assertEquals(seed("SELECT DISTINCT seq_region_start_1020, seq_region_end_1020, seq_region_strand_1020", "2", "pseudogene"),
				rows(track, "2"));
	}

	/** Clicks the memory bar, picks the first mart and the human dataset, ticks attributes and filters (name, value), maps columns. */
	private static <T> T query(Class<T> type, String[] attributes, String[] filters, String... mapping) throws Exception {
		// human() starts the program if needed and makes sure the base score track is loaded
		// before the query runs.
		TestApp.human();
		// Tracks of this type may be left by earlier tests, so the count is taken first and the
		// new track is the one at index before.
		int before = Viewer.getDesktop().getPanelChromosomeAndTracks().getTracksOfType(type).size();
		JProgressBar bar = TestApp.find(TestApp.find(GUIBuilder.getFrame(), PanelJVMStatus.class), JProgressBar.class);
		// Posted without waiting, so the test thread stays free to find the dialog while the click
		// handler runs.
		SwingUtilities.invokeLater(() -> bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
		Window mart = TestApp.showing(DialogEnsemblMart.class, 20000);
		List<JComboBox> combos = TestApp.all(mart, JComboBox.class);
		// Both combo boxes fill after a delay: the first must hold more than one item before index
		// 1 is chosen, and the second, filled after that choice, more than two before the dataset
		// is chosen by name.
		TestApp.waitFor(() -> combos.get(0).getItemCount() > 1, 20000);
		TestApp.onEdt(() -> { combos.get(0).setSelectedIndex(1); return null; });
		TestApp.waitFor(() -> combos.get(1).getItemCount() > 2, 20000);
		TestApp.onEdt(() -> { combos.get(1).setSelectedItem("hsapiens genes (ensembl_mart_70)"); return null; });
		// The "Type" button exists only once the dataset's attribute and filter rows are built, so
		// its presence marks the page as ready for clicks.
		TestApp.waitFor(() -> TestApp.button(mart, "Type") != null, 20000);
		TestApp.onEdt(() -> {
			for (String name : attributes)
				TestApp.button(mart, name).doClick();
			// filters holds name/value pairs, hence the step of two: {"Type", "pseudogene"} ticks
			// "Type" and sets "pseudogene" in the combo box after it.
			for (int i = 0; i < filters.length; i += 2) {
				AbstractButton box = TestApp.button(mart, filters[i]);
				box.doClick();
				// the filter's value field follows its check box in the row
				Component[] row = box.getParent().getComponents();
				((JComboBox<?>) row[Arrays.asList(row).indexOf(box) + 1]).setSelectedItem(filters[i + 1]);
			}
			return null;
		});
		// Ok is posted without waiting because it leads to DialogMapping, which the next line has
		// to find from the test thread.
		SwingUtilities.invokeLater(() -> TestApp.button(mart, "Ok").doClick());
		DialogMapping dialogMapping = (DialogMapping) TestApp.showing(DialogMapping.class, 20000);
		TestApp.onEdt(() -> {
			// Mapping values go to the dialog's combo boxes in component-tree order; boxes beyond
			// the mapping array keep their default.
			List<JComboBox> columns = TestApp.all(dialogMapping, JComboBox.class);
			for (int i = 0; i < mapping.length; i++)
				columns.get(i).setSelectedItem(mapping[i]);
			dialogMapping.getButtonOK().doClick();
			return null;
		});
		// The query and the track load get up to 60 s; any increase past before means the new
		// track is in the list.
		TestApp.waitFor(() -> Viewer.getDesktop().getPanelChromosomeAndTracks().getTracksOfType(type).size() > before, 60000);
		return Viewer.getDesktop().getPanelChromosomeAndTracks().getTracksOfType(type).get(before);
	}

	/** The track's elements on a chromosome as "from to [score]". */
	private static List<String> rows(Object track, String chromosome) throws Exception {
		// Scores are cast to int so that a value such as 12.0 prints as "12" and can equal the
		// text that getString returns for the matching SQL column.
		List<String> rows = new ArrayList<>();
		// the chunks without data are not cached
		for (AbstractCacheableDataUnit unit : ((AbstractCacheableTrack) track).getModel().getFromCacheForChromosome(chromosome))
			for (int j = 0; unit != null && j < unit.getNbrElements(); j++)
				rows.add(unit.getFrom(j) + " " + unit.getTo(j)
						+ (unit instanceof AbstractCacheableScoreDataUnit ? " " + (int) ((AbstractCacheableScoreDataUnit) unit).getScore(j) : ""));
		return rows;
	}

	/** The seed's genes of a biotype on a chromosome, as "start end [strand]". */
	private static List<String> seed(String select, String chromosome, String biotype) throws Exception {
		List<String> rows = new ArrayList<>();
		// The caller's column list is joined with a fixed table and WHERE clause; chromosome and
		// biotype are bound as parameters, and ORDER BY 1 sorts by the first selected column.
		try (Connection c = FirstTrackTest.connect(); PreparedStatement s = c.prepareStatement(select
				+ " FROM ensembl_mart_70.hsapiens_gene_ensembl__transcript__main WHERE name_1059 = ? AND biotype_1020 = ? ORDER BY 1")) {
			s.setString(1, chromosome);
			s.setString(2, biotype);
			try (ResultSet rs = s.executeQuery()) {
				while (rs.next()) {
					StringBuilder row = new StringBuilder();
					// Columns are joined with single spaces, the same layout rows produces, so the
					// two lists compare field by field.
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
						row.append(i > 1 ? " " : "").append(rs.getString(i));
					rows.add(row.toString());
				}
			}
		}
		return rows;
	}
}
