/* Stand-in for the DB2 routine model's DB2Schema (com.ibm.db.models.db2). */
package com.ibm.db.models.db2;

import org.eclipse.wst.rdb.internal.models.sql.schema.Schema;

public interface DB2Schema extends Schema {
}
