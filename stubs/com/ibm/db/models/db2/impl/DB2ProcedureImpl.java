/* Stand-in for the DB2 routine model's DB2Procedure implementation (com.ibm.db.models.db2.impl); maxResultSets and the contained
   javaOptions are field-backed, version and db2Package live in EMF's dynamic storage. */
package com.ibm.db.models.db2.impl;

import com.ibm.db.models.db2.DB2JavaOptions;
import com.ibm.db.models.db2.DB2Procedure;

public class DB2ProcedureImpl extends DB2RoutineImpl implements DB2Procedure {
	protected int maxResultSets;
	protected DB2JavaOptions javaOptions;

	public int getMaxResultSets() {
		return maxResultSets;
	}

	public void setMaxResultSets(int value) {
		mPut("maxResultSets", value);
	}

	public DB2JavaOptions getJavaOptions() {
		return javaOptions;
	}

	public void setJavaOptions(DB2JavaOptions value) {
		mPut("javaOptions", value);
	}

	public String getVersion() {
		return mStr("version");
	}

	public String getDb2Package() {
		return mStr("db2Package");
	}
}
