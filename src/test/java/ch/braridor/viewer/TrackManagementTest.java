/*
 * Drives the track list and track actions of a running viewer. It moves, sorts, hides, renames and
 * removes the selected tracks, edits score track properties in their table dialog, and exports
 * score tracks cut to the regions of a BED track before loading the export back. Selection always
 * goes through select, which sets indices on the list in the track management panel, and each
 * action's enabled state follows that selection. Actions that open a modal dialog are posted with
 * invokeLater; showing then waits for the dialog and click presses its button, so the test thread
 * never blocks inside the dialog's event loop.
 */
package ch.braridor.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ch.braridor.viewer.TestApp.elements;
import static ch.braridor.viewer.TestApp.remove;
import static ch.braridor.viewer.TestApp.track;

import java.awt.Color;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ch.braridor.viewer.control.GroupTrackEvent;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;
import ch.braridor.viewer.data.component.track.dataunit.ScorePrimitiveDataUnit;
import ch.braridor.viewer.enums.EnumChoices;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.enums.EnumScaleMode;
import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.gui.actions.manager.ActionManager;
import ch.braridor.viewer.gui.custom.component.CustomList;
import ch.braridor.viewer.gui.export.DialogExport;
import ch.braridor.viewer.gui.operation.ScoreTrackPropertiesDialog;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.feature.BEDTrack;
import ch.braridor.viewer.gui.tracks.score.ScorePrimitiveTrack;
import ch.braridor.viewer.gui.usercontrol.trackmanagement.PanelTrackManagement;

/** Tracks menu and track list, track properties, export of score tracks. */
public class TrackManagementTest {

	/**
	 * Short name for the category most loads here use.
	 */
	private static final EnumFileCategory SCORE = EnumFileCategory.SCORE;

	@Test
	public void tracksMoveSortHideRenameAndRemoveWithTheSelection() throws Exception {
		TestApp.human();
		TestApp.load(2, new EnumFileCategory[] { SCORE, SCORE }, TestApp.data("parts_a.wig"), TestApp.data("parts_b.wig"));
		ActionManager actions = ActionFactory.getManager();
		AbstractTrack a = track("t.3.gb"), b = track("t.1.ga");
		// Index of the last track, where b starts; the moves and sorts below are checked against
		// it.
		int last = panel().getTracks().size() - 1;
		assertEquals(b, panel().getTracks().get(last));

		select(b);
		// Selected alone, b is last and cannot move down, and a single track has nothing to sort
		// against, so both actions are off.
		assertFalse(actions.getActionMoveTrackDown().isEnabled());
		assertFalse(actions.getActionSortTrack().isEnabled());
		// Run directly inside TestApp.onEdt because, unlike the sort, moving needs no dialog
		// answered.
		TestApp.onEdt(() -> { actions.getActionMoveTrackUp().actionPerformed(null); return null; });
		assertEquals(b, panel().getTracks().get(last - 1));

		// the default sort of the parts of the names, split on ".", puts "t.1.ga" before "t.3.gb"
		select(b, a);
		assertTrue(actions.getActionSortTrack().isEnabled());
		// The sort opens a dialog, so it is posted with invokeLater and its Ok button is clicked
		// from the test thread.
		SwingUtilities.invokeLater(() -> actions.getActionSortTrack().actionPerformed(null));
		click(showing(JDialog.class, "Sort tracks", null), "Ok");
		assertEquals(Arrays.asList(b, a), panel().getTracks().subList(last - 1, last + 1));
		// names that end with the separator keep their last, empty part and are found again
		TestApp.onEdt(() -> { a.setShortDescription("s.1.", false); b.setShortDescription("s.2.", false); return null; });
		select(b, a);
		SwingUtilities.invokeLater(() -> actions.getActionSortTrack().actionPerformed(null));
		click(showing(JDialog.class, "Sort tracks", null), "Ok");
		// "s.1." splits into s, 1 and an empty part, and "s.2." into s, 2 and an empty part, so a
		// now sorts before b.
		assertEquals(Arrays.asList(a, b), panel().getTracks().subList(last - 1, last + 1));

		// Hiding toggles: the first call hides both selected tracks and the second shows them
		// again.
		TestApp.onEdt(() -> { actions.getActionHideTrack().actionPerformed(null); return null; });
		assertTrue(a.isHidden() && b.isHidden());
		TestApp.onEdt(() -> { actions.getActionHideTrack().actionPerformed(null); return null; });
		assertFalse(a.isHidden() || b.isHidden());

		select(a);
		SwingUtilities.invokeLater(() -> TestApp.button(panel(), "Rename track").doClick());
		// The rename prompt is recognised as the dialog that holds a JOptionPane.
		JDialog input = showing(JDialog.class, null, JOptionPane.class);
		TestApp.onEdt(() -> { TestApp.find(input, JTextField.class).setText("renamed"); return null; });
		click(input, "OK");
		assertEquals("renamed", a.getShortDescription());

		select(a, b);
		TestApp.onEdt(() -> { actions.getActionRemoveTrack().actionPerformed(null); return null; });
		assertFalse(panel().getTracks().contains(a) || panel().getTracks().contains(b));
		assertFalse(Viewer.getDesktop().getPanelChromosomeAndTracks().getTracks().getInsertionOrderedTracks().contains(a));
	}

