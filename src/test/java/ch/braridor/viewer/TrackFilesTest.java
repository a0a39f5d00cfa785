/*
 * Loads sample track files, either through TestApp.load or by dropping them on the main window,
 * and checks what the resulting tracks hold. It checks score elements, which TestApp.elements
 * prints as chromosome:start-end=score, BED line fields read straight from the data units, and
 * normalization factors of binary wiggle tracks. Where a file comes in a plain and a gzipped copy,
 * both copies must give identical results. In each test the first number passed to TestApp.load
 * equals the count of tracks the listed files produce, as the assertions bear out: two files of
 * two track lines each give four.
 */
package ch.braridor.viewer;

import static ch.braridor.viewer.TestApp.data;
import static ch.braridor.viewer.TestApp.elements;
import static ch.braridor.viewer.TestApp.track;
import static ch.braridor.viewer.TestApp.tracks;
import static ch.braridor.viewer.enums.EnumFileCategory.FEATURE;
import static ch.braridor.viewer.enums.EnumFileCategory.SCORE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.Test;

import ch.braridor.viewer.data.component.track.data.BEDLineData;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;
import ch.braridor.viewer.data.component.track.dataunit.BEDDataUnit;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.enums.EnumStrand;
import ch.braridor.viewer.enums.EnumTrackStatus;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.custom.CustomErrorDialog;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.ITrackView;
import ch.braridor.viewer.gui.tracks.feature.BEDTrack;
import ch.braridor.viewer.gui.custom.DialogAddTrack;
import ch.braridor.viewer.plugins.impl.bam.BAMTrack;
import ch.braridor.viewer.plugins.impl.wigglebinary.WiggleBinaryTrack;

/** Track files of each format, loaded through ActionAddTrack into their tracks, plain and gzipped. */
public class TrackFilesTest {

	@Test
	public void wiggleStepsAndBedGraphGiveOneTrackPerTrackLine() throws Exception {
		TestApp.human();
		// Both copies hold the same two track lines, so two tracks are named "steps" and two
		// "graph", and each pair is compared below.
		TestApp.load(4, new EnumFileCategory[] { SCORE, SCORE }, data("steps.wig"), data("steps.wig.gz"));
		List<AbstractTrack> steps = tracks("steps"), graph = tracks("graph");
		assertEquals(2, steps.size());
		assertEquals("1:1210001-1210101=1.5 1:1210101-1210201=2.5 1:1210201-1210301=3.5 2:5010001-5010051=4.0 2:5010201-5010251=6.0",
				elements(steps.get(0)));
		assertEquals("1:1220000-1220500=-1.25 1:1220500-1221000=2.75", elements(graph.get(0)));
		assertEquals(elements(steps.get(0)), elements(steps.get(1)));
		assertEquals(elements(graph.get(0)), elements(graph.get(1)));
	}

