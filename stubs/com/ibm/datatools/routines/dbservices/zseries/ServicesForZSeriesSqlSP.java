/* Stand-in for the routine services' service for SQL stored procedures on DB2 for z/OS. It binds its routine
   through setRoutine(DB2Routine), the form that its Deploy subclass overrides.
   Build, drop and get source are DB2RoutineServices'. A binary build (BuildOptions.myBinaryBuild with a DB2 for z/OS
   source connection, a deploy from binaries) rebuilds the routine from the CREATE text that the source server holds
   (SYSIBM.SYSROUTINES_SRC) under the routine's original schema (origSchemaName, else its schema), with the target's
   name and z/OS options; from the routine's own source when the source server holds no such procedure. */
package com.ibm.datatools.routines.dbservices.zseries;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.eclipse.osgi.util.NLS;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;
import org.eclipse.wst.rdb.internal.models.sql.routines.Routine;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.routines.dbservices.BuildOptions;
import com.ibm.datatools.routines.dbservices.DB2RoutineServices;
import com.ibm.datatools.routines.dbservices.DbServicesMessages;
import com.ibm.datatools.routines.dbservices.ServicesAPI;
import com.ibm.datatools.routines.dbservices.util.BuildUtilities;
import com.ibm.datatools.routines.dbservices.util.ConService;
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

	protected String sqlSource(BuildOptions options) throws Exception {
		ConnectionInfo source = options.getSourceConnectionInfo();
		if (!options.isMyBinaryBuild() || source == null || !DB2Version.getSharedInstance(source).isDB390())
			return super.sqlSource(options);
		DB2Routine routine = (DB2Routine) myRoutine;
		String schema = routine.getOrigSchemaName() != null ? routine.getOrigSchemaName() : routine.getSchema().getName();
		Connection con = source.getSharedConnection() != null ? source.getSharedConnection() : ServicesAPI.getJDBCConnection(source);
		StringBuilder text = null;
		try (PreparedStatement ps = con.prepareStatement("SELECT S.CREATESTMT FROM SYSIBM.SYSROUTINES_SRC S, SYSIBM.SYSROUTINES R WHERE R.SCHEMA = ? AND R.NAME = ?"
				+ " AND R.ROUTINETYPE = 'P' AND S.SCHEMA = R.SCHEMA AND S.SPECIFICNAME = R.SPECIFICNAME ORDER BY S.SEQNO")) {
			ps.setString(1, schema);
			ps.setString(2, routine.getName());
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next())
					(text == null ? text = new StringBuilder() : text).append(rs.getString(1));
			}
		} finally {
			ConService.releaseConnection(source, con);
		}
		if (text == null)
			return super.sqlSource(options);
		putMessage(2, NLS.bind(DbServicesMessages.BINARY_BUILD, BuildUtilities.getQualifiedName(routine), source.getDatabaseName()));
		return text.toString();
	}
}
