/*
 * Checks command-line parsing through CheckRequirements, then a full start through TestApp, and
 * that parsed options land in EnumArgument and reach the opened desktop. EnumArgument values are
 * static state shared by all tests, so the After method clears them after each test. A failing
 * parse shows a message dialog. Those tests therefore run the check on a pool thread with
 * CompletableFuture, while the test thread finds and closes the message. Only after that is the
 * Boolean result read.
 */
package ch.braridor.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

import ch.braridor.viewer.enums.EnumArgument;
import ch.braridor.viewer.enums.EnumConstants;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.GUIBuilder;

public class CommandLineTest {

	/**
	 * Without this reset, a value stored by one test's parse would still be set when the next test
	 * parses or starts.
	 */
	@After
	public void forget() {
		for (EnumArgument argument : EnumArgument.values())
			argument.setValue(null);
	}

	@Test
	public void goodOptionsAreKept() {
		// Each flag is followed by its value, and the check stores each value as the raw string.
		// That is why the comma-joined file list is read back unsplit.
		assertTrue(new CheckRequirements().isEverythingOK(new String[] { "-f", "a.wig,b.bed", "-c", "SCORE,FEATURE",
				"-s", "HUMAN", "-e", "52", "-a", "NCBI36", "-d", "no", "-g", "genes.txt", "-b", "marks.txt" }));
		assertEquals("a.wig,b.bed", EnumArgument.FILES.getValue());
		assertEquals("NCBI36", EnumArgument.ASSEMBLY.getValue());
		assertEquals("marks.txt", EnumArgument.BOOKMARKS.getValue());
	}

	@Test
	public void wrongOptionShowsTheErrorAndStops() throws Exception {
		// The check blocks on a message dialog for the unknown flag, so it cannot run on the test
		// thread. The future completes only once closeMessage, given 20000 ms, has dismissed that
		// dialog.
		CompletableFuture<Boolean> ok = CompletableFuture
				.supplyAsync(() -> new CheckRequirements().isEverythingOK(new String[] { "-z", "x" }));
		TestApp.closeMessage("Exception in commandline arguments", 20000);
		assertFalse(ok.get());
	}

	@Test
	public void missingCompulsoryOptionShowsTheErrorAndStops() throws Exception {
		CompletableFuture<Boolean> ok = CompletableFuture
				.supplyAsync(() -> new CheckRequirements().isEverythingOK(new String[] { "-f", "a.wig", "-c", "SCORE" }));
		TestApp.closeMessage("compulsory argument is missing", 20000);
		assertFalse(ok.get());
	}

	@Test
	public void theProgramStartsWithTheFilesGenesAndBookmarksOfTheCommandLine() throws Exception {
		// The two data files are joined with the program's own separator constant rather than a
		// literal, and "-a 37" chooses the assembly checked below.
		GUIBuilder desktop = TestApp.start("-f", TestApp.data("scores.wig") + EnumConstants.FILE_SEPARATOR.getValue() + TestApp.data("named6.bed"),
				"-c", "SCORE,FEATURE", "-s", "HUMAN", "-e", "70", "-a", "37", "-d", "no", "-g", TestApp.data("genes.txt"), "-b",
				TestApp.data("marks.txt"));
		// the built-in tracks (genes on each strand, DNA, scale) and the two files
		TestApp.waitFor(() -> {
			// A gene-download prompt can appear while tracks load. Closing it inside the polling
			// loop keeps the wait from stalling behind that dialog.
			TestApp.closeIfShown("Gene data must be downloaded");
			return desktop.getPanelChromosomeAndTracks().getTracks().getNumberTracks() == 6;
		}, 120000);
		assertEquals("37", DataFactory.getRemoteDataSourceAccess().getCurrentAssemblyVersion());
		TestApp.track("my scores");
		TestApp.track("BED track : named");
		JTable genes = desktop.getPanelUserChoices().getPanelFilterResult().getTableResult();
		// The genes file fills the filter results table. Its row count is read on the EDT, the
		// thread that owns Swing models.
		TestApp.waitFor(() -> TestApp.onEdt(() -> genes.getRowCount() == 2), 30000);
		JTable bookmarks = TestApp.find(desktop.getPanelUserChoices().getPanelBookmark(), JTable.class);
		// The bookmarks file's entries appear in column 0 of the first table inside the bookmark
		// panel, in file order.
		assertEquals(Arrays.asList("gene ABCX1", "gene PTX7"),
				TestApp.onEdt(() -> Arrays.asList(bookmarks.getValueAt(0, 0), bookmarks.getValueAt(1, 0))));
	}
}
