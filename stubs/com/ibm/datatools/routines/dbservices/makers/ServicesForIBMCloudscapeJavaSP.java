/* Stand-in for the routine services' Java stored procedure service for Cloudscape / Apache Derby.
   Build: the routine's Java source is compiled and jarred (BuildUtilities.buildJar); the jar is installed under
   JARSCHEMA.JARNAME (the routine's jar in its Java options, else the routine's schema and name) with
   SQLJ.INSTALL_JAR (creating the jar's schema when missing), or SQLJ.REPLACE_JAR when the database already has it; it is added to the database property
   derby.database.classpath when missing there; then CREATE PROCEDURE from the model (parameters with modes and
   types, LANGUAGE JAVA PARAMETER STYLE JAVA, SQL data access, DETERMINISTIC, DYNAMIC RESULT SETS, EXTERNAL NAME
   'package.Class.method'). All of it is transactional in Derby. Drop: DROP PROCEDURE. */
package com.ibm.datatools.routines.dbservices.makers;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import org.eclipse.osgi.util.NLS;

import com.ibm.datatools.common.util.SQLIdentifier;
import com.ibm.datatools.routines.dbservices.BuildActionEvent;
import com.ibm.datatools.routines.dbservices.BuildOptions;
import com.ibm.datatools.routines.dbservices.DbServicesMessages;
import com.ibm.datatools.routines.dbservices.DropOptions;
import com.ibm.datatools.routines.dbservices.RoutineServices;
import com.ibm.datatools.routines.dbservices.ServiceFactory;
import com.ibm.datatools.routines.dbservices.util.BuildUtilities;
import com.ibm.db.models.db2.DB2Jar;
import com.ibm.db.models.db2.DB2Procedure;

public class ServicesForIBMCloudscapeJavaSP extends RoutineServices {
	private static final String CLASSPATH = "derby.database.classpath";

	protected BuildActionEvent buildRoutine(BuildOptions options, File workDir) throws Exception {
		DB2Procedure proc = (DB2Procedure) myRoutine;
		DB2Jar jar = proc.getJavaOptions() == null ? null : proc.getJavaOptions().getJar();
		String jarSchema = jar != null && jar.getSchema() != null && jar.getSchema().getName().length() > 0 ? jar.getSchema().getName() : proc.getSchema().getName();
		String jarName = jar != null && jar.getName() != null && jar.getName().length() > 0 ? jar.getName() : proc.getName();
		String jarId = SQLIdentifier.toSQLFormat(jarSchema) + "." + SQLIdentifier.toSQLFormat(jarName);

		File jarFile = BuildUtilities.buildJar(proc, options, workDir);
		boolean replace = BuildUtilities.jarexist(myDB2Version, myConnection, jarSchema, jarName);
		try (PreparedStatement ps = myConnection.prepareStatement("SELECT 1 FROM SYS.SYSSCHEMAS WHERE SCHEMANAME = ?")) {
			ps.setString(1, jarSchema);
			try (ResultSet rs = ps.executeQuery(); Statement st = myConnection.createStatement()) {
				if (!rs.next())
					st.execute("CREATE SCHEMA " + SQLIdentifier.toSQLFormat(jarSchema));
			}
		}
		try (CallableStatement cs = myConnection.prepareCall(replace ? "CALL SQLJ.REPLACE_JAR(?, ?)" : "CALL SQLJ.INSTALL_JAR(?, ?, 0)")) {
			cs.setString(1, jarFile.getAbsolutePath());
			cs.setString(2, jarId);
			cs.execute();
		}
		String classpath = null;
		try (PreparedStatement ps = myConnection.prepareStatement("VALUES SYSCS_UTIL.SYSCS_GET_DATABASE_PROPERTY(?)")) {
			ps.setString(1, CLASSPATH);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next())
					classpath = rs.getString(1);
			}
		}
		if (classpath == null || !Arrays.asList(classpath.split(":")).contains(jarId)) {
			try (CallableStatement cs = myConnection.prepareCall("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY(?, ?)")) {
				cs.setString(1, CLASSPATH);
				cs.setString(2, classpath == null || classpath.isEmpty() ? jarId : classpath + ":" + jarId);
				cs.execute();
			}
		}

		StringBuilder ddl = new StringBuilder("CREATE PROCEDURE ").append(BuildUtilities.getSQLName(proc)).append(' ')
				.append(BuildUtilities.getParameterList(proc, true)).append(" LANGUAGE JAVA PARAMETER STYLE JAVA");
		if (BuildUtilities.getDataAccess(proc) != null)
			ddl.append(' ').append(BuildUtilities.getDataAccess(proc));
		if (proc.isDeterministic())
			ddl.append(" DETERMINISTIC");
		if (proc.getMaxResultSets() > 0)
			ddl.append(" DYNAMIC RESULT SETS ").append(proc.getMaxResultSets());
		ddl.append(" EXTERNAL NAME '").append(BuildUtilities.getJavaMethod(proc).replace("'", "''")).append('\'');
		try (Statement st = myConnection.createStatement()) {
			st.execute(ddl.toString());
		}
		String[] specific = new String[1];
		ServiceFactory.createDatabaseService(myConnectionInfo, myConnection).existingInServer(proc, specific);
		return new BuildActionEvent(2, NLS.bind(DbServicesMessages.BUILD_SUCCESSFUL, BuildUtilities.getQualifiedName(proc)), specific[0], null, false);
	}

	public void drop(DropOptions options) throws Exception {
		try (Statement st = myConnection.createStatement()) {
			st.execute("DROP PROCEDURE " + BuildUtilities.getSQLName(myRoutine));
		}
		putMessage(2, NLS.bind(DbServicesMessages.DROPPED, BuildUtilities.getQualifiedName(myRoutine)));
	}
}
