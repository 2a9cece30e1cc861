/* Stand-in for the DB2 z/OS catalog model's ZSeriesCatalogSchema (com.ibm.datatools.db2.zseries.catalog): a schema of a z/OS
   catalog database. Its EClass is the plain SQL Schema; its connection and catalog database are those of its database. refresh()
   drops the loaded details of the routines listed so far (each catalog routine refreshes itself) and notifies through
   RefreshManager; the routine list itself is reloaded by a subclass that loads it (its own flag decides when). */
package com.ibm.datatools.db2.zseries.catalog;

import java.sql.Connection;

import org.eclipse.wst.rdb.internal.core.rte.ICatalogObject;
import org.eclipse.wst.rdb.internal.core.rte.RefreshManager;
import org.eclipse.wst.rdb.internal.models.sql.schema.Database;
import org.eclipse.wst.rdb.internal.models.sql.schema.impl.SchemaImpl;

public class ZSeriesCatalogSchema extends SchemaImpl implements ICatalogObject {
	public void refresh() {
		if (routines != null)
			for (Object routine : routines.toArray())
				if (routine instanceof ICatalogObject catalogObject)
					catalogObject.refresh();
		RefreshManager.getInstance().referesh(this);
	}

	public boolean isSystemObject() {
		return false;
	}

	public Connection getConnection() {
		return getCatalogDatabase() instanceof ICatalogObject catalog ? catalog.getConnection() : null;
	}

	public Database getCatalogDatabase() {
		return getDatabase();
	}
}
