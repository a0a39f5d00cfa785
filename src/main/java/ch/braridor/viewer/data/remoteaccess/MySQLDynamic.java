package ch.braridor.viewer.data.remoteaccess;

import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Provides functionalities for reading from a MySQL server
 *
 */
public class MySQLDynamic {

	/**
	 * The data source is rebuilt on every successful connect call, so it only ever holds that
	 * call's settings.
	 */
	private MysqlDataSource ds;
	private Connection	con;						// db connection object
	private Statement	st;							// statement object
	private PreparedStatement	preparedSt;			// prepared statement object
	private ResultSet	rs;							// result set object
	private String	server;							// database server
	/**
	 * -1 means no port has been set yet; resetConnectionVariables puts it back to -1.
	 */
	private int		port	= -1;					// db port number
	private static final int DEFAULTPORT = 3306;
	private static final String DEFAULTUSERNAME = "anonymous";
	private static final String DEFAULTPASSWORD = "";
	private String	dataBase;						// db name to connect to
	private String	userName;						// db user name
	private String	passWord;						// db password




	/**
	 * Constructor to initialize a new object.
	 * After calling this constructor, you need to {@link #connect(String, int, String, String, String)}
	 */
	public MySQLDynamic() {
		loadDriver();
	}



	/**
	 * Constructor to initialize a new object and instantly call {@link #connect(String, int, String, String, String)}
	 *
	 * @param server
	 * @param port		db port number
	 * @param dataBase	db name to connect to
	 * @param userName	db user name
	 * @param passWord	db password
	 * @throws SQLException
	 */
	public MySQLDynamic(String server, int port, String dataBase, String userName, String passWord) throws SQLException {
		loadDriver();
		connect(server, port, dataBase, userName, passWord);
	}


	/**
	 * Load the MySQL JDBC driver
	 */
	private void loadDriver() {
		// load new instance of the MySQL JDBC driver
		try {
			// A missing driver class is only printed to stderr, and the constructor still
			// completes.
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			System.err.println(e.getMessage());
		}
	}


	/**
	 * Connect to a new database using the given parameters
	 *
	 * @param server
	 * @param port		db port number
	 * @param dataBase	db name to connect to
	 * @param userName	db user name
	 * @param passWord	db password
	 * @throws SQLException
	 */
	public void connect(String server, int port, String dataBase, String userName, String passWord) throws SQLException {
		// A null or empty server skips the whole method. No field changes, no exception is thrown,
		// and any earlier connection stays open.
		if (server == null || server.equals("")) {
			System.err.println("You must specify a server name");
		} else {
			this.server = server;

			// 0 is accepted as given. Anything outside 0..65535 falls back to 3306, e.g. -1 or
			// 70000 both connect on 3306.
			if (port < 0 || port > 65535) {
				System.err.println("Unknown port number, using 3306 instead");
				this.port = DEFAULTPORT;
			} else {
				this.port = port;
			}


			// A null database becomes an empty name. Unlike the user name and password, this is
			// not reported.
			if (dataBase == null) {
				this.dataBase = "";
			} else {
				this.dataBase = dataBase;
			}

			// A null or empty user name falls back to the anonymous account.
			if (userName == null || userName.equals("")) {
				System.err.println("Incorrect username value, using \"anonymous\" instead");
				this.userName = DEFAULTUSERNAME;
			} else {
				this.userName = userName;
			}

			// Only null is replaced; an empty password is passed through as given.
			if (passWord == null) {
				System.err.println("Incorrect password value, using \"\" instead");
				this.passWord = DEFAULTPASSWORD;
			} else {
				this.passWord = passWord;
			}

			// set the required MySQL parameters
			ds = new MysqlDataSource();
			// The stored values are used after defaults are applied, not the raw arguments.
			ds.setServerName(this.server);
			ds.setPort(this.port);
			ds.setDatabaseName(this.dataBase);
			ds.setUser(this.userName);
			ds.setPassword(this.passWord);

			// establish a connection to the server
			Connection newCon = ds.getConnection();
			closeConnection();
			st = null;
			con = newCon;
		}
	}



	/**
	 * Creates a Statement on the established connection
	 * Please use {@link #closeStatement()} when you do not use it any more
	 *
	 * @throws SQLException is no {@link #con}
	 */
	public void createStatement() throws SQLException {
		if (con != null) {
			// The cursor is scroll-sensitive and read-only, so results from executeQuery can be
			// repositioned but not updated.
			st = con.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
		} else {
			st = null;
			// st is cleared first, so the next executeQuery tries to create a statement again.
			throw new SQLException("Error, create a connection first");
		}
	}

	/**
	 * Creates and returns a PreparedStatement on the established connection
	 *
	 * @param query SQL query to prepare
	 * @return PreparedStatement to prepare
	 * @throws SQLException if no {@link #con}
	 */
	public PreparedStatement createPreparedStatement(String query) throws SQLException {
		if (con != null) {
			preparedSt = con.prepareStatement(query);
		} else {
			preparedSt = null;
			throw new SQLException("Error, create a connection first");
		}

		return preparedSt;
	}


	/**
	 * Execute a query on the given connection
	 * Please use {@link #closeResultSet()} when you do not use it any more
	 *
	 * @param query
	 * @return ResultSet of the result of the query
	 * @throws SQLException
	 */
	public ResultSet executeQuery(String query) throws SQLException {
		// open the statement if it's not already opened
		if (st == null) {
			createStatement();
		}

		// One statement serves every query. Under JDBC, executing again closes the result set
		// returned by the previous call.
		rs = st.executeQuery(query);


		return rs;
	}

	/**
	 * After executing a query with the {@link #executeQuery(String)} function, close the resulting set
	 *
	 * @throws SQLException
	 */
	public void closeResultSet() throws SQLException {
		if (rs != null) {
			rs.close();
			rs = null;
		}
	}



	/**
	 * Close the statement and all dependent resultset on the given connection
	 *
	 * @throws SQLException
	 */
	public void closeStatement() throws SQLException {
		if (st != null) {
			st.close();
			st = null;
		}

	}


	/**
	 * Close the connection and all dependent statements and result sets
	 *
	 * @throws SQLException
	 */
	public void closeConnection() throws SQLException {
		if (con != null) {
			con.close();
			con = null;
		}
	}


	/**
	 * Close the last result set, statement and connection
	 * Convenience method to call the {@link #closeResultSet()}, {@link #closeStatement()}
	 * and {@link #closeConnection()} convenience methods in one line of code
	 * Also resets all the connection-relative variables (server, port, database, ...)
	 *
	 * @throws SQLException
	 */
	public void closeAll() throws SQLException {
		// Dependents close before their owner: result set, then statement, then connection. If one
		// close throws, the later closes and the reset do not run.
		closeResultSet();
		closeStatement();
		closeConnection();

		resetConnectionVariables();
	}

	/**
	 * Set all connection-relative variables (except {@link #con}) to null or -1
	 */
	public void resetConnectionVariables() {
		// con is not touched here; only closeConnection clears it.
		server = null;
		port = -1;
		dataBase = null;
		userName = null;
		passWord = null;
	}


}
