/* Stand-in for the DB2 server: the JDBC driver com.ibm.as400.access.AS400JDBCDriver of the IBM Toolbox for Java. It serves
 * jdbc:as400:HOST[;props] (and jdbc:as400://HOST) from the embedded DB2 server stand-in (com.ibm.db2.jcc.standin.StandIn):
 * the database is named by HOST, which is not contacted. Answers as DB2 for iSeries V5R4M0 unless set otherwise. */
package com.ibm.as400.access;

import com.ibm.db2.jcc.standin.StandIn;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class AS400JDBCDriver implements Driver {
	static {
		try {
			DriverManager.registerDriver(new AS400JDBCDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String host = url.substring(11);
		if (host.startsWith("//"))
			host = host.substring(2);
		return StandIn.connect(url, host.split("[;/:]", 2)[0], info == null ? null : info.getProperty("user"), "V5R4M0");
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:as400:");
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
