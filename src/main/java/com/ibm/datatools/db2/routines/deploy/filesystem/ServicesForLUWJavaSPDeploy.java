package com.ibm.datatools.db2.routines.deploy.filesystem;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.routines.dbservices.luw.ServicesForLUWJavaSP;

import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;
import org.eclipse.wst.rdb.internal.models.sql.routines.Routine;

/**
 * Service to generate script for Db2 LUW Java SP for Deploy operation
 */
public class ServicesForLUWJavaSPDeploy extends ServicesForLUWJavaSP {

	public ServicesForLUWJavaSPDeploy() {
		super();		
	}

	/**
	 * Sets the connection info used by this service.
	 * @param conInfo
	 */
    public void setConInfo(ConnectionInfo conInfo) {
        // Must be set before setRoutine, which reads this field.
        myConnectionInfo = conInfo;
    }

    /**
     * Stores the routine and takes the connection and DB2 version from the connection info.
     */
    public void setRoutine(Routine aRoutine) {
        myRoutine = aRoutine;
        // If setConInfo was not called first, myConnectionInfo is null and this line throws
        // NullPointerException.
        myConnection = myConnectionInfo.getSharedConnection();
        myDB2Version = DB2Version.getSharedInstance(myConnectionInfo);
    }


}
