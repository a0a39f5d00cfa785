/*
 * Builds the body of the preferences dialog: a tabbed pane with one tab per preference panel and
 * Reset, Export and Import buttons. Every panel gets the same Preferences node read from
 * UserPreferences. Reset removes that node and closes the caches. It then calls loadCachePrefs,
 * which asks for a cache directory when none is stored or the stored one is missing, reloads the
 * cache panel and rebuilds the caches. Finally it fires a chromosome selection spanning the whole
 * first chromosome so the view reflects the reset state.
 */
package ch.braridor.viewer.gui.prefs;

import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.data.cache.CachingSystemAccess;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.remoteaccess.IPreferences;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.preferences.UserPreferences;
import ch.braridor.viewer.utils.Utils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import org.apache.jcs.access.exception.CacheException;

public class PanelPreferences extends JPanel implements ActionListener {

	private static final long serialVersionUID = 2037747908850278680L;

	/**
	 * Not final because loadCachePrefs re-reads it, so after a reset it refers to whatever node
	 * UserPreferences returns then.
	 */
	private Preferences		prefs;

	/**
	 * Insertion order below is the tab order and the order revertDefault reloads in.
	 */
	private final List<IPreferences> panelsPreferences;

	private final DialogPreferences		dialog;
	private final JTabbedPane			panelPreferences;		
	private final PanelCachePrefs				panelCachePrefs;		
	private final PanelRemoteAccessPrefs		panelRemoteAccessPrefs;

	private final JToolBar				toolbar;
	private final JButton 				buttonReset;
	private final JButton 				buttonExport;
	private final JButton 				buttonImport;

	public PanelPreferences(DialogPreferences dialog) {

		// Load user preferences
		prefs = UserPreferences.getPrefs();

		// Reference to the main dialog containing this object
		this.dialog = dialog;

		setLayout(new BorderLayout(5, 5));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// Tab panel
		panelPreferences      = new JTabbedPane();

		// Init panels
		panelCachePrefs			= new PanelCachePrefs(prefs, dialog, "Cache");
		// These two panels are also kept in typed fields so loadCachePrefs and
		// getPanelRemoteAccessPrefs can reach them without casting.
		panelRemoteAccessPrefs	= new PanelRemoteAccessPrefs(prefs, dialog, "Data sources");
		
		panelsPreferences = new ArrayList<IPreferences>();
	
		// Create panels
		panelsPreferences.add(new PanelProxiesPrefs(prefs, dialog, "Network"));
		panelsPreferences.add(panelRemoteAccessPrefs);
		panelsPreferences.add(panelCachePrefs);
		panelsPreferences.add(new PanelLookAndFeelPrefs(prefs, dialog, "Look & feels"));
		panelsPreferences.add(new PanelExternalLinks(dialog, "External links", prefs));

		// Reset shared preferences
		buttonReset = new JButton("Reset");
		// The action command is the button text, which is what actionPerformed compares against.
		buttonReset.setActionCommand(buttonReset.getText());
		buttonReset.setMnemonic(KeyEvent.VK_R);
		buttonReset.setToolTipText("Reset to default values");

		// Export shared preferences
		buttonExport = new JButton("Export");
		buttonExport.setActionCommand(buttonExport.getText());
		buttonExport.setMnemonic(KeyEvent.VK_E);
		buttonExport.setToolTipText("Export preferences to file");

		// Import shared preferences
		buttonImport = new JButton("Import");
		buttonImport.setActionCommand(buttonImport.getText());
		buttonImport.setMnemonic(KeyEvent.VK_I);
		buttonImport.setToolTipText("Import preferences from file");

		// Button bar
		toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.add(buttonReset);
		toolbar.add(buttonExport);
		toolbar.add(buttonImport);

		for (IPreferences panel : panelsPreferences) {
			// The tab title comes from panel.toString(), and the cast requires every entry in the
			// list to be a JPanel, otherwise it throws ClassCastException.
			panelPreferences.addTab(panel.toString(), (JPanel)panel);
		}		

		add(panelPreferences, BorderLayout.CENTER);

		buttonReset.addActionListener(this);
		buttonExport.addActionListener(this);
		buttonImport.addActionListener(this);
	}
	
		public void loadCachePrefs() throws IOException, CacheException {
		    // Re-read because reset calls this right after removeNode, and the standard
		    // Preferences API throws IllegalStateException for most calls on a removed node.
		    prefs = UserPreferences.getPrefs(); 
	        // Sentinel returned when no "cachePath" key is stored.
	        final String noPath ="noPath";
	        final String currentPath = prefs.get("cachePath", noPath);
	
	        File filePath = new File(currentPath);
	        // The dialog is shown when the key is absent, as right after a reset, or when the
	        // stored directory no longer exists on disk.
	        if( currentPath.equals(noPath) || ! filePath.exists()) {
	            final DialogCacheSelection dialog = new DialogCacheSelection(GUIBuilder.getFrame(), "Select cache directory");
	            // Modal, so display blocks until the user has chosen and getCachePath can be read
	            // right after.
	            dialog.setModal(true);
	            dialog.display();
	            // Shared static field read by the caching system; it must be set before
	            // buildCaches runs below.
	            CachingSystemAccess.cacheDirectoryName = dialog.getCachePath().getPath();
	            prefs.put("cachePath", CachingSystemAccess.cacheDirectoryName);
	
	        } else {
	            CachingSystemAccess.cacheDirectoryName = currentPath;
	        }
	        
	        // The cache panel reloads only after the directory has been resolved and stored.
	        panelCachePrefs.loadPrefs(prefs);
	        
	        // Caches are built last, once the directory name is in place.
	        DataFactory.getData().buildCaches();
	}

	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		if (e.getActionCommand().equals(buttonReset.getActionCommand())) {

			try {
			    //delete preferences and caches
				prefs.removeNode();
				DataFactory.getData().closeCaches();

				this.loadCachePrefs();
				
				// The selection spans position 0 to the chromosome length; for a chromosome of
				// length 5000 the Location covers 0 to 5000.
				final String chromID = DataFactory.getChromosomes().getFirstChromosomeID();
				final int to = DataFactory.getChromosomes().getChromosome(chromID).getLength();
				Location location = new Location(null, chromID, 0, to);
				ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, location, true, false, false);

			} catch (IOException i) {
				// Each failure shows an error dialog, and the steps after the failing call in the
				// try block are skipped.
				Utils.displayMessage(this, "Error while accessing cache directory", JOptionPane.ERROR_MESSAGE);

			}
			catch (BackingStoreException b) {
				Utils.displayMessage(this, "Error while resetting user preferences", JOptionPane.ERROR_MESSAGE);
			}
			catch (CacheException c) {
				Utils.displayMessage(this, "Error while cleaning cache", JOptionPane.ERROR_MESSAGE);
			}
		}

		else if (e.getActionCommand().equals(buttonExport.getActionCommand())) {
		}
	}



	/**
	 * Pushes the current node into each panel in tab order, so each shows stored values or its own
	 * defaults.
	 */
	public final void revertDefault() {
		for (IPreferences panel : panelsPreferences) {
			panel.loadPrefs(prefs);
		}
	}

	public PanelRemoteAccessPrefs getPanelRemoteAccessPrefs() {
		return panelRemoteAccessPrefs;
	}
}
