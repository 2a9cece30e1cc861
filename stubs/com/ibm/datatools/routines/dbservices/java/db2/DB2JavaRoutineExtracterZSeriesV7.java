/* Stand-in for the routine services DB2JavaRoutineExtracterZSeriesV7: the Java routine reader for DB2 for z/OS
   (V7 and later), whose routine catalog is SYSIBM.SYSROUTINES. */
package com.ibm.datatools.routines.dbservices.java.db2;

import java.sql.Connection;

import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;

import com.ibm.db.models.db2.DB2Procedure;

public class DB2JavaRoutineExtracterZSeriesV7 extends DB2JavaRoutineExtracter {

	public DB2JavaRoutineExtracterZSeriesV7(DB2Procedure routine, Connection connection, ConnectionInfo info) throws Exception {
		super(routine, connection, info);
	}

	protected String getProcInfoQuery() {
		return "SELECT JARSCHEMA, JAR_ID, CLASS, METHOD FROM SYSIBM.SYSROUTINES WHERE SCHEMA = ? AND SPECIFICNAME = ?";
	}
}
