/* Stand-in for the DB2 routine model's DB2JavaOptions implementation (com.ibm.db.models.db2.impl). */
package com.ibm.db.models.db2.impl;

import com.ibm.db.models.db2.DB2Jar;
import com.ibm.db.models.db2.DB2JavaOptions;

import org.eclipse.wst.rdb.internal.models.sql.schema.impl.StandInEObject;

public class DB2JavaOptionsImpl extends StandInEObject implements DB2JavaOptions {
	/**
	 * Read from dynamic storage, not from a generated field.
	 */
	public DB2Jar getJar() {
		return (DB2Jar) mGet("jar");
	}

	public void setJar(DB2Jar value) {
		mSet("jar", value);
	}
}
