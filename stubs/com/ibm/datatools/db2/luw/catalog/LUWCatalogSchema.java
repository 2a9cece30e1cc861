/* Stand-in for the DB2 LUW catalog model's LUWCatalogSchema (com.ibm.datatools.db2.luw.catalog): a schema listed by the LUW
   catalog database. */
package com.ibm.datatools.db2.luw.catalog;

import com.ibm.db.models.db2.impl.DB2SchemaImpl;

public class LUWCatalogSchema extends DB2SchemaImpl {
}
