/* Stand-in for the DB2 routine model's DB2Jar (com.ibm.db.models.db2): an installed jar; schema is a plain reference. */
package com.ibm.db.models.db2;

import org.eclipse.wst.rdb.internal.models.sql.schema.SQLObject;

public interface DB2Jar extends SQLObject {
	DB2Schema getSchema();
	void setSchema(DB2Schema value);
}
