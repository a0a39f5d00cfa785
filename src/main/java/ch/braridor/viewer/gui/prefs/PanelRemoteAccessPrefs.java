package ch.braridor.viewer.gui.prefs;

import ch.braridor.viewer.data.remoteaccess.DataSource;
import ch.braridor.viewer.data.remoteaccess.ISQL;
import ch.braridor.viewer.enums.EnumDataSource;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.custom.TreeDataSources;
import ch.braridor.viewer.utils.Utils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.prefs.Preferences;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Preferences panel listing every remote data source in a tree grouped by EnumDataSource.
 * Selecting an SQL source shows its editable properties, and "Check all" tests every connection in
 * the background.
 */
public class PanelRemoteAccessPrefs extends AbstractPanelPrefs implements
		TreeSelectionListener, ActionListener, PropertyChangeListener {

	private static final long serialVersionUID = -4795712009453937847L;

	/**
	 * Reference to swing worker testing the connections to the data sources
	 */
	private SwingWorkerTestConnections swingWorkerTestConnections;

	private JPanel panelProperties;
	private PanelSQLProperties panelSQLProperties;

	private AbstractPanelProperties panelPropertiesCurrent;

	/**
	 * Empty panel used when no properties are displayed
	 */
	private JPanel panelEmpty;

	private JButton buttonCheck;

	private TreeDataSources treeDataSources;

	public PanelRemoteAccessPrefs(Preferences prefs, DialogPreferences dialog, String name) {
		super(dialog, name, prefs);
	}

	@Override
	protected void init() {

		// Cards are keyed by component name ("SQL properties" and "Empty"). show() looks cards up
		// by those names, so the names must be set before the panels are added.
		panelProperties = new JPanel(new CardLayout());
		JPanel panelFiller = new JPanel();
		BoxLayout boxLayout = new BoxLayout(panelFiller, BoxLayout.Y_AXIS);
		panelFiller.setLayout(boxLayout);
		panelSQLProperties = new PanelSQLProperties();
		panelEmpty = new JPanel();
		panelEmpty.setName("Empty");

		/*
		 * Buttons bottom
		 */
		buttonCheck = new JButton("Check all");
		buttonCheck.setMnemonic(KeyEvent.VK_T);
		buttonCheck.setActionCommand(buttonCheck.getText());
		buttonCheck.setToolTipText("Click on this button to test connection to all your data sources");

		/*
		 * Create DataSource tree
		 */

		DefaultMutableTreeNode top = new DefaultMutableTreeNode("Data sources available");
		// The tree is a snapshot of the data sources known at init. Sources added later do not
		// appear until the panel is rebuilt.
		createNodes(top);
		treeDataSources = new TreeDataSources(top);
		
		
		/*
		 * Add panels
		 */
		panelProperties.add(panelSQLProperties, panelSQLProperties.getName());
		panelProperties.add(panelEmpty, panelEmpty.getName());
		addButton(buttonCheck, 0);

		JScrollPane scrollTree = new JScrollPane(treeDataSources);
		scrollTree.setPreferredSize(new Dimension(100, 150));

		add(scrollTree, BorderLayout.NORTH);
		add(panelProperties, BorderLayout.CENTER);

		treeDataSources.addTreeSelectionListener(this);
		buttonCheck.addActionListener(this);
		this.addComponentListener(this);
		/*
		 * Initially no SQL properties panel is displayed
		 */
		((CardLayout) panelProperties.getLayout()).show(panelProperties, panelEmpty.getName());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Buttons are matched by action command text. Close reloads first, which clears the
		// selection and hides the properties card, so unsaved edits are dropped.
		if (e.getActionCommand().equals(this.getButtonClose().getActionCommand())) {
			this.loadPrefs(this.getPrefs());
			this.getDialog().dispose();
		} else if (e.getActionCommand().equals(this.getButtonSave().getActionCommand())) {
			// Only the currently selected source is saved; see savePrefs.
			this.savePrefs(this.getPrefs());
		} else if (e.getActionCommand().equals(this.buttonCheck.getActionCommand())) {
			testConnections();
		}

	}

	/**
	 * Dynamic creation of the JTree. This Jtree contains all of the available data sources 
	 * @param top
	 */
	private final void createNodes(DefaultMutableTreeNode top) {

		// Get the system data source access
		Map<EnumDataSource, Map<String, ? extends DataSource>> dataSources = DataFactory
				.getRemoteDataSourceAccess().getAllDataSources();

		for (EnumDataSource enumDataSource : dataSources.keySet()) {

			// Create data source category leaf
			DefaultMutableTreeNode type = new DefaultMutableTreeNode(
					enumDataSource);
			top.add(type);
			// For each datasoource, build a leaf
			for (DataSource dataSource : dataSources.get(enumDataSource)
					.values()) {
				// Create data source leaf
				DefaultMutableTreeNode leaf = new DefaultMutableTreeNode(
						dataSource);
				type.add(leaf);
			}

		}

	}

	/**
	 * Launch swing worker testing the connections to all available data sources
	 * @see #testConnections(Window, boolean)
	 */
	private void testConnections() {

		testConnections(this.getDialog(), true);

	}

	/**
	 * Launch swing worker in background testing the connections to all available data sources
	 * Enable to set a parent for the swing worker that will display a progress bar
	 * @param window the parent frame or dialog for the swingworker
	 * @param displayProgress boolean to know if the swing worker will display progress.
	 */
	public void testConnections(Window window, boolean displayProgress) {

		// Each run uses a new worker, and propertyChange reads the worker from this field. The
		// listener is attached before execute so the DONE state change cannot be missed.
		swingWorkerTestConnections = new SwingWorkerTestConnections(window);
		swingWorkerTestConnections.addPropertyChangeListener(this);
		swingWorkerTestConnections.execute();

		if (displayProgress){
			swingWorkerTestConnections.displayProgress();
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event
	 * .TreeSelectionEvent)
	 */
	@Override
	public void valueChanged(TreeSelectionEvent e) {

		CardLayout cardLayout = ((CardLayout) panelProperties.getLayout());

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeDataSources
				.getLastSelectedPathComponent();

		// Deselection resets to the empty card. loadPrefs clears the selection, which fires one
		// more valueChanged with a null node. Clearing an already empty selection fires nothing,
		// so it stops there.
		if (node == null) {
			loadPrefs(getPrefs());
			return;
		}
		Object nodeInfo = node.getUserObject();

		if (node.isLeaf() && nodeInfo instanceof DataSource) {
			DataSource dataSource = (DataSource) nodeInfo;

			// Only ISQL sources have a properties card. Other DataSource leaves leave the previous
			// card and panelPropertiesCurrent unchanged.
			if (dataSource instanceof ISQL) {
				ISQL sql = (ISQL) dataSource;
				panelSQLProperties.updateProperties(sql.getSQLProperties());
				cardLayout
						.show(panelProperties, panelSQLProperties.getName());
				panelPropertiesCurrent = panelSQLProperties;
			}
		} else {
			loadPrefs(getPrefs());
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent
	 * )
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only the transition to DONE is handled, so get() returns without blocking.
		if ("state".equals(evt.getPropertyName())
				&& evt.getNewValue().equals(SwingWorker.StateValue.DONE)) {

			try {
				// get() throws CancellationException when the worker was cancelled; that case
				// shows no message.
				boolean result = (Boolean) swingWorkerTestConnections.get();

				if (!result) {
					Utils
							.displayMessage(
									this,
									"Warning, some of the data sources are unreachable, please check your settings",
									JOptionPane.WARNING_MESSAGE);
				}

			} catch (CancellationException ce) {

			} catch (Exception e) {
				e.printStackTrace();
				Utils
						.displayMessage(
								this,
								"Warning, the data sources could not be checked, please check your settings",
								JOptionPane.WARNING_MESSAGE);
			} finally {
				// Workers run once, so the listener is detached after completion.
				swingWorkerTestConnections
						.removePropertyChangeListener(this);
				// Repaint because the test may have changed the online state of the data sources
				// shown in the tree.
				treeDataSources.repaint();
			}

		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ch.braridor.viewer.gui.prefs.AbstractPanelPrefs#loadPrefs(java.util.prefs.Preferences)
	 */
	@Override
	public void loadPrefs(Preferences prefs) {
		panelPropertiesCurrent = null;
		// Hide The current used properties panel and display the default empty panel
		((CardLayout) panelProperties.getLayout()).show(panelProperties,
				panelEmpty.getName());
		treeDataSources.clearSelection();
		treeDataSources.repaint();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ch.braridor.viewer.gui.prefs.AbstractPanelPrefs#savePrefs(java.util.prefs.Preferences)
	 */
	@Override
	public void savePrefs(Preferences prefs) {
		// Saving requires a selection. It relies on valueChanged having set panelPropertiesCurrent
		// for the selected leaf.
		if (!treeDataSources.isSelectionEmpty())
			panelPropertiesCurrent.saveProperties(prefs);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ch.braridor.viewer.gui.prefs.AbstractPanelPrefs#savePrefs(java.util.prefs.Preferences, java.lang.Object[])
	 */
	@Override
	public void savePrefs(Preferences prefs, Object... updates) {


	}

	

}
