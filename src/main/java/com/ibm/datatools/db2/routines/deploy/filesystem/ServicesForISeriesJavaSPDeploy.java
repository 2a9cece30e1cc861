/*
 * Adapts the i5/OS Java stored procedure service for deploy by letting the caller set the
 * connection info before the routine.
 */
package com.ibm.datatools.db2.routines.deploy.filesystem;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.routines.dbservices.iseries.ServicesForISeriesJavaSP;

import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;
import org.eclipse.wst.rdb.internal.models.sql.routines.Routine;

/**
 * Service to generate script for Db2 for i5/OS Java SP during Deploy 
 */
public class ServicesForISeriesJavaSPDeploy extends ServicesForISeriesJavaSP {

	public ServicesForISeriesJavaSPDeploy() {
		super();
	}
	
    public void setConInfo(ConnectionInfo conInfo) {
        myConnectionInfo = conInfo;
    }

    /**
     * Fails unless setConInfo has already been called, because the connection and DB2 version are
     * both taken from myConnectionInfo as shared instances.
     */
    public void setRoutine(Routine aRoutine) {
        myRoutine = aRoutine;
        myConnection = myConnectionInfo.getSharedConnection();
        myDB2Version = DB2Version.getSharedInstance(myConnectionInfo);
    }


}
