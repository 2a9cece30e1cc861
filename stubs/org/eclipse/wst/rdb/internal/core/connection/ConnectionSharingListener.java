/* Stand-in for the data tools connection layer's ConnectionSharingListener: told when a connection info shares or
   stops sharing a live connection or catalog database, and of SQL errors on the shared connection. */
package org.eclipse.wst.rdb.internal.core.connection;

import java.sql.Connection;
import java.sql.SQLException;

import org.eclipse.wst.rdb.internal.models.sql.schema.Database;

public interface ConnectionSharingListener {
	void sharedConnectionAdded(ConnectionInfo info, Connection connection);
	void sharedConnectionRemove(ConnectionInfo info, Connection connection);
	void sharedDatabaseAdded(ConnectionInfo info, Database database);
	void sharedDatabaseRemove(ConnectionInfo info, Database database);
	void onSQLException(ConnectionInfo info, Connection connection, SQLException exception);
}
