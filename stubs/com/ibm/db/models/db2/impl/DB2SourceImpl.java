/* Stand-in for the DB2 routine model's DB2Source implementation (com.ibm.db.models.db2.impl). */
package com.ibm.db.models.db2.impl;

import com.ibm.db.models.db2.DB2Source;

import org.eclipse.wst.rdb.internal.models.sql.routines.impl.SourceImpl;

public class DB2SourceImpl extends SourceImpl implements DB2Source {
	public String getFileName() {
		return mStr("fileName");
	}

	public void setFileName(String value) {
		mSet("fileName", value);
	}

	public String getDb2PackageName() {
		return mStr("db2PackageName");
	}

	public void setDb2PackageName(String value) {
		mSet("db2PackageName", value);
	}

	public void setPackageName(String value) {
		mSet("packageName", value);
	}
}
