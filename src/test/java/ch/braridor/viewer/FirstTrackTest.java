/*
 * Starts the viewer on human data and checks chromosomes, genes and the built-in tracks against
 * the loaded state. DNA loading is checked against rows read over JDBC from the sequence chunk
 * table. connect is package-visible and DnaTest uses it too. Both tests reach the database on
 * localhost, at the port from the db.port system property or 3306 by default.
 */
package ch.braridor.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

import ch.braridor.viewer.data.component.biological.GeneData;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.actions.SwingWorkerLoadDNAChunk;
import ch.braridor.viewer.gui.tracks.feature.DNATrack;
import ch.braridor.viewer.gui.tracks.feature.NegativeStrandTrack;
import ch.braridor.viewer.gui.tracks.feature.PositiveStrandTrack;

/** Species and assembly from the database stand-in: chromosomes, genes, DNA. */
public class FirstTrackTest {

	@Test
	public void chromosomesGenesAndBuiltInTracksAreLoaded() throws Exception {
		GUIBuilder desktop = TestApp.human();
		assertEquals("37", DataFactory.getRemoteDataSourceAccess().getCurrentAssemblyVersion());
		assertEquals(24, DataFactory.getChromosomes().getSortedChromosomeIDs().size());
		// a chromosome's length is its largest band end
		assertEquals(queryInt("SELECT MAX(k.seq_region_end) FROM homo_sapiens_core_70_37.karyotype k JOIN homo_sapiens_core_70_37.seq_region s USING (seq_region_id) WHERE s.name = 'X'"),
				DataFactory.getChromosomes().getChromosome("X").getLength());
		assertTrue(desktop.getPanelChromosomes().getLabelTitle().getText().contains("Homo sapiens"));

		// A gene is found by assembly, chromosome and stable ID. The cast expects getGene to
		// return GeneData for it.
		GeneData gene = (GeneData) DataFactory.getData().getGene("37", "1", "ENSG00000900101");
		assertNotNull(gene);
		assertEquals("ABCX1", gene.getDisplayID());
		assertEquals(2, gene.getTranscripts().size());
		assertTrue(DataFactory.getData().getGeneCache("37").getDisplayIDs().contains("PTX7"));

		// Each built-in track type appears exactly once after start.
		assertEquals(1, desktop.getPanelChromosomeAndTracks().getTracksOfType(PositiveStrandTrack.class).size());
		assertEquals(1, desktop.getPanelChromosomeAndTracks().getTracksOfType(NegativeStrandTrack.class).size());
		assertEquals(1, desktop.getPanelChromosomeAndTracks().getTracksOfType(DNATrack.class).size());
	}

	@Test
	public void dnaRangeComesFromTheSequenceChunks() throws Exception {
		TestApp.human();
		// The worker is built on the EDT and started from the test thread. get() blocks until its
		// background work ends and rethrows any failure wrapped in ExecutionException.
		SwingWorkerLoadDNAChunk worker = TestApp.onEdt(() -> new SwingWorkerLoadDNAChunk(GUIBuilder.getFrame(), "1", 1210001, 1210020));
		worker.execute();
		worker.get();
		// the disk cache writes in the background
		TestApp.waitFor(() -> DataFactory.getData().getDNASequence("37", "1", 1210001, 1210020).length() >= 20, 10000);
		String expected;
		// 1210001 lies 10000 bases past the chunk start 1200001, so it is character 10001 in SQL's
		// 1-based SUBSTRING. The 20 characters cover 1210001 to 1210020.
		try (Connection c = connect(); ResultSet rs = c.createStatement().executeQuery(
				"SELECT SUBSTRING(sequence, 10001, 20) FROM sequence_mart_70.hsapiens_genomic_sequence__dna_chunks__main WHERE chr_name = '1' AND chr_start = 1200001")) {
			rs.next();
			expected = rs.getString(1);
		}
		// The cached sequence may be longer than asked, as the >= 20 wait allows, so only its
		// first 20 characters are compared.
		assertEquals(expected, DataFactory.getData().getDNASequence("37", "1", 1210001, 1210020).substring(0, 20));
		// the first chunk of a chromosome has no chunk below it
		SwingWorkerLoadDNAChunk first = TestApp.onEdt(() -> new SwingWorkerLoadDNAChunk(GUIBuilder.getFrame(), "1", 1, 20));
		first.execute();
		first.get();
		TestApp.waitFor(() -> DataFactory.getData().getDNASequence("37", "1", 1, 20).length() >= 20, 10000);
		// In the chunk starting at 1, position 1 is character 1, so no offset is needed.
		try (Connection c = connect(); ResultSet rs = c.createStatement().executeQuery(
				"SELECT SUBSTRING(sequence, 1, 20) FROM sequence_mart_70.hsapiens_genomic_sequence__dna_chunks__main WHERE chr_name = '1' AND chr_start = 1")) {
			rs.next();
			assertEquals(rs.getString(1), DataFactory.getData().getDNASequence("37", "1", 1, 20).substring(0, 20));
		}
	}

	/**
	 * Opens a new connection with no default schema, so every query names its schema. Callers
	 * close it with try-with-resources.
	 */
	static Connection connect() throws Exception {
		return DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + Integer.getInteger("db.port", 3306) + "/?useSSL=false", "anonymous", "");
	}

	/**
	 * The query must return at least one row, and getInt reads column 1 of the first.
	 */
	private static int queryInt(String sql) throws Exception {
		try (Connection c = connect(); ResultSet rs = c.createStatement().executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}
}
