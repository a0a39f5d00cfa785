/*
 * Lets the user choose a direct connection, the system proxy settings, or a manual HTTP and SOCKS
 * proxy with host and port fields. The choice is stored as an enum value string under "choice".
 * Hosts and ports are stored under the same keys as the Java networking system properties, and are
 * copied into System properties only while the manual button is selected. loadPrefs restores the
 * radio state and the fields and re-applies the properties. savePrefs stores the choice and then
 * writes each host/port pair through save, setProxy and setValue. Close reloads the stored values
 * so unsaved edits are discarded.
 */
package ch.braridor.viewer.gui.prefs;

import ch.braridor.viewer.utils.Utils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pagelayout.CellGrid;
import pagelayout.Column;
import pagelayout.GridRows;

/**
 * A graphical panel allowing the user to configure proxies.
 */
public class PanelProxiesPrefs extends AbstractPanelPrefs	implements ActionListener {

	private static final long serialVersionUID = -3623334739521060674L;

	/**
	 * Only the lowercase value strings are persisted, so renaming a constant is harmless but
	 * changing a value breaks reading older stored choices.
	 */
	private enum EnumChoices {
		DIRECT("direct"), SYSTEM("system"), MANUAL("manual");

		private final String value;

		EnumChoices(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}	


	/**
	 * The host and port keys double as preference keys and as the standard Java networking
	 * property names; useSystemProxies is only ever written as a system property.
	 */
	private final String keySystemProxy   = "java.net.useSystemProxies";
	private final String keyHTTPServer    = "http.proxyHost";
	private final String keyHTTPPort      = "http.proxyPort";
	private final String keySOCKSServer   = "socksProxyHost";
	private final String keySOCKSPort     = "socksProxyPort";
	private final String keyChoice        = "choice";
	/**
	 * Shown in empty port fields at start and returned by loadProxy when no port is stored.
	 */
	private final String defaultProxyPort = "80";

	/** Panel containing all graphical components */
	private JPanel					panelParameters;
	/** Contains all buttons */
	private List<JRadioButton>		buttons;	

	/** Radio buttons used by the user to make her choice */
	private JRadioButton			radioDirect;
	private JRadioButton			radioManual;
	private JRadioButton			radioSystem;

	private JTextField				textHTTPProxyServer;	
	private JTextField				textHTTPProxyPort;	
	private JTextField				textSOCKSProxyServer;	
	private JTextField				textSOCKSProxyPort;

	public PanelProxiesPrefs(Preferences prefs, DialogPreferences dialog, String name) {
		super(dialog, name, prefs);
	}

	@Override
	protected void init() {
		// Three rows, one per radio button.
		final JPanel panelChoices = new JPanel(new GridLayout(3, 1));
		panelParameters = new JPanel(new SpringLayout());
		final JPanel panelFiller = new JPanel();
		final BoxLayout boxLayout = new BoxLayout(panelFiller, BoxLayout.Y_AXIS);

		panelFiller.setLayout(boxLayout);

		buttons = new ArrayList<JRadioButton>();

		// Direct starts selected, which matches disabling the parameters further down.
		radioDirect = new JRadioButton("Direct connection to the Internet", true);
		radioDirect.setMnemonic(KeyEvent.VK_D);
		radioDirect.setActionCommand(radioDirect.getText());
		radioDirect.setToolTipText(radioDirect.getText());

		radioManual = new JRadioButton("Manual proxy configuration", false);
		radioManual.setMnemonic(KeyEvent.VK_M);
		radioManual.setActionCommand(radioManual.getText());
		radioManual.setToolTipText(radioManual.getText());

		radioSystem = new JRadioButton("Use system parameters", false);
		radioSystem.setMnemonic(KeyEvent.VK_U);
		radioSystem.setActionCommand(radioSystem.getText());
		radioSystem.setToolTipText(radioSystem.getText());

		final ButtonGroup buttonGroup = new ButtonGroup();

		buttonGroup.add(radioDirect);
		buttonGroup.add(radioManual);	
		buttonGroup.add(radioSystem);

		// The ButtonGroup keeps one button selected, while this list lets getSelectedButton find
		// which one.
		buttons.add(radioDirect);
		buttons.add(radioManual);	
		buttons.add(radioSystem);

		final JLabel labelHTTPProxyServer   = new JLabel("HTTP proxy ");
		final JLabel labelHTTPProxyPort    = new JLabel(" port ");
		final JLabel labelSOCKSProxyServer   = new JLabel("SOCKS proxy ");
		final JLabel labelSOCKSProxyPort    = new JLabel(" port ");

		textHTTPProxyServer   = new JTextField(10);
		textHTTPProxyPort    = new JTextField(defaultProxyPort, 5);
		textSOCKSProxyServer   = new JTextField(10);
		textSOCKSProxyPort    = new JTextField(defaultProxyPort, 5);

		panelChoices.add(radioDirect);
		panelChoices.add(radioSystem);
		panelChoices.add(radioManual);

		// Arrange proxy entries
		final GridRows rows = new GridRows();
		// Two rows of four cells each: label, host field, label, port field.
		rows.newRow().add(labelHTTPProxyServer).add(textHTTPProxyServer).add(labelHTTPProxyPort).add(textHTTPProxyPort);
		rows.newRow().add(labelSOCKSProxyServer).add(textSOCKSProxyServer).add(labelSOCKSProxyPort).add(textSOCKSProxyPort);

		// Create cell grid
		final CellGrid grid = rows.createCellGrid();
		final Column column = new Column(2, 1, grid);
		column.setFixedWidth(true, grid);
		column.setFixedHeight(true, grid);
		column.createLayout(panelParameters);

		// Parameters are disabled when selecting direct connection to the Internet
		setParametersState(false);

		// Arrange panels
		panelFiller.add(panelParameters);
		panelFiller.add(Box.createVerticalGlue());

		add(panelChoices, BorderLayout.NORTH);
		add(panelFiller, BorderLayout.CENTER);

		radioDirect.addActionListener(this);
		radioSystem.addActionListener(this);
		radioManual.addActionListener(this);
		addComponentListener(this);
	}

