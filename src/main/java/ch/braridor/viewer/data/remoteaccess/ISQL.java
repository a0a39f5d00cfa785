package ch.braridor.viewer.data.remoteaccess;

public interface ISQL {

	
	/**
	 * Get database address (server url).
	 * @return database address
	 */
	String getAddress();
	
	/**
	 * Set database address (server url).
	 * @param address database address
	 */
	void setAddress(String address);
	
	/**
	 * Get database server port.
	 * @return database port
	 */
	int getPort();
	
	/**
	 * Set database server port.
	 * @param port database server port
	 */
	void setPort(int port);
	
	/**
	 * Get username used to connect to database.
	 * @return username
	 */
	String getUserName();
	
	/**
	 * Set username used to connect to database.
	 * @param userName username
	 */
	void setUserName(String userName);
	
	/**
	 * Get password used to connect to database.
	 * @return password
	 */
	String getPassWord();
	
	/**
	 * Set password used to connect to database.
	 * @param passWord password
	 */
	void setPassWord(String passWord);
	
	SQLProperties getSQLProperties();
	
}
