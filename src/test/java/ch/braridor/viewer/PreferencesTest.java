/*
 * Changes preferences through the preference pages, then checks both the stored value and its
 * effect once the objects that read preferences are built again. The port test saves a wrong
 * BioMart port, rebuilds RemoteDataSourceAccess to read it, and checks that "Check all" reports
 * the source offline. It then restores the port and waits until every source is back online. The
 * proxy test saves a manual proxy port and builds new preference pages to show that they set the
 * system property again. Both restore the old values in finally, so later tests keep the settings
 * TestApp.start wrote.
 */
package ch.braridor.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Container;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import ch.braridor.viewer.data.RemoteDataSourceAccess;
import ch.braridor.viewer.data.remoteaccess.DataSource;
import ch.braridor.viewer.data.remoteaccess.ISQL;
import ch.braridor.viewer.enums.EnumDataSource;
import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.custom.TreeDataSources;
import ch.braridor.viewer.gui.prefs.DialogPreferences;
import ch.braridor.viewer.gui.prefs.PanelPreferences;
import ch.braridor.viewer.gui.prefs.PanelProxiesPrefs;
import ch.braridor.viewer.gui.prefs.PanelRemoteAccessPrefs;
import ch.braridor.viewer.gui.prefs.PanelSQLProperties;
import ch.braridor.viewer.preferences.UserPreferences;

/** Settings > Preferences: values saved through the pages, checked, and read again at the next start. */
public class PreferencesTest {

	@Test
	public void remoteAccessPortIsSavedCheckedAndReadAtNextStart() throws Exception {
		TestApp.human();
		PanelRemoteAccessPrefs page = ActionFactory.getManager().getActionPreferences().getPanelPreferences().getPanelRemoteAccessPrefs();
		// The BioMart source of version "52"; its current port is kept so the finally block can
		// put it back.
		DataSource source = DataFactory.getRemoteDataSourceAccess().getAllDataSources().get(EnumDataSource.BIOMART).get("52");
		String port = String.valueOf(((ISQL) source).getSQLProperties().getPort());
		try {
			savePort(page, source, "1");
			// A new RemoteDataSourceAccess reads the saved preferences, so port 1 here shows the
			// value reached storage and was not only set on the live source.
			RemoteDataSourceAccess restarted = TestApp.onEdt(RemoteDataSourceAccess::new);
			assertEquals(1, ((ISQL) restarted.getAllDataSources().get(EnumDataSource.BIOMART).get("52")).getSQLProperties().getPort());
			TestApp.onEdt(() -> click(page, "Check all"));
			// The check of all sources reports a failure message containing "unreachable", waited
			// for up to 60 s.
			TestApp.closeMessage("unreachable", 60000);
			assertFalse(source.isOnline());
		} finally {
			savePort(page, source, port);
		}
		// After the port is restored, every source of every kind must be reported online again,
		// not only the one changed.
		TestApp.onEdt(() -> click(page, "Check all"));
		TestApp.waitFor(() -> DataFactory.getRemoteDataSourceAccess().getAllDataSources().values().stream()
				.allMatch(sources -> sources.values().stream().allMatch(DataSource::isOnline)), 60000);
	}

	@Test
	public void savedManualProxyIsAppliedAgainAtNextStart() throws Exception {
		TestApp.start();
		Preferences prefs = UserPreferences.getPrefs();
		// New pages are built so the proxy page shows the current preferences; the first
		// PanelProxiesPrefs found is used.
		PanelProxiesPrefs page = TestApp.onEdt(() -> TestApp.all(new PanelPreferences(new DialogPreferences(GUIBuilder.getFrame())), PanelProxiesPrefs.class).get(0));
		// The text field holding the stored port is found by its content, not by position; if no
		// field shows it, nothing changes and the next assertion fails.
		String port = prefs.get("http.proxyPort", null);
		try {
			TestApp.onEdt(() -> {
				click(page, "Manual proxy configuration");
				for (JTextField field : TestApp.all(page, JTextField.class))
					if (field.getText().equals(port))
						field.setText("8099");
				return click(page, "Save");
			});
			assertEquals("8099", prefs.get("http.proxyPort", null));
			// Clearing the property means the check below passes only if building the pages sets
			// it again from the preferences.
			System.clearProperty("http.proxyPort");
			// the preference pages are built at start and apply what they read
			TestApp.onEdt(() -> new PanelPreferences(new DialogPreferences(GUIBuilder.getFrame())));
			assertEquals("8099", System.getProperty("http.proxyPort"));
		} finally {
			prefs.put("http.proxyPort", port);
			// Building the pages after restoring the preference sets the system property back to
			// the old port as well.
			TestApp.onEdt(() -> new PanelPreferences(new DialogPreferences(GUIBuilder.getFrame())));
		}
	}

	/**
	 * Walks the source tree in preorder with getNextNode and selects the node that holds this very
	 * source object (identity, not equals), so the properties panel shows it. The second text
	 * field of the first PanelSQLProperties is filled as the port, then Save is clicked.
	 */
	private static void savePort(PanelRemoteAccessPrefs page, DataSource source, String port) throws Exception {
		TestApp.onEdt(() -> {
			TreeDataSources tree = TestApp.all(page, TreeDataSources.class).get(0);
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
			for (DefaultMutableTreeNode node = root; node != null; node = node.getNextNode())
				if (node.getUserObject() == source)
					tree.setSelectionPath(new TreePath(node.getPath()));
			TestApp.all(TestApp.all(page, PanelSQLProperties.class).get(0), JTextField.class).get(1).setText(port);
			return click(page, "Save");
		});
	}

	/**
	 * Clicks every button with exactly that text, not only the first; it returns null as Void so
	 * it can serve as an onEdt callable.
	 */
	private static Void click(Container root, String text) {
		for (AbstractButton button : TestApp.all(root, AbstractButton.class))
			if (text.equals(button.getText()))
				button.doClick();
		return null;
	}
}
