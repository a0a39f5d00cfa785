package ch.braridor.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Test;

import ch.braridor.viewer.enums.EnumArgument;

public class CommandLineTest {

	@After
	public void forget() {
		for (EnumArgument argument : EnumArgument.values())
			argument.setValue(null);
	}

	@Test
	public void goodOptionsAreKept() {
		assertTrue(new CheckRequirements().isEverythingOK(new String[] { "-f", "a.wig,b.bed", "-c", "SCORE,FEATURE",
				"-s", "HUMAN", "-e", "52", "-a", "NCBI36", "-d", "no", "-g", "genes.txt", "-b", "marks.txt" }));
		assertEquals("a.wig,b.bed", EnumArgument.FILES.getValue());
		assertEquals("NCBI36", EnumArgument.ASSEMBLY.getValue());
		assertEquals("marks.txt", EnumArgument.BOOKMARKS.getValue());
	}

	@Test
	public void wrongOptionShowsTheErrorAndStops() throws Exception {
		CompletableFuture<Boolean> ok = CompletableFuture
				.supplyAsync(() -> new CheckRequirements().isEverythingOK(new String[] { "-z", "x" }));
		TestApp.closeMessage("Exception in commandline arguments", 20000);
		assertFalse(ok.get());
	}
}
