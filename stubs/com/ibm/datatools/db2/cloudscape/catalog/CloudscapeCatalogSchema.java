/* Stand-in for the Cloudscape catalog model's CloudscapeCatalogSchema (com.ibm.datatools.db2.cloudscape.catalog): a schema
   listed by the Cloudscape/Derby catalog database. */
package com.ibm.datatools.db2.cloudscape.catalog;

import com.ibm.db.models.db2.impl.DB2SchemaImpl;

public class CloudscapeCatalogSchema extends DB2SchemaImpl {
}
