/* Stand-in for the DB2 z/OS catalog model's ZSeriesCatalogTable (com.ibm.datatools.db2.zseries.catalog): a table a routine depends
   on, linked to its schema (Schema.tables). */
package com.ibm.datatools.db2.zseries.catalog;

import org.eclipse.wst.rdb.internal.models.sql.tables.impl.TableImpl;

public class ZSeriesCatalogTable extends TableImpl {
}
