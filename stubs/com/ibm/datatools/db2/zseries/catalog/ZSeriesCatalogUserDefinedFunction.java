/* Stand-in for the DB2 z/OS catalog model's ZSeriesCatalogUserDefinedFunction (com.ibm.datatools.db2.zseries.catalog): a function
   listed in SYSIBM.SYSROUTINES. refresh() drops the one value a reload sets only when present (the external name), so a reused
   object does not keep a stale one, and notifies through RefreshManager. */
package com.ibm.datatools.db2.zseries.catalog;

import java.sql.Connection;

import org.eclipse.wst.rdb.internal.core.rte.ICatalogObject;
import org.eclipse.wst.rdb.internal.core.rte.RefreshManager;
import org.eclipse.wst.rdb.internal.models.sql.routines.impl.UserDefinedFunctionImpl;
import org.eclipse.wst.rdb.internal.models.sql.schema.Database;

public class ZSeriesCatalogUserDefinedFunction extends UserDefinedFunctionImpl implements ICatalogObject {
	public void refresh() {
		setExternalName(null);
		RefreshManager.getInstance().referesh(this);
	}

	public boolean isSystemObject() {
		return false;
	}

	public Connection getConnection() {
		return getCatalogDatabase() instanceof ICatalogObject catalog ? catalog.getConnection() : null;
	}

	public Database getCatalogDatabase() {
		return getSchema() == null ? null : getSchema().getDatabase();
	}
}