	private void setParametersState(boolean state) {
		// Enables or disables every component inside the parameter panel, not just its direct
		// children.
		Utils.setEnabledRecursively(panelParameters, state);
	}


	@Override
	public void actionPerformed(ActionEvent e) {		
		// Reloading before dispose reverts both the radio choice and the text fields to the stored
		// values.
		if (e.getActionCommand().equals(getButtonClose().getActionCommand())) {
			// Reload saved preferences so that unsaved changes are discarded
			loadPrefs(getPrefs());
			getDialog().dispose();
		}

		else if (e.getActionCommand().equals(getButtonSave().getActionCommand())) {
			savePrefs(getPrefs());
		}

		// When selecting a radio button, enable or disable parameters depending on the button selected
		else  {
			// The commands are the three distinct radio texts, so at most one of these checks
			// matches.
			if (e.getActionCommand().equals(radioDirect.getActionCommand())) {
				setParametersState(false);
			}

			if (e.getActionCommand().equals(radioManual.getActionCommand())) {
				setParametersState(true);
			}

			if (e.getActionCommand().equals(radioSystem.getActionCommand())) {
				setParametersState(false);
			}
		}	
	}

	/**
	 * Save proxy
	 * @param textServer
	 * @param textPort 
	 * @param keyServer 
	 */
	private final void save(JTextField textServer, JTextField textPort, String keyServer, String keyPort) {
		// A pair is stored only when both fields are non-empty and the port parses; otherwise both
		// fields are cleared and both keys removed.
		final String server = textServer.getText();
		final String     port = textPort.getText();

		// If both fields have a value
		try {
			// For example, host "proxy" with an empty port takes the else branch, so the host text
			// is cleared too.
			if ((server.length() > 0) && (port.length() > 0)) {
				// Check whether port parameters contains an integer, rise an exception if it is not the case
				Integer.parseInt(port);

				setProxy(server, port, keyServer, keyPort);
			}

			else {
				resetProxy(textServer, textPort, keyServer, keyPort);
			}
		} catch (NumberFormatException n) {
			resetProxy(textServer, textPort, keyServer, keyPort);
			Utils.displayMessage(this, "Error, incorrect port value", JOptionPane.ERROR_MESSAGE);
		} catch (SecurityException s) {
			resetProxy(textServer, textPort, keyServer, keyPort);
			Utils.displayMessage(this, "Error, cannot save proxies", JOptionPane.ERROR_MESSAGE);
		}	
	}

	private final void setProxy(String server, String port, String keyServer, String keyPort) {
		// Each key goes through setValue, which updates both the preference and the system
		// property.
		setValue(keyServer, server);
		setValue(keyPort, port);
	}

	private final void setValue(String key, String value) {
		// Store it in the preferences
		if (value == null) {
			// A null value removes the preference key instead of storing it.
			getPrefs().remove(key);
		}
		else {
			getPrefs().put(key, value);
		}

		// The property is set only while manual is selected, so with direct or system the stored
		// hosts stay in preferences but are not active.
		if(radioManual.isSelected() && value != null)
			System.setProperty(key, value);
		else
			System.clearProperty(key);
	}