	@Test
	public void bedLinesOfThreeSixAndTwelveColumnsAndTheDisplayMenu() throws Exception {
		TestApp.human();
		// The four files give four tracks: one from the three-column file, one from the six-column
		// file, and one from each copy of the twelve-column file.
		TestApp.load(4, new EnumFileCategory[] { FEATURE, FEATURE, FEATURE, FEATURE }, data("plain3.bed"), data("named6.bed"),
				data("blocks12.bed"), data("blocks12.bed.gz"));
		// BED tracks are named "BED track : " followed by the name from the file's track line, as
		// the empty file in a later test shows too.
		BEDLineData plain = lines(track("BED track : plain")).get(0);
		assertEquals(1205000, plain.getChromStart());
		// A three-column line has no name column, so the name stays null while chromStart is read
		// as written.
		assertNull(plain.getName());
		List<BEDLineData> namedLines = lines(track("BED track : named"));
		// The second line of the six-column file is checked, with name, score and strand taken
		// from columns four to six.
		BEDLineData named = namedLines.get(1);
		assertEquals("peakB", named.getName());
		assertEquals(300, named.getScore());
		assertEquals(EnumStrand.MINUS, named.getStrand());
		// a dot in the strand column is no strand
		assertNull(namedLines.get(2).getStrand());
		List<AbstractTrack> blocks = tracks("BED track : blocks");
		assertEquals("twelve_columns", blocks.get(1).getLongDescription());
		// Both copies must parse their first line alike; block starts are offsets from chromStart,
		// as the BED format defines them.
		for (AbstractTrack track : blocks) {
			BEDLineData line = lines(track).get(0);
			assertEquals(1216000, line.getThickStart());
			assertEquals(1224000, line.getThickEnd());
			assertEquals(new Color(200, 0, 0), line.getItemRGB());
			assertArrayEquals(new int[] { 1000, 2000, 1000 }, line.getBlockSizes());
			assertArrayEquals(new int[] { 0, 4000, 9000 }, line.getBlockStarts());
		}

		// the view's right-click menu holds Display: Dense draws the two overlapping lines on one row
		BEDTrack bed = (BEDTrack) blocks.get(0);
		ITrackView view = bed.getFirstView();
		int[] heights = TestApp.onEdt(() -> {
			// The first popup entry is the Display submenu: item 2 switches to dense, and item 0
			// switches back to the mode checked below as FULL.
			JMenu display = (JMenu) view.getPopupMenu().getAllItems().get(0);
			display.getItem(2).doClick();
			int dense = view.getPanel().getPreferredSize().height;
			display.getItem(0).doClick();
			return new int[] { dense, view.getPanel().getPreferredSize().height };
		});
		assertEquals(EnumTrackStatus.FULL, bed.getTrackStatus());
		// Going from dense back to full adds 13 pixels of preferred height.
		assertEquals(13, heights[1] - heights[0]);
	}

	@Test
	public void quotedNamesCommentsBlankLinesTrackLinesWithoutDataAndAFileGivenTwice() throws Exception {
		TestApp.human();
		// Both files are written under target/ at run time. The wig holds a quoted name with a
		// space and brackets, a comment line, a blank line and a last track line with no data; the
		// BED file holds only a track line.
		File wig = new File("target/edges.wig"), bed = new File("target/empty.bed");
		Files.write(wig.toPath(), Arrays.asList("track type=bedGraph name=\"a (b) c\"", "# note", "chr1 1200000 1201000 10", "",
				"track type=bedGraph name=\"last\""));
		Files.write(bed.toPath(), Arrays.asList("track name=\"empty\""));
		// The wig is passed twice, yet each of its tracks appears once, so three tracks are
		// expected in all.
		TestApp.load(3, new EnumFileCategory[] { SCORE, SCORE, FEATURE }, wig.getAbsolutePath(), wig.getAbsolutePath(), bed.getAbsolutePath());
		assertEquals(1, tracks("a (b) c").size());
		// The file's chr1 is printed as chromosome 1, and the bedGraph interval is kept as
		// written.
		assertEquals("1:1200000-1201000=10.0", elements(track("a (b) c")));
		assertEquals(1, tracks("last").size());
		assertEquals(1, tracks("BED track : empty").size());
	}

	@Test
	public void binaryWiggleFormatsOneAndTwo() throws Exception {
		TestApp.human();
		TestApp.load(2, new EnumFileCategory[] { SCORE, SCORE }, data("format1.bin"), data("format2.bin"));
		WiggleBinaryTrack one = (WiggleBinaryTrack) track("binary one");
		assertEquals("1:1210000-1211000=2.0 1:1211000-1212000=4.0 2:5010000-5011000=8.0", elements(one));
		// a tags entry in the description is the normalization factor; format 2 also has a tag count
		assertEquals(3f, one.getModel().getNormalizationFactor(), 0);
		WiggleBinaryTrack two = (WiggleBinaryTrack) track("binary two");
		assertEquals("1:1210000-1211000=10.0 1:1211000-1212000=30.0 2:5010000-5011000=50.0", elements(two));
		assertEquals(5f, two.getModel().getNormalizationFactor(), 0);
	}

