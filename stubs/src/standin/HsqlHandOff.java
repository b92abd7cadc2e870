/*
 * Stand-in support (stubs/, see README): the part of a JDBC driver that the stand-in Oracle and SQL
 * Server drivers share. Each turns its own URL into one of the HSQLDB server in stubs/start-db, and
 * opens it with get_column_name=false, so that column names come back as the query's aliases.
 */
package standin;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import org.hsqldb.jdbc.JDBCDriver;

public abstract class HsqlHandOff implements Driver {

	private final String prefix;

	protected HsqlHandOff(String prefix) {
		this.prefix = prefix;
	}

	/** Gives the HSQLDB URL and the login for what follows the driver's prefix in the URL. */
	protected abstract Properties hsql(String rest);

	/** Lets a driver wrap the connection; HSQLDB's own by default. */
	protected Connection wrap(Connection connection) {
		return connection;
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		Properties hsql = hsql(url.substring(prefix.length()));
		Properties login = new Properties();
		login.setProperty("user", hsql.getProperty("user", info.getProperty("user", "")));
		login.setProperty("password", hsql.getProperty("password", info.getProperty("password", "")));
		login.setProperty("get_column_name", "false");
		return wrap(new JDBCDriver().connect(hsql.getProperty("url"), login));
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(prefix);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