	/**
	 * Clear proxy from preferences and System properties. 
	 * @param textServer optional UI component 
	 * @param textPort optional UI component
	 * @param keyServer
	 */
	private final void resetProxy(JTextField textServer, JTextField textPort, String keyServer, String keyPort) {
		// Null fields are allowed; loadProxy passes null so that missing stored values leave the
		// text fields unchanged.
		if (textServer != null) {
			textServer.setText("");
		}
		if (textPort != null) {
			textPort.setText("");
		}
		setProxy(null, null, keyServer, keyPort);
	}

	private final void loadProxy(JTextField textServer, JTextField textPort, String keyServer, String keyPort) {
		final String server = getPrefs().get(keyServer, null);
		// When only a host is stored, the port falls back to "80".
		final String  port = getPrefs().get(keyPort, defaultProxyPort);

		// With no stored host, both keys and both properties are cleared, even if a port was
		// stored.
		if (server == null) {
			resetProxy(null, null, keyServer, keyPort);
		}

		else {
			// The fields are filled first, then setProxy writes the same values back and sets or
			// clears the properties depending on the manual button.
			textServer.setText(server);
			textPort.setText(port);
			setProxy(server, port, keyServer, keyPort);
		}
	}

	/**
	 * Returns null only if no button is selected, which the group and the initial direct selection
	 * normally prevent.
	 */
	private JRadioButton getSelectedButton()  {		
		for (JRadioButton button : buttons) {
			if (button.isSelected()) {
				return button;
			}
		}
		return null;
	}

	private final void displayProxies() {
		System.out.println("Preferences");
		// Missing keys print as "NA".
		System.out.println(keyHTTPServer   + " " + getPrefs().get(keyHTTPServer, "NA") + " " + keyHTTPPort    + " " + getPrefs().get(keyHTTPPort, "NA"));
		System.out.println(keySOCKSServer    + " " + getPrefs().get(keySOCKSServer, "NA") + " " + keySOCKSPort    + " " + getPrefs().get(keySOCKSPort, "NA"));

		System.out.println("Properties");
		System.out.println(System.getProperty(keyHTTPServer) + " " + System.getProperty(keyHTTPPort));
		System.out.println(System.getProperty(keySOCKSServer)  + " " + System.getProperty(keySOCKSPort));
		System.out.println(System.getProperty(keySystemProxy));
	}

	@Override
	public void loadPrefs(Preferences prefs) {
		// Defaults to direct when no choice is stored.
		final String choice = prefs.get(keyChoice, EnumChoices.DIRECT.getValue());

		// Reset to false first, and set to true only in the system branch.
		System.setProperty(keySystemProxy, "false");

		// An unrecognised stored value matches no branch and leaves the radio buttons and enabled
		// state unchanged.
		if (choice.equals(EnumChoices.DIRECT.getValue())) {
			radioDirect.setSelected(true);
			setParametersState(false);
		}

		if (choice.equals(EnumChoices.MANUAL.getValue())) {
			radioManual.setSelected(true);
			setParametersState(true);
		}

		if (choice.equals(EnumChoices.SYSTEM.getValue())) {
			System.setProperty(keySystemProxy, "true");
			radioSystem.setSelected(true);
			setParametersState(false);
		}

		// Must run after the radio button is set, because setValue checks the manual button to
		// decide whether to set or clear the system properties.
		loadProxy(textHTTPProxyServer, textHTTPProxyPort, keyHTTPServer, keyHTTPPort);
		loadProxy(textSOCKSProxyServer, textSOCKSProxyPort, keySOCKSServer, keySOCKSPort);
	}

	@Override
	public void savePrefs(Preferences prefs) {
		final JRadioButton selectedButton = getSelectedButton();

		// Same pattern as loading: false by default, true only for the system choice.
		System.setProperty(keySystemProxy, "false");

		// Store user choice
		if (selectedButton == radioDirect) {
			prefs.put(keyChoice, EnumChoices.DIRECT.getValue());
		}
		// Manual button selected
		else if (selectedButton == radioManual) {
			prefs.put(keyChoice, EnumChoices.MANUAL.getValue());
		}
		// System button selected
		else if (selectedButton == radioSystem) {
			System.setProperty(keySystemProxy, "true");
			prefs.put(keyChoice, EnumChoices.SYSTEM.getValue());
		}

		// Save proxy informations
		save(textHTTPProxyServer, textHTTPProxyPort, keyHTTPServer, keyHTTPPort);
		save(textSOCKSProxyServer, textSOCKSProxyPort, keySOCKSServer, keySOCKSPort);
	}

	/**
	 * Empty, so any values passed in are ignored.
	 */
	@Override
	public void savePrefs(Preferences prefs, Object... values) {
		
	}
}
