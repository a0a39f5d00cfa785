/*
 * Opens the DNA sequence dialog through its menu action and types a range on chromosome 1 that
 * crosses from one stored chunk into the next. It then compares the shown text with the same bases
 * read straight from the database. Dialogs are driven with invokeLater and found with
 * TestApp.showing, and their contents are read and closed on the EDT.
 */
package ch.braridor.viewer;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.SwingUtilities;

import org.junit.Test;

import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.details.DialogDNACoordinates;
import ch.braridor.viewer.gui.details.DialogDNASequence;

/** DNA > Download DNA sequence on typed coordinates, over two chunks of a fresh cache. */
public class DnaTest {

	@Test
	public void typedCoordinatesShowTheirSequence() throws Exception {
		TestApp.human();
		SwingUtilities.invokeLater(() -> ActionFactory.getManager().getActionSeeDNASequence().actionPerformed(null));
		DialogDNACoordinates coordinates = TestApp.showing(DialogDNACoordinates.class, 10000);
		SwingUtilities.invokeLater(() -> {
			coordinates.getPanelByPosition().getComboChromosomes().setSelectedItem("1");
			coordinates.getPanelByPosition().getTextFrom().setText("1299981");
			coordinates.getPanelByPosition().getTextTo().setText("1300020");
			coordinates.getButtonOK().doClick();
		});
		DialogDNASequence sequence = TestApp.showing(DialogDNASequence.class, 20000);
		String shown = TestApp.onEdt(() -> sequence.getTextArea().getText());
		TestApp.onEdt(() -> {
			sequence.close();
			return null;
		});
		// The chunks start at 1200001 and 1300001. Position 1299981 is therefore character 99981
		// of the first chunk (1299981 - 1200001 + 1), and 1300001 is character 1 of the second.
		// Twenty bases from each, joined in chr_start order, give the 40 bases from 1299981 to
		// 1300020.
		try (Connection c = FirstTrackTest.connect(); ResultSet rs = c.createStatement().executeQuery(
				"SELECT GROUP_CONCAT(SUBSTRING(sequence, IF(chr_start = 1200001, 99981, 1), 20) ORDER BY chr_start SEPARATOR '')"
						+ " FROM sequence_mart_70.hsapiens_genomic_sequence__dna_chunks__main WHERE chr_name = '1' AND chr_start IN (1200001, 1300001)")) {
			rs.next();
			assertEquals(rs.getString(1), shown);
		}
		// a range ending on a chunk's first base takes that base too
		assertEquals(shown.substring(0, 21), DataFactory.getData().getDNASequence("37", "1", 1299981, 1300001));
	}
}