	@Test
	public void bamReadsOfTheShownChromosomeAreRead() throws Exception {
		TestApp.human();
		TestApp.load(1, new EnumFileCategory[] { FEATURE }, data("reads.bam"));
		BAMTrack bam = (BAMTrack) track("reads.bam");
		// 40 pairs of 40 bp reads on chr1
		TestApp.waitFor(() -> bam.getModel().getNumberElements("1") == 80, 30000);
	}

	@Test
	public void droppedFilesLoadAndAFileNotOfItsFormatShowsTheError() throws Exception {
		TestApp.human();
		File bad = new File("target/not-a-track.bed");
		// Its data lines have three and seven columns; loading it shows an error dialog and adds
		// no track.
		Files.write(bad.toPath(), Arrays.asList("chr1 10 20", "chr1 30 40 x 0 + 7"));
		// The count is taken first, so each drop can be judged by the difference alone.
		int before = Viewer.getDesktop().getPanelChromosomeAndTracks().getTracks().getNumberTracks();
		drop(new File(data("region.wig")), SCORE);
		TestApp.waitFor(() -> Viewer.getDesktop().getPanelChromosomeAndTracks().getTracks().getNumberTracks() == before + 1, 30000);
		assertEquals("1:1240000-1250000=4.0 2:5020000-5040000=9.0", elements(track("region scores")));

		drop(bad, FEATURE);
		// The message sits in the dialog's second label; like the other Swing calls here, it is
		// read inside TestApp.onEdt.
		CustomErrorDialog error = TestApp.showing(CustomErrorDialog.class, 30000);
		assertEquals("Error, something wrong happened while loading custom data",
				TestApp.onEdt(() -> TestApp.all(error, JLabel.class).get(1).getText()));
		TestApp.onEdt(() -> { error.dispose(); return null; });
		// The count is still one more than before, so the failed file left no track.
		assertEquals(before + 1, Viewer.getDesktop().getPanelChromosomeAndTracks().getTracks().getNumberTracks());
	}

	/** Drops the file on the main window; the Add track dialog it opens is answered with the category. */
	private static void drop(File file, EnumFileCategory category) throws Exception {
		// Offers only the Java file-list flavor and returns the one file, whatever flavor is asked
		// for.
		Transferable files = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return Arrays.asList(file);
			}
		};
		// Posted with invokeLater rather than run through TestApp.onEdt, so the test thread stays
		// free to wait for the Add track dialog the import opens.
		SwingUtilities.invokeLater(() -> GUIBuilder.getFrame().getTransferHandler()
				.importData(new TransferHandler.TransferSupport(GUIBuilder.getFrame().getContentPane(), files)));
		DialogAddTrack dialog = TestApp.showing(DialogAddTrack.class, 10000);
		TestApp.onEdt(() -> {
			// The dropped path must already be in the dialog's file field; the category is then
			// chosen by its display name in the first combo box found.
			assertEquals(file.getPath(), dialog.getTextFiles().getText().trim());
			TestApp.find(dialog, javax.swing.JComboBox.class).setSelectedItem(category.getName());
			return null;
		});
		// OK is clicked later as well, so the test thread does not wait on loading; callers check
		// the result themselves.
		SwingUtilities.invokeLater(() -> dialog.getButtonOK().doClick());
	}

	private static List<BEDLineData> lines(AbstractTrack track) {
		List<BEDLineData> result = new ArrayList<>();
		// Collects every BED line of chromosome 1 across all data unit chunks, in the order getAll
		// returns them; the casts need a BEDTrack whose units are BEDDataUnits.
		for (AbstractCacheableDataUnit unit : ((BEDTrack) track).getModel().getDataUnitChunks("1").getAll())
			result.addAll(((BEDDataUnit) unit).getLines());
		return result;
	}
}
