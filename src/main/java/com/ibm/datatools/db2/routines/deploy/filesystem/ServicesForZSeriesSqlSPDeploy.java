/*
 * Extends the z/Series SQL stored procedure services so connection info and the routine can be
 * supplied through setters.
 */
package com.ibm.datatools.db2.routines.deploy.filesystem;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.routines.dbservices.zseries.ServicesForZSeriesSqlSP;
import com.ibm.db.models.db2.DB2Routine;

import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;

public class ServicesForZSeriesSqlSPDeploy extends ServicesForZSeriesSqlSP {

	public void setConInfo (ConnectionInfo conInfo) {
		myConnectionInfo = conInfo;
	}
	/**
	 * setConInfo must be called first, because this method takes the shared connection and DB2
	 * version from myConnectionInfo.
	 */
	public void setRoutine (DB2Routine aRoutine) {
		super.myRoutine = aRoutine; 
		myConnection = myConnectionInfo.getSharedConnection();
		myDB2Version = DB2Version.getSharedInstance(myConnectionInfo);
	}
}
