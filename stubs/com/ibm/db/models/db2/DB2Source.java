/* Stand-in for the DB2 routine model's DB2Source (com.ibm.db.models.db2): a routine's source text or Java source file. */
package com.ibm.db.models.db2;

import org.eclipse.wst.rdb.internal.models.sql.routines.Source;

public interface DB2Source extends Source {
	String getFileName();
	void setFileName(String value);
	String getDb2PackageName();
	void setDb2PackageName(String value);
	void setPackageName(String value);
}
