/* Stand-in for the DB2 catalog's JavaProcedureInfo (com.ibm.datatools.db2.catalog): what a Java routine extracter tells about a
   Java procedure read from the catalog. */
package com.ibm.datatools.db2.catalog;

import com.ibm.db.models.db2.DB2JavaOptions;

import org.eclipse.wst.rdb.internal.models.sql.routines.Source;

public interface JavaProcedureInfo {
	String getDB2Package();
	Source getSource();
	DB2JavaOptions getJavaProcedure();
}
