/* Stand-in for the DB2 server: what its two JDBC drivers (com.ibm.db2.jcc.DB2Driver and
 * com.ibm.as400.access.AS400JDBCDriver) share. A URL with the driver's prefix opens the database it names in the
 * embedded stand-in (StandIn), answering as the given default server unless a setting names another. */
package com.ibm.db2.jcc.standin;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public abstract class StandInDriver implements Driver {
	private final String prefix, defaultServer;

	protected StandInDriver(String prefix, String defaultServer) {
		this.prefix = prefix;
		this.defaultServer = defaultServer;
	}

	/** the database name in a URL this driver accepts (the text after the prefix) */
	protected abstract String database(String rest) throws SQLException;

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		return StandIn.connect(url, database(url.substring(prefix.length())), info == null ? null : info.getProperty("user"), defaultServer);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(prefix);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 4;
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
