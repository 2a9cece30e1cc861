/* Stand-in for the DB2 routine model's DB2Schema implementation (com.ibm.db.models.db2.impl). */
package com.ibm.db.models.db2.impl;

import com.ibm.db.models.db2.DB2Schema;

import org.eclipse.wst.rdb.internal.models.sql.schema.impl.SchemaImpl;

public class DB2SchemaImpl extends SchemaImpl implements DB2Schema {
}
