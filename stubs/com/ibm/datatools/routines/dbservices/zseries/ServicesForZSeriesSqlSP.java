/* Stand-in for the routine services' service for SQL stored procedures on DB2 for z/OS. It binds its routine
   through setRoutine(DB2Routine), the form that its Deploy subclass overrides.
   Build, drop and get source are DB2RoutineServices'. */
package com.ibm.datatools.routines.dbservices.zseries;

import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;
import org.eclipse.wst.rdb.internal.models.sql.routines.Routine;

import com.ibm.datatools.routines.dbservices.DB2RoutineServices;
import com.ibm.db.models.db2.DB2Routine;

public class ServicesForZSeriesSqlSP extends DB2RoutineServices {

	public void setup(ConnectionInfo info, Routine routine) {
		if (info != null)
			myConnectionInfo = info;
		setRoutine((DB2Routine) routine);
	}

	public void setRoutine(DB2Routine routine) {
		super.setRoutine(routine);
	}
}