	@Test
	public void propertiesListEveryScoreTrackAndChangeGroupColourOperationsAndScale() throws Exception {
		TestApp.human();
		TestApp.load(1, new EnumFileCategory[] { SCORE }, TestApp.data("props.wig"));
		ScorePrimitiveTrack track = (ScorePrimitiveTrack) track("q r gc");
		// the names of all score tracks give the groups: three parts each
		AbstractTrack base = track("my scores");
		// The new name has three parts like "q r gc"; the old name is set back at the end of the
		// test.
		TestApp.onEdt(() -> { base.setShortDescription("my s base", false); return null; });
		select(track);
		TestApp.onEdt(() -> { ActionFactory.getManager().getActionManageProperties().actionPerformed(null); return null; });
		ScoreTrackPropertiesDialog dialog = showing(ScoreTrackPropertiesDialog.class, null, null);
		// The table has one row per score track: column 0 holds the track object, column 1 its
		// group and column 2 its colour.
		JTable table = TestApp.find(dialog, JTable.class);
		// the dialog lists every score track, the selected one among them
		int row = TestApp.onEdt(() -> {
			for (int i = 0; i < table.getRowCount(); i++)
				if (table.getValueAt(i, 0) == track)
					return i;
			return -1;
		});
		assertTrue(row >= 0 && table.getRowCount() > 1);

		// a group of the name, then nothing: back in no group
		edit(table, row, 1, () -> ((JComboBox<?>) table.getEditorComponent()).setSelectedItem("gc"));
		assertEquals("gc", Viewer.getDesktop().getPanelChromosomeAndTracks().getTracks().getGroupIDFor(track));
		edit(table, row, 1, () -> ((JComboBox<?>) table.getEditorComponent()).setSelectedItem(EnumChoices.NOTHING));
		assertEquals(GroupTrackEvent.NO_GROUP, Viewer.getDesktop().getPanelChromosomeAndTracks().getTracks().getGroupIDFor(track));

		TestApp.onEdt(() -> { table.setValueAt(Color.RED, row, 2); return null; });
		assertEquals(Color.RED, track.getDisplayableColor());

		// the log operation changes the drawn scores, not the loaded ones
		int log = table.getColumnModel().getColumnIndex(track.getOperations().get(1).getDescription());
		edit(table, row, log, () -> { });
		// The highest loaded score, 20, is drawn as ln 20, about 2.996.
		assertEquals((float) Math.log(20), drawnMax(track), 1e-6);
		edit(table, row, log, () -> { });
		assertEquals(20f, drawnMax(track), 1e-6);

		// normalization keeps the scores of a track without a factor, then divides by the one entered
		int normalization = table.getColumnModel().getColumnIndex(track.getOperations().get(0).getDescription());
		// Switched on with no factor set, the normalization leaves the drawn maximum at 20.
		edit(table, row, normalization, () -> { });
		assertEquals(20f, drawnMax(track), 1e-6);
		TestApp.onEdt(() -> {
			Rectangle cell = table.getCellRect(row, 0, true);
			// A right-button press with the popup-trigger flag set, one pixel inside the track's
			// cell, opens the row's popup menu.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 1, cell.y + 1, 1, true, MouseEvent.BUTTON3));
			return null;
		});
		JPopupMenu popup = TestApp.showing(JPopupMenu.class, 10000);
		// The first item asks for the factor; entering 2 gives a drawn maximum of 20 / 2 = 10 once
		// the display is refreshed.
		SwingUtilities.invokeLater(() -> ((JMenuItem) popup.getComponent(0)).doClick());
		JDialog input = showing(JDialog.class, null, JOptionPane.class);
		TestApp.onEdt(() -> { TestApp.find(input, JTextField.class).setText("2"); return null; });
		click(input, "OK");
		TestApp.onEdt(() -> { track.refreshDisplay(); return null; });
		assertEquals(10f, drawnMax(track), 1e-6);
		// Normalization is switched off again, so the later checks see unscaled scores.
		edit(table, row, normalization, () -> { });

		// shift-click on an operation cell applies it to every track, and the table is refreshed
		List<Throwable> thrown = new ArrayList<>();
		// Any exception left uncaught on any thread during the two passes is collected here, and
		// the list must stay empty.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
		// A shift-press on the track cell followed by a log toggle applies to every row: pass 0
		// expects every log on, and pass 1 every log off.
		for (int pass = 0; pass < 2; pass++) {
			TestApp.onEdt(() -> {
				Rectangle cell = table.getCellRect(row, 0, true);
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK, cell.x + 1, cell.y + 1, 1, false, MouseEvent.BUTTON1));
				return null;
			});
			edit(table, row, log, () -> { });
			boolean on = pass == 0;
			TestApp.waitFor(() -> TestApp.onEdt(() -> {
				for (int i = 0; i < table.getRowCount(); i++)
					if (((ScorePrimitiveTrack) table.getValueAt(i, 0)).getOperations().get(1).isEnabled() != on)
						return false;
				return true;
			}), 20000);
			// The pause and the empty TestApp.onEdt call let pending work finish while the
			// collecting handler is still set.
			Thread.sleep(500);
			TestApp.onEdt(() -> null);
		}
		// Reset before the assertion, so a failure leaves no handler behind.
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertEquals("[]", thrown.toString());
		// After both passes the log is off everywhere, so the drawn maximum is 20 again.
		assertEquals(20f, drawnMax(track), 1e-6);

		JComboBox<?> scaleBy = TestApp.find(dialog, JComboBox.class);
		JSlider slider = TestApp.find(dialog, JSlider.class);
		TestApp.onEdt(() -> { scaleBy.setSelectedItem(EnumScaleMode.GLOBAL); slider.setValue(200); return null; });
		assertEquals(EnumScaleMode.GLOBAL, track.getScaleMode());
		// A slider value of 200 gave a scale factor of 2.
		assertEquals(2f, track.getScaleFactor(), 0);
		TestApp.onEdt(() -> { scaleBy.setSelectedItem(EnumScaleMode.GROUP_DYNAMIC); slider.setValue(100); return null; });
		click(dialog, "Close");
		// Removes the loaded track and restores the renamed one, undoing this test's changes.
		remove(track);
		TestApp.onEdt(() -> { base.setShortDescription("my scores", false); return null; });
	}

	@Test
	public void selectedScoreTracksAreExportedInTheSlicesOfABedTrackAndReadBack() throws Exception {
		TestApp.human();
		TestApp.load(3, new EnumFileCategory[] { SCORE, SCORE, EnumFileCategory.FEATURE }, TestApp.data("slice_scores.wig"),
				TestApp.data("slice_scores.bin"), TestApp.data("slices.bed"));
		AbstractTrack wig = track("slice wig"), bin = track("slice bin");
		// Takes the last BEDTrack in the track list, since reduce keeps the later element of each
		// pair.
		BEDTrack bed = (BEDTrack) panel().getTracks().stream().filter(t -> t instanceof BEDTrack).reduce((x, y) -> y).get();
		File directory = new File("target/export-test");
		// The directory is emptied and created, so the file count below covers only this export.
		for (File file : directory.exists() ? directory.listFiles() : new File[0])
			file.delete();
		directory.mkdirs();

		// a feature track alone has nothing to export; tracks of two classes have no common properties
		select(bed);
		assertFalse(ActionFactory.getManager().getActionExport().isEnabled());
		select(wig, bin);
		assertFalse(ActionFactory.getManager().getActionManageProperties().isEnabled());
		SwingUtilities.invokeLater(() -> ActionFactory.getManager().getActionExport().actionPerformed(null));
		DialogExport dialog = showing(DialogExport.class, null, null);
		TestApp.onEdt(() -> {
			// Setting the BED track as slicer makes each score track be written only inside its
			// regions.
			dialog.getListSlicers().setSelectedValue(bed, false);
			dialog.getButtonSet().doClick();
			return null;
		});
		SwingUtilities.invokeLater(() -> TestApp.button(dialog, "Icon to load files").doClick());
		// The chooser is found as the dialog holding a JFileChooser; approving the directory
		// chooses where the files go.
		JFileChooser chooser = TestApp.find(showing(JDialog.class, null, JFileChooser.class), JFileChooser.class);
		TestApp.onEdt(() -> { chooser.setSelectedFile(directory.getAbsoluteFile()); chooser.approveSelection(); return null; });
		SwingUtilities.invokeLater(() -> dialog.getButtonSave().doClick());
		// The save is confirmed by its message, which TestApp.closeMessage waits for and closes.
		TestApp.closeMessage("Track(s) saved successfully", 30000);
		TestApp.onEdt(() -> { dialog.close(); return null; });

		File[] files = directory.listFiles();
		// One file per selected score track.
		assertEquals(2, files.length);
		remove(wig, bin, bed);
		// listFiles gives no set order, but each track is then found by its name, so the order
		// does not matter.
		TestApp.load(2, new EnumFileCategory[] { SCORE, SCORE }, files[0].getPath(), files[1].getPath());
		// only the scores inside the regions of the BED track are written
		assertEquals("1:1220001-1221000=4.0 2:5020001-5021000=-6.0", elements(track("slice bin")));
		assertEquals("1:1210000-1211000=1.5 2:5010000-5011000=3.5", elements(track("slice wig")));
		remove(track("slice bin"), track("slice wig"));
	}

	private static PanelTrackManagement panel() {
		return Viewer.getDesktop().getPanelUserChoices().getPanelTrackManagement();
	}

	/** Selects the tracks in the track list, as a click does. */
	private static void select(AbstractTrack... tracks) throws Exception {
		TestApp.onEdt(() -> {
			// Each track is mapped to its index in the panel's list, and the whole set is selected
			// in one call.
			int[] indices = new int[tracks.length];
			for (int i = 0; i < tracks.length; i++)
				indices[i] = panel().getTracks().indexOf(tracks[i]);
			TestApp.find(panel(), CustomList.class).setSelectedIndices(indices);
			return null;
		});
	}

	/** Edits a cell as a click does: the editor opens, changes, and stops. */
	private static void edit(JTable table, int row, int column, Runnable change) throws Exception {
		TestApp.onEdt(() -> {
			// editCellAt opens the editor and the change is applied to it; stopCellEditing then
			// commits the value, but only if the editor has not already stopped.
			table.editCellAt(row, column);
			change.run();
			if (table.isEditing())
				table.getCellEditor().stopCellEditing();
			return null;
		});
	}

	private static float drawnMax(ScorePrimitiveTrack track) throws Exception {
		// The cached units of chromosome 1 are copied into a ScorePrimitiveDataUnit array, which
		// throws if any unit has another type; createDisplayableUnits then gives the units as
		// drawn in view 0, with the track's operations applied.
		AbstractCacheableDataUnit[] units = track.getModel().getFromCacheFor("1");
		// With no non-null unit, the result stays at -Float.MAX_VALUE.
		float max = -Float.MAX_VALUE;
		for (ScorePrimitiveDataUnit unit : track.createDisplayableUnits(
				Arrays.copyOf(units, units.length, ScorePrimitiveDataUnit[].class), track.getView(0)))
			if (unit != null)
				max = Math.max(max, unit.getMax());
		return max;
	}

	/** Waits for a showing window of the type, with the title or the content if one is given. */
	private static <W extends Window> W showing(Class<W> type, String title, Class<?> content) throws Exception {
		List<W> found = new ArrayList<>();
		TestApp.waitFor(() -> TestApp.onEdt(() -> {
			// Polls all windows until one matches, then keeps and returns the first match. The
			// title test casts to JDialog, so a title may only be given for dialog types.
			for (Window window : Window.getWindows())
				if (type.isInstance(window) && window.isShowing()
						&& (title == null || title.equals(((JDialog) window).getTitle()))
						&& (content == null || TestApp.find(window, content) != null))
					return found.add(type.cast(window));
			return false;
		}), 20000);
		return found.get(0);
	}

	private static void click(Container root, String name) throws Exception {
		AbstractButton b = TestApp.button(root, name);
		// A missing button fails the test with its name as the message.
		assertNotNull(name, b);
		TestApp.onEdt(() -> { b.doClick(); return null; });
		// what follows a closed modal dialog runs after its nested event loop has ended
		TestApp.onEdt(() -> null);
	}
}
