/*
 * Builds a DB2Source model object for a z/OS V7 Java stored procedure from the source entries read
 * by the inherited extracter. getDB2Source calls getRoutineSource, takes the first entry of
 * mySourceList and uses its class source, its SQLJ flag and the root package name. From these it
 * chooses the file extension, the Java package name and the DB2 package name, then copies them
 * into a new DB2Source. It returns null when the source list is empty.
 */
package com.ibm.datatools.db2.routines.deploy.filesystem;

import com.ibm.datatools.common.util.RoutineUtilities;
import com.ibm.datatools.routines.dbservices.java.db2.DB2JavaRoutineExtracter;
import com.ibm.datatools.routines.dbservices.java.db2.DB2JavaRoutineExtracterZSeriesV7;
import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2Source;

import java.sql.Connection;

import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;

public class DB2JavaRoutineExtracterZSeriesV7Deploy extends
		DB2JavaRoutineExtracterZSeriesV7 {

	public DB2JavaRoutineExtracterZSeriesV7Deploy(DB2Procedure aRtn,
			Connection aCon, ConnectionInfo conInfo) throws Exception {
		super(aRtn, aCon, conInfo);
	}

	public DB2Source getDB2Source() throws Exception {
		// This runs before mySourceList is read below, and only the first entry of that list is
		// used.
		getRoutineSource();

		String javasource = null;
		if (mySourceList.isEmpty())
		    return null;
		DB2JavaRoutineExtracter.SysjarcontentsInfo ci = (DB2JavaRoutineExtracter.SysjarcontentsInfo) mySourceList
				.get(0);
		javasource = ci.classsource;
		boolean isSQLJ = ci.isSQLJ;
		// The name gets only an extension here, so it ends as "", ".java" or ".sqlj".
		String filename = "";
		String packagename = null;
		String db2PackageName = null;

		// check if this an SQLJ routine: package name defined
		db2PackageName = this.getRootPackageName();

		// construct file name
		if (javasource != null) {
			packagename = RoutineUtilities.getPackagenameFromJavaSource(javasource);
			// With no root package name, the entry's SQLJ flag decides: SQLJ gives ".sqlj" and the
			// entry's DB2 package name, otherwise ".java" with a null DB2 package name.
			if (db2PackageName == null) {
				if (isSQLJ) {
					filename = filename + ".sqlj";
					db2PackageName = ci.db2PackageName;
				} else
					filename = filename + ".java";
			}
			else {
				// A root package name means SQLJ whatever the entry's flag says.
				filename = filename + ".sqlj";
			}
		} else {
			// With no class source, the body is empty and the package comes from the procedure's
			// class name, so the file name stays "".
			javasource = "";
			packagename = this.getPackageNameFromClassName(getMyProcInfo().classname);
		}
		DB2Source mySource = DB2ModelFactory.eINSTANCE.createDB2Source();
		mySource.setBody(javasource);
		mySource.setFileName(filename);
		mySource.setPackageName(packagename);
		mySource.setDb2PackageName(db2PackageName);
		return mySource;
	}

}
