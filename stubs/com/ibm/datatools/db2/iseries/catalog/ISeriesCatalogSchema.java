/* Stand-in for the DB2 iSeries catalog model's ISeriesCatalogSchema (com.ibm.datatools.db2.iseries.catalog): a schema listed by the
   iSeries catalog database. */
package com.ibm.datatools.db2.iseries.catalog;

import com.ibm.db.models.db2.impl.DB2SchemaImpl;

public class ISeriesCatalogSchema extends DB2SchemaImpl {
}
