package ch.braridor.viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import java.util.prefs.Preferences;

import ch.braridor.viewer.control.TrackRemovedObserver;
import ch.braridor.viewer.data.SpeciesProvider;
import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableDataUnit;
import ch.braridor.viewer.data.component.track.dataunit.ScorePrimitiveDataUnit;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.score.ScorePrimitiveTrack;
import ch.braridor.viewer.preferences.UserPreferences;

/**
 * Starts the program once per test JVM, as Viewer.main does, with a new cache directory under
 * target/ (so that the first-run dialog is not asked) and the preferences pointing at the stand-ins
 * (as stubs/prefs.sh writes them); loads tracks as the command line does; finds the dialogs it
 * shows.
 */
public final class TestApp {

	private TestApp() {
	}

	/** Starts the program with these command-line arguments, unless it runs already (one start per test class). */
	public static synchronized GUIBuilder start(String... args) throws Exception {
		if (Viewer.getDesktop() == null) {
			File cache = new File("target/test-cache");
			delete(cache);
			cache.mkdirs();
			Preferences prefs = UserPreferences.getPrefs();
			prefs.put("cachePath", cache.getAbsolutePath());
			for (String version : new String[] { "37", "52", "60", "70" }) {
				for (String key : new String[] { "biomart", "ensembl" }) {
					prefs.put(key + "Address" + version, "127.0.0.1");
					prefs.putInt(key + "Port" + version, Integer.getInteger("db.port", 3306));
				}
			}
			prefs.put("choice", "manual");
			prefs.put("http.proxyHost", "127.0.0.1");
			prefs.put("http.proxyPort", System.getProperty("http.port", "8089"));
			Viewer.main(args);
			waitFor(() -> Viewer.getDesktop() != null, 60000);
			onEdt(() -> null);
		}
		return Viewer.getDesktop();
	}

	/**
	 * The human assembly 37 with one score track, loaded once per test JVM as the command line
	 * loads it; the tracks of other tests come on top.
	 */
	public static synchronized GUIBuilder human() throws Exception {
		start();
		if (Viewer.getDesktop().getPanelChromosomeAndTracks().getTracks().getNumberTracks() == 0)
			load(4 + 1, new EnumFileCategory[] { EnumFileCategory.SCORE }, data("scores.wig"));
		return Viewer.getDesktop();
	}

	/** Path of a file under src/test/resources/data. */
	public static String data(String name) {
		return new File("src/test/resources/data", name).getAbsolutePath();
	}

	/**
	 * Loads files through ActionAddTrack as CommandLineExecutor does, answering the gene download
	 * notice, and waits until the given number of tracks is added.
	 */
	public static void load(int newTracks, EnumFileCategory[] categories, String... paths) throws Exception {
		int before = Viewer.getDesktop().getPanelChromosomeAndTracks().getTracks().getNumberTracks();
		SwingUtilities.invokeLater(() -> ActionFactory.getManager().getActionAddTrack().load(
				SpeciesProvider.getInstance().getSpecies("HUMAN"), "37", true, categories, paths, false, false));
		waitFor(() -> {
			closeIfShown("Gene data must be downloaded");
			return Viewer.getDesktop().getPanelChromosomeAndTracks().getTracks().getNumberTracks() >= before + newTracks;
		}, 120000);
		onEdt(() -> null);
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}

	public static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}

	public static <T> T onEdt(Callable<T> call) throws Exception {
		Object[] result = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = call.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	/** Waits for a showing dialog whose option pane message contains text, closes it, returns the message. */
	public static String closeMessage(String text, long millis) throws Exception {
		String[] found = new String[1];
		waitFor(() -> (found[0] = closeIfShown(text)) != null, millis);
		return found[0];
	}

	/** Closes a showing option pane dialog whose message contains text; returns its message or null. */
	public static String closeIfShown(String text) throws Exception {
		return onEdt(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					JOptionPane pane = find(window, JOptionPane.class);
					if (pane != null && String.valueOf(pane.getMessage()).contains(text)) {
						window.dispose();
						return String.valueOf(pane.getMessage());
					}
				}
			}
			return null;
		});
	}

	public static <C> C find(java.awt.Container root, Class<C> type) {
		for (java.awt.Component c : root.getComponents()) {
			if (type.isInstance(c))
				return type.cast(c);
			if (c instanceof java.awt.Container) {
				C inner = find((java.awt.Container) c, type);
				if (inner != null)
					return inner;
			}
		}
		return null;
	}

	/** Waits for a showing window that is, or holds, a component of that type and returns the component. */
	public static <C> C showing(Class<C> type, long millis) throws Exception {
		Object[] found = new Object[1];
		waitFor(() -> (found[0] = onEdt(() -> java.util.Arrays.stream(Window.getWindows()).filter(Window::isShowing)
				.map(w -> type.isInstance(w) ? type.cast(w) : find(w, type)).filter(c -> c != null).findFirst().orElse(null))) != null, millis);
		return type.cast(found[0]);
	}

	/** The track list's tracks of that name. */
	public static List<AbstractTrack> tracks(String name) {
		List<AbstractTrack> result = new ArrayList<>();
		for (AbstractTrack track : Viewer.getDesktop().getPanelUserChoices().getPanelTrackManagement().getTracks())
			if (name.equals(track.getShortDescription()))
				result.add(track);
		return result;
	}

	/** The track list's first track of that name. */
	public static AbstractTrack track(String name) {
		List<AbstractTrack> found = tracks(name);
		if (found.isEmpty())
			throw new AssertionError("no track " + name);
		return found.get(0);
	}

	public static void remove(AbstractTrack... tracks) throws Exception {
		onEdt(() -> { TrackRemovedObserver.getObserver().fireTrackRemoved(tracks); return null; });
	}

	/** The scores of a score track on chromosomes 1 and 2, as chromosome:from-to=score. */
	public static String elements(AbstractTrack track) throws Exception {
		List<String> result = new ArrayList<>();
		for (String chromID : new String[] { "1", "2" })
			for (AbstractCacheableDataUnit unit : ((ScorePrimitiveTrack) track).getModel().getFromCacheFor(chromID))
				for (int i = 0; unit != null && i < unit.getNbrElements(); i++)
					result.add(chromID + ":" + unit.getFrom(i) + "-" + unit.getTo(i) + "=" + ((ScorePrimitiveDataUnit) unit).getScore(i));
		return String.join(" ", result);
	}

	/** Every component of that type under root. */
	public static <C> List<C> all(Container root, Class<C> type) {
		List<C> result = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				result.add(type.cast(c));
			if (c instanceof Container)
				result.addAll(all((Container) c, type));
		}
		return result;
	}

	/** A button under root found by its text, tooltip or icon description; null if there is none. */
	public static AbstractButton button(Container root, String name) {
		for (AbstractButton b : all(root, AbstractButton.class))
			if (name.equals(b.getText()) || name.equals(b.getToolTipText())
					|| (b.getIcon() instanceof ImageIcon && name.equals(((ImageIcon) b.getIcon()).getDescription())))
				return b;
		return null;
	}
}
