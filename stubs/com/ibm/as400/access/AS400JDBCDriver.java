/* Stand-in for the DB2 server: the JDBC driver com.ibm.as400.access.AS400JDBCDriver. It serves
 * jdbc:as400:HOST[;props] (and jdbc:as400://HOST) from the embedded DB2 server stand-in (com.ibm.db2.jcc.standin.StandIn):
 * the database is named by HOST, which is not contacted. Answers as DB2 for iSeries V5R4M0 unless set otherwise. */
package com.ibm.as400.access;

import com.ibm.db2.jcc.standin.StandInDriver;

import java.sql.DriverManager;
import java.sql.SQLException;

public class AS400JDBCDriver extends StandInDriver {
	static {
		try {
			DriverManager.registerDriver(new AS400JDBCDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public AS400JDBCDriver() {
		super("jdbc:as400:", "V5R4M0");
	}

	protected String database(String host) {
		return (host.startsWith("//") ? host.substring(2) : host).split("[;/:]", 2)[0];
	}
}
