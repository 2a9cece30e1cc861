/* Stand-in for the data tools connection layer's ConnectionManager: the host's named connections, and which
   connection a catalog database belongs to. */
package org.eclipse.wst.rdb.internal.core.connection;

import org.eclipse.wst.rdb.internal.models.sql.schema.Database;

public interface ConnectionManager {
	ConnectionInfo getConnectionInfo(Database database);
	ConnectionInfo[] getAllNamedConnectionInfo();
}
