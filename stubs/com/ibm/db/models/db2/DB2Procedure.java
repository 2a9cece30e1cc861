/* Stand-in for the DB2 routine model's DB2Procedure (com.ibm.db.models.db2): root object of a .spxmi file; javaOptions is
   contained. */
package com.ibm.db.models.db2;

import org.eclipse.wst.rdb.internal.models.sql.routines.Procedure;

public interface DB2Procedure extends DB2Routine, Procedure {
	DB2JavaOptions getJavaOptions();
	void setJavaOptions(DB2JavaOptions value);
	String getVersion();
	String getDb2Package();
}
