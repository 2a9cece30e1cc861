/* Stand-in for the DB2 routine model's DB2Database (com.ibm.db.models.db2): the database of a DB2 target (LUW, zSeries, iSeries,
   Cloudscape catalogs). */
package com.ibm.db.models.db2;

import org.eclipse.wst.rdb.internal.models.sql.schema.Database;

public interface DB2Database extends Database {
}
