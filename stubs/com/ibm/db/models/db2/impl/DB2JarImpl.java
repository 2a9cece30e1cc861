/* Stand-in for the DB2 routine model's DB2Jar implementation (com.ibm.db.models.db2.impl). */
package com.ibm.db.models.db2.impl;

import com.ibm.db.models.db2.DB2Jar;
import com.ibm.db.models.db2.DB2Schema;

import org.eclipse.wst.rdb.internal.models.sql.schema.impl.SQLObjectImpl;

public class DB2JarImpl extends SQLObjectImpl implements DB2Jar {
	public DB2Schema getSchema() {
		return (DB2Schema) mGet("schema");
	}

	public void setSchema(DB2Schema value) {
		mSet("schema", value);
	}
}
