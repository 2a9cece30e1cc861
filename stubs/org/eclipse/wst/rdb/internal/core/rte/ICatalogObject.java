/* Stand-in for wst rdb core's ICatalogObject (org.eclipse.wst.rdb.internal.core.rte): a model object read from a live catalog. */
package org.eclipse.wst.rdb.internal.core.rte;

import java.sql.Connection;

import org.eclipse.wst.rdb.internal.models.sql.schema.Database;

public interface ICatalogObject {
	void refresh();
	boolean isSystemObject();
	Connection getConnection();
	Database getCatalogDatabase();
}
