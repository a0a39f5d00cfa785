package ch.braridor.viewer.gui.prefs;

import ch.braridor.viewer.data.remoteaccess.SQLProperties;

import java.awt.Component;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JTextField;

import pagelayout.Cell;
import pagelayout.CellGrid;
import pagelayout.Column;
import pagelayout.GridRows;

/**
 * Form showing address, port, username and password of one SQLProperties at a time. Edits go back
 * to it only through saveProperties.
 */
public class PanelSQLProperties extends AbstractPanelProperties {

	private static final long serialVersionUID = -8429467013581923655L;

	/**
	 * Model holding all the properties displayed in this panel
	 */
	private SQLProperties sqlProperties;

	/**
	 * Text field displaying the address of the data source
	 */
	private final JTextField textAddress;

	/**
	 * Text field displaying the port used by the data source
	 */
	private final JTextField textPort;

	/**
	 * Text field displaying the user name for login to the data source
	 */
	private final JTextField textUsername;

	/**
	 * Text field displaying the password for login to the data source
	 */
	private final JTextField textPassword;

	/**
	 * Label associated to the SQL address text field
	 */
	private final JLabel labelAddress;

	/**
	 * Label associated to the SQL Port text field
	 */
	private final JLabel labelPort;

	/**
	 * Label associated to the Username text field
	 */
	private final JLabel labelUsername;

	/**
	 * Label associated to the Password text field
	 */
	private final JLabel labelPassword;

	/**
	 * Also used as this panel's card name in PanelRemoteAccessPrefs, so it must stay distinct from
	 * the other card names there.
	 */
	private final String name = "SQL properties";

	public PanelSQLProperties() {
		super();

		this.setName(name);

		textAddress = new JTextField(20);
		textPort = new JTextField(5);
		// Capping the maximum size at the preferred size stops the layout from stretching the
		// short fields. The widths are in columns, for example 5 for the port.
		textPort.setMaximumSize(textPort.getPreferredSize());
		textUsername = new JTextField(10);
		textUsername.setMaximumSize(textUsername.getPreferredSize());
		textPassword = new JTextField(10);
		textPassword.setMaximumSize(textPassword.getPreferredSize());
		labelAddress = new JLabel("Address : ");
		labelPort = new JLabel("Port : ");
		labelUsername = new JLabel("Username : ");
		labelPassword = new JLabel("Password : ");

		this.add(labelAddress);
		this.add(textAddress);
		this.add(labelPort);
		this.add(textPort);
		this.add(labelUsername);
		this.add(textUsername);
		this.add(labelPassword);
		this.add(textPassword);

		// Manage layout with pagelayout
		GridRows rows = new GridRows();
		rows.newRow().add(new Component[] { labelAddress }).add(new Component[] { textAddress });
		rows.newRow().add(new Component[] { labelPort }).add(new Component[] { textPort });
		rows.newRow().add(new Component[] { labelUsername }).add(new Component[] { textUsername });
		rows.newRow().add(new Component[] { labelPassword }).add(new Component[] { textPassword });
		CellGrid grid = rows.createCellGrid();
		Column column = new Column(2, 1, new Cell[] { grid });
		// Fixed width and height keep the grid at its preferred size instead of filling the panel.
		column.setFixedWidth(true, new Cell[] { grid });
		column.setFixedHeight(true, new Cell[] { grid });
		column.createLayout(this);

	}

	@Override
	public void updateProperties(Object properties) {
		// Throws ClassCastException for anything other than SQLProperties. The reference is kept
		// so saveProperties writes back to the same model. The port is shown as text.
		sqlProperties = (SQLProperties) properties;
		textAddress.setText(sqlProperties.getAddress());
		textPort.setText(String.valueOf(sqlProperties.getPort()));
		textUsername.setText(sqlProperties.getUserName());
		textPassword.setText(sqlProperties.getPassWord());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * ch.braridor.viewer.gui.prefs.AbstractPanelProperties#saveProperties(java
	 * .util.prefs.Preferences)
	 */
	@Override
	public void saveProperties(Preferences prefs) {
		// Precondition: updateProperties must have run first. The port is passed as unparsed text.
		sqlProperties.savePrefs(prefs, textAddress.getText(), textPort.getText(), textUsername
				.getText(), textPassword.getText());
	}

}
