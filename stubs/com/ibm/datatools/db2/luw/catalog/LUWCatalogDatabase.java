/* Stand-in for the DB2 LUW catalog model's LUWCatalogDatabase (com.ibm.datatools.db2.luw.catalog): an LUW database read from a live
   catalog (refresh() comes from ICatalogObject). */
package com.ibm.datatools.db2.luw.catalog;

import com.ibm.db.models.db2.DB2Database;

import org.eclipse.wst.rdb.internal.core.rte.ICatalogObject;

public interface LUWCatalogDatabase extends DB2Database, ICatalogObject {
}
