/* Stand-in for the project tools' DatabaseResolver (com.ibm.datatools.project.dev.util): finds the connection a
   model object belongs to, by asking the host's connection manager (DataToolsPlugin) about its database. */
package com.ibm.datatools.project.dev.util;

import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;
import org.eclipse.wst.rdb.internal.models.sql.schema.Database;

import com.ibm.datatools.core.DataToolsPlugin;
import com.ibm.db.models.db2.DB2Routine;

public class DatabaseResolver {

	/** the connection info that shares this database (or describes its catalog connection), or null */
	public static ConnectionInfo determineConnectionInfo(Database database) {
		return database == null ? null : DataToolsPlugin.getDefault().getConnectionManager().getConnectionInfo(database);
	}

	/** the connection info of the database of the routine's schema, or null */
	public static ConnectionInfo determineConnectionInfo(DB2Routine routine) {
		return routine.getSchema() == null ? null : determineConnectionInfo(routine.getSchema().getDatabase());
	}
}
