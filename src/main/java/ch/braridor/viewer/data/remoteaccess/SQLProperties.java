/*
 * Holds the address, port, user name and password of a SQL server and moves them to and from
 * java.util.prefs Preferences under keys built once from a prefix and suffix. loadPrefs overwrites
 * each field with its stored value. The varargs savePrefs first copies its arguments into the
 * fields, then writes all four to Preferences. The one-argument savePrefs writes nothing.
 */
package ch.braridor.viewer.data.remoteaccess;

import java.util.prefs.Preferences;

/**
 * Contains all the properties to access to a SQL server
 *
 */
public class SQLProperties implements ISQL, IPreferences {
	private String address;
	private int port;
	private String userName;
	private String passWord;
	private final String keyAddress;
	private final String keyPort;
	private final String keyUsername;
	private final String keyPassword;




	/**
	 * Constructor for a new object
	 *
	 * @param address
	 * @param port
	 * @param userName
	 * @param password
	 * @param prefix		prefix for the preferences keys
	 * @param suffix		suffix for the preferences keys
	 */
	public SQLProperties(String address, int port, String userName, String password, String prefix, String suffix) {
		setAddress(address);
		setPort(port);
		setUserName(userName);
		setPassWord(password);
		// Prefix "db" and suffix "1" give "dbAddress1", so several instances can share one
		// Preferences node without key clashes.
		keyAddress = prefix+"Address"+suffix;
		keyPort = prefix+"Port"+suffix;
		keyUsername = prefix+"Username"+suffix;
		keyPassword = prefix+"Password"+suffix;
	}



	@Override
	public String getAddress() {
		return address;
	}

	@Override
	public int getPort() {
		return port;
	}

	@Override
	public String getUserName() {
		return userName;
	}

	@Override
	public String getPassWord() {
		return passWord;
	}


	@Override
	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public void setPort(int port) {
		this.port = port;
	}

	@Override
	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	@Override
	public SQLProperties getSQLProperties() {
		return this;
	}




	@Override
	public void loadPrefs(Preferences prefs) {
		// The current value is passed as the default, so a missing key leaves that field
		// unchanged.
		setAddress(prefs.get(keyAddress, getAddress()));
		setPort(prefs.getInt(keyPort, getPort()));
		setUserName(prefs.get(keyUsername, getUserName()));
		setPassWord(prefs.get(keyPassword, getPassWord()));
	}

	@Override
	public void savePrefs(Preferences prefs) {
		// NOP
		// Needs parameters!
	}

	@Override
	public void savePrefs(Preferences prefs, Object... values) throws NumberFormatException{
		// Values must come in the order address, port, user name, password. The port is parsed
		// first, so a non-numeric port throws NumberFormatException before any field or preference
		// changes.
		setPort(Integer.parseInt(values[1].toString()));

		setAddress(values[0].toString());
		setUserName(values[2].toString());
		setPassWord(values[3].toString());

		prefs.put(keyAddress, getAddress());
		prefs.putInt(keyPort, getPort());
		prefs.put(keyUsername, getUserName());
		prefs.put(keyPassword, getPassWord());
	}
}
