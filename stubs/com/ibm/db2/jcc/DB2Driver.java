/* Stand-in for the DB2 server: the JDBC driver com.ibm.db2.jcc.DB2Driver. It serves
 * jdbc:db2://host:port/DBNAME[:props] and jdbc:db2:DBNAME from the embedded DB2 server stand-in
 * (com.ibm.db2.jcc.standin.StandIn) on this machine; host and port are not contacted. */
package com.ibm.db2.jcc;

import com.ibm.db2.jcc.standin.StandIn;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class DB2Driver implements Driver {
	static {
		try {
			DriverManager.registerDriver(new DB2Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String db = url.substring(9);
		if (db.startsWith("//")) {
			int slash = db.indexOf('/', 2);
			if (slash < 0)
				throw new SQLException("No database name in URL " + url, "08001", -4499);
			db = db.substring(slash + 1);
		}
		return StandIn.connect(url, db.split("[:;/?]", 2)[0], info == null ? null : info.getProperty("user"), "SQL09074");
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:db2:");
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
