/* Stand-in for the routine services ServicesAPI: entry points for connections and routine services. */
package com.ibm.datatools.routines.dbservices;

import java.sql.Connection;

import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.project.dev.util.DatabaseResolver;
import com.ibm.datatools.routines.core.util.Utility;
import com.ibm.datatools.routines.dbservices.iseries.ServicesForISeriesJavaSP;
import com.ibm.datatools.routines.dbservices.iseries.ServicesForISeriesSqlSP;
import com.ibm.datatools.routines.dbservices.luw.ServicesForLUWJavaSP;
import com.ibm.datatools.routines.dbservices.luw.ServicesForLUWSQLSP;
import com.ibm.datatools.routines.dbservices.luw.ServicesForLUWSQLUDF;
import com.ibm.datatools.routines.dbservices.makers.ServicesForIBMCloudscapeJavaSP;
import com.ibm.datatools.routines.dbservices.util.ConService;
import com.ibm.datatools.routines.dbservices.zseries.ServicesForZSeriesJavaSP;
import com.ibm.datatools.routines.dbservices.zseries.ServicesForZSeriesSqlSP;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.db.models.db2.DB2UserDefinedFunction;

public class ServicesAPI {

	/** a new JDBC connection for the info, opened by ConService's registered Connectable */
	public static Connection getJDBCConnection(ConnectionInfo info) throws Exception {
		return ConService.getInstance().getConnection(info);
	}

	/**
	 * The service for the routine's platform and language, set up on the connection info its database belongs to
	 * (DatabaseResolver), whose shared connection is opened again first when it was closed; null when there is no
	 * such info or no service for that routine.
	 */
	public static IRoutineServices getServices(DB2Routine routine) {
		ConnectionInfo info = DatabaseResolver.determineConnectionInfo(routine);
		if (info == null)
			return null;
		Utility.reestablishConnection(info, Utility.isSQLJ(routine), false);
		DB2Version version = new DB2Version(info);
		boolean java = "Java".equalsIgnoreCase(routine.getLanguage());
		boolean udf = routine instanceof DB2UserDefinedFunction;
		RoutineServices services = null;
		if (version.isUNO())
			services = udf ? new ServicesForLUWSQLUDF() : java ? new ServicesForLUWJavaSP() : new ServicesForLUWSQLSP();
		else if (version.isDB390() && !udf)
			services = java ? new ServicesForZSeriesJavaSP() : new ServicesForZSeriesSqlSP();
		else if (version.isDB400() && !udf)
			services = java ? new ServicesForISeriesJavaSP() : new ServicesForISeriesSqlSP();
		else if ((version.isIBMCloudscape() || version.isDerby()) && java && !udf)
			services = new ServicesForIBMCloudscapeJavaSP();
		if (services != null)
			services.setup(info, routine);
		return services;
	}
}
