package ch.braridor.viewer;

import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.preferences.UserPreferences;

/**
 * Starts the program once per test JVM, as Viewer.main does, with a cache directory under target/
 * so that the first-run dialog is not asked; and finds the dialogs it shows.
 */
public final class TestApp {

	private TestApp() {
	}

	public static synchronized GUIBuilder start() throws Exception {
		if (Viewer.getDesktop() == null) {
			File cache = new File("target/test-cache");
			cache.mkdirs();
			UserPreferences.getPrefs().put("cachePath", cache.getAbsolutePath());
			Viewer.main(new String[0]);
			waitFor(() -> Viewer.getDesktop() != null, 60000);
			onEdt(() -> null);
		}
		return Viewer.getDesktop();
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
		waitFor(() -> onEdt(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					JOptionPane pane = find(window, JOptionPane.class);
					if (pane != null && String.valueOf(pane.getMessage()).contains(text)) {
						found[0] = String.valueOf(pane.getMessage());
						window.dispose();
						return true;
					}
				}
			}
			return false;
		}), millis);
		return found[0];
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
}
