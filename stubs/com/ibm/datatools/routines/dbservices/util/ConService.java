/* Stand-in for the routine services ConService: where the services get and give back JDBC connections. New
   connections come from the registered Connectable (DriverManager with the info's driver, URL, user and password
   when none is registered). */
package com.ibm.datatools.routines.dbservices.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;

public class ConService {
	private static final ConService instance = new ConService();
	private volatile Connectable connecter;

	public static ConService getInstance() {
		return instance;
	}

	public void setConnecter(Connectable connecter) {
		this.connecter = connecter;
	}

	/** a new connection for the info */
	public Connection getConnection(ConnectionInfo info) throws Exception {
		Connectable c = connecter;
		if (c != null)
			return c.connect(info);
		Class.forName(info.getDriverClassName());
		return DriverManager.getConnection(info.getURL(), info.getUserName(), info.getPassword());
	}

	/** Closes a connection got from getConnection; null and the info's shared connection are left alone. */
	public static void releaseConnection(ConnectionInfo info, Connection connection) {
		if (connection == null || info != null && connection == info.getSharedConnection())
			return;
		try {
			connection.close();
		} catch (SQLException e) {
			// nothing to report to: the connection is given up either way
		}
	}
}
