/* Stand-in for the routine services ServiceFactory: makes the catalog helper for a connection. */
package com.ibm.datatools.routines.dbservices;

import java.sql.Connection;

import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;

import com.ibm.datatools.routines.dbservices.db.util.DatabaseService;

public class ServiceFactory {

	/** the catalog helper for that connection (the info's shared connection when connection is null) */
	public static DatabaseService createDatabaseService(ConnectionInfo info, Connection connection) {
		return new DatabaseService(connection != null ? connection : info.getSharedConnection());
	}
}
