/* Part of the stand-in for the routine services (no class of its own there): what the services for DB2 for LUW,
   z/OS and iSeries share; each of them (ServicesForLUWSQLSP, ServicesForZSeriesJavaSP, ...) is this class.
   Build (inside RoutineServices.build):
   - SQL routine (procedure or function): the source body is the full CREATE statement; its routine name is replaced
     by the model's qualified name and it runs under SET CURRENT SCHEMA = the routine's schema (unqualified names in
     the body resolve there).
   - Java procedure: the jar (BuildUtilities.buildJar) goes to the server with SQLJ.INSTALL_JAR, or SQLJ.REPLACE_JAR
     when the jar catalog has it, as JARSCHEMA.JARID (the routine's jar in its Java options, else the routine's schema
     and name); then CREATE PROCEDURE from the model with EXTERNAL NAME 'JARSCHEMA.JARID:package.Class.method'.
     A deploy from binaries gives the source server's jar bytes (BuildOptions.jarStream): installed, not compiled.
   - z/OS (first extended option a ZSeriesRoutineExtOptions): WLM ENVIRONMENT, COLLID, EXTERNAL SECURITY, STAY
     RESIDENT, ASUTIME LIMIT, RUN OPTIONS go into the CREATE text (after LANGUAGE SQL in an SQL text); the build
     options are written to SYSIBM.SYSROUTINES_OPTS (SQL) or SYSIBM.SYSJAVAOPTS (Java); verbose prints the CREATE text.
   The success event carries the specific name read back from the catalog.
   Drop: DROP SPECIFIC PROCEDURE / FUNCTION (z/OS procedures: DROP PROCEDURE name) when the routine exists.
   Get source: the CREATE text from the catalog (LUW SYSCAT.ROUTINES.TEXT, z/OS SYSIBM.SYSROUTINES_SRC, iSeries
   QSYS2.SYSROUTINES.ROUTINE_DEFINITION), for a Java procedure its class source in the jar catalog
   (SYSIBM.SYSJARCONTENTS), sent as the result of a code 2 GetsourceActionEvent; none found: code 4, and it throws. */
package com.ibm.datatools.routines.dbservices;

import java.io.File;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.osgi.util.NLS;

import com.ibm.datatools.common.util.SQLIdentifier;
import com.ibm.datatools.routines.core.util.Utility;
import com.ibm.datatools.routines.dbservices.db.util.DatabaseService;
import com.ibm.datatools.routines.dbservices.util.BuildUtilities;
import com.ibm.db.models.db2.DB2Jar;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.db.models.db2.DB2Source;
import com.ibm.db.models.db2.DB2UserDefinedFunction;
import com.ibm.db.models.db2.zSeries.ZSeriesRoutineExtOptions;

public abstract class DB2RoutineServices extends RoutineServices {
	private static final String ID = "(?:\"(?:[^\"]|\"\")*\"|[^\\s.(\"]+)";
	private static final Pattern CREATE_NAME = Pattern.compile("^\\s*CREATE\\s+(?:OR\\s+REPLACE\\s+)?(?:PROCEDURE|FUNCTION)\\s+(" + ID + "(?:\\s*\\.\\s*" + ID + ")?)", Pattern.CASE_INSENSITIVE);
	private static final Pattern LANGUAGE_SQL = Pattern.compile("\\bLANGUAGE\\s+SQL\\b", Pattern.CASE_INSENSITIVE);
	private static final Pattern BODY = Pattern.compile("\\bBEGIN\\b", Pattern.CASE_INSENSITIVE);
	private static final Pattern ZOS_CLAUSE = Pattern.compile("\\s+(?:WLM\\s+ENVIRONMENT\\s+(?:\\([^)]*\\)|\\S+)|COLLID\\s+\\S+|EXTERNAL\\s+SECURITY\\s+\\w+"
			+ "|STAY\\s+RESIDENT\\s+\\w+|ASUTIME\\s+(?:NO\\s+LIMIT|LIMIT\\s+\\d+)|RUN\\s+OPTIONS\\s+'(?:[^']|'')*')", Pattern.CASE_INSENSITIVE);
	private static final String[] SECURITY = { "DB2", "USER", "DEFINER" };

	protected BuildActionEvent buildRoutine(BuildOptions options, File workDir) throws Exception {
		DB2Routine routine = (DB2Routine) myRoutine;
		boolean java = "Java".equalsIgnoreCase(routine.getLanguage());
		ZSeriesRoutineExtOptions zos = myDB2Version.isDB390() && !routine.getExtendedOptions().isEmpty()
				&& routine.getExtendedOptions().get(0) instanceof ZSeriesRoutineExtOptions ? (ZSeriesRoutineExtOptions) routine.getExtendedOptions().get(0) : null;
		DatabaseService db = ServiceFactory.createDatabaseService(myConnectionInfo, myConnection);
		String[] jar = java ? installJar(options, workDir) : null;
		String ddl = java ? javaDDL(jar, zos) : sqlDDL(sqlSource(options), zos);
		if (zos != null && zos.isVerbose())
			putMessage(2, ddl);
		if (!java && routine.getSchema() != null)
			db.setCurrentSchema(routine.getSchema().getName());
		try (Statement st = myConnection.createStatement()) {
			st.execute(ddl);
		}
		if (zos != null)
			insertOptions(zos, jar);
		String[] specific = new String[1];
		db.existingInServer(routine, specific);
		return new BuildActionEvent(2, NLS.bind(DbServicesMessages.BUILD_SUCCESSFUL, BuildUtilities.getQualifiedName(routine)), specific[0], null, false);
	}

	/**
	 * the source body with the model's qualified routine name; z/OS: the options after LANGUAGE SQL, in place of
	 * those that the text has between LANGUAGE SQL and BEGIN (e.g. a text read back from the server)
	 */
	private String sqlDDL(String text, ZSeriesRoutineExtOptions zos) {
		Matcher m = CREATE_NAME.matcher(text);
		if (m.find())
			text = text.substring(0, m.start(1)) + BuildUtilities.getSQLName(myRoutine) + text.substring(m.end(1));
		if (zos != null && (m = LANGUAGE_SQL.matcher(text)).find()) {
			Matcher body = BODY.matcher(text);
			int end = body.find(m.end()) ? body.start() : text.length();
			String options = ZOS_CLAUSE.matcher(text.substring(m.end(), end)).replaceAll("");
			text = text.substring(0, m.end()) + zosClauses(zos) + options + text.substring(end);
		}
		return text;
	}

	/** the CREATE text an SQL routine is built from: its source body (a z/OS binary build: what the source server holds) */
	protected String sqlSource(BuildOptions options) throws Exception {
		return myRoutine.getSource() == null || myRoutine.getSource().getBody() == null ? "" : myRoutine.getSource().getBody();
	}

	/** installs or replaces the routine's jar; returns its schema and id (catalog names) */
	private String[] installJar(BuildOptions options, File workDir) throws Exception {
		DB2Procedure proc = (DB2Procedure) myRoutine;
		String jarSchema = jarOf(proc)[0], jarName = jarOf(proc)[1];
		byte[] bytes = Files.readAllBytes(BuildUtilities.buildJar(proc, options, workDir).toPath());
		if (options.getJarStream() != null)
			putMessage(2, NLS.bind(DbServicesMessages.JAR_FROM_SOURCE, new Object[] { BuildUtilities.getQualifiedName(proc), jarSchema + "." + jarName, bytes.length }));
		boolean replace = BuildUtilities.jarexist(myDB2Version, myConnection, jarSchema, jarName);
		try (CallableStatement cs = myConnection.prepareCall(replace ? "CALL SQLJ.REPLACE_JAR(?, ?)" : "CALL SQLJ.INSTALL_JAR(?, ?, 0)")) {
			cs.setBytes(1, bytes);
			cs.setString(2, SQLIdentifier.toSQLFormat(jarSchema) + "." + SQLIdentifier.toSQLFormat(jarName));
			cs.execute();
		}
		return new String[] { jarSchema, jarName };
	}

	/** the schema and id of the routine's jar (catalog names): its Java options' jar, else the routine's own schema and name */
	private static String[] jarOf(DB2Procedure proc) {
		DB2Jar jar = proc.getJavaOptions() == null ? null : proc.getJavaOptions().getJar();
		return new String[] { jar != null && jar.getSchema() != null && jar.getSchema().getName().length() > 0 ? jar.getSchema().getName() : proc.getSchema().getName(),
				jar != null && jar.getName() != null && jar.getName().length() > 0 ? jar.getName() : proc.getName() };
	}

	private String javaDDL(String[] jar, ZSeriesRoutineExtOptions zos) {
		DB2Procedure proc = (DB2Procedure) myRoutine;
		StringBuilder ddl = new StringBuilder("CREATE PROCEDURE ").append(BuildUtilities.getSQLName(proc)).append(' ')
				.append(BuildUtilities.getParameterList(proc, true)).append(" LANGUAGE JAVA PARAMETER STYLE JAVA");
		if (proc.getFenced() != null && proc.getFenced().length() > 0)
			ddl.append(' ').append(proc.getFenced());
		if (BuildUtilities.getDataAccess(proc) != null)
			ddl.append(' ').append(BuildUtilities.getDataAccess(proc));
		ddl.append(proc.isDeterministic() ? " DETERMINISTIC" : " NOT DETERMINISTIC");
		if (proc.getMaxResultSets() > 0)
			ddl.append(" DYNAMIC RESULT SETS ").append(proc.getMaxResultSets());
		ddl.append(" EXTERNAL NAME '").append((jar[0] + "." + jar[1] + ":" + BuildUtilities.getJavaMethod(proc)).replace("'", "''")).append('\'');
		if (zos != null)
			ddl.append(zosClauses(zos)).append(" PROGRAM TYPE SUB");
		return ddl.toString();
	}

	private static String zosClauses(ZSeriesRoutineExtOptions zos) {
		StringBuilder sb = new StringBuilder();
		if (zos.getWlm() != null && zos.getWlm().trim().length() > 0)
			sb.append(" WLM ENVIRONMENT ").append(zos.getWlm().trim());
		if (zos.getColid() != null && zos.getColid().trim().length() > 0)
			sb.append(" COLLID ").append(zos.getColid().trim());
		if (zos.getExternalSecurity() >= 0 && zos.getExternalSecurity() < SECURITY.length)
			sb.append(" EXTERNAL SECURITY ").append(SECURITY[zos.getExternalSecurity()]);
		sb.append(zos.isStayResident() ? " STAY RESIDENT YES" : " STAY RESIDENT NO");
		sb.append(zos.getAsuTimeLimit() > 0 ? " ASUTIME LIMIT " + zos.getAsuTimeLimit() : " ASUTIME NO LIMIT");
		if (zos.getRunTimeOpts() != null && zos.getRunTimeOpts().trim().length() > 0)
			sb.append(" RUN OPTIONS '").append(zos.getRunTimeOpts().trim().replace("'", "''")).append('\'');
		return sb.toString();
	}

	/** the z/OS build options row: SYSIBM.SYSJAVAOPTS for a jar (replacing its row), else SYSIBM.SYSROUTINES_OPTS */
	private void insertOptions(ZSeriesRoutineExtOptions zos, String[] jar) throws Exception {
		if (jar != null) {
			try (PreparedStatement ps = myConnection.prepareStatement("DELETE FROM SYSIBM.SYSJAVAOPTS WHERE JARSCHEMA = ? AND JAR_ID = ?")) {
				ps.setString(1, jar[0]);
				ps.setString(2, jar[1]);
				ps.executeUpdate();
			}
		}
		String sql = jar != null ? "INSERT INTO SYSIBM.SYSJAVAOPTS (JARSCHEMA, JAR_ID, BUILDSCHEMA, BUILDNAME, BUILDOWNER, BIND_OPTS, HPJCOMPILE_OPTS) VALUES (?, ?, ?, ?, ?, ?, ?)"
				: "INSERT INTO SYSIBM.SYSROUTINES_OPTS (SCHEMA, ROUTINENAME, BUILDSCHEMA, BUILDNAME, BUILDOWNER, BIND_OPTS, COMPILE_OPTS, PRECOMPILE_OPTS, PRELINK_OPTS, LINK_OPTS) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		String[] values = jar != null ? new String[] { jar[0], jar[1], zos.getBuildSchema(), zos.getBuildName(), zos.getBuildOwner(), zos.getBindOpts(), zos.getCompileOpts() }
				: new String[] { myRoutine.getSchema().getName(), myRoutine.getName(), zos.getBuildSchema(), zos.getBuildName(), zos.getBuildOwner(), zos.getBindOpts(),
						zos.getCompileOpts(), zos.getPreCompileOpts(), zos.getPrelinkOpts(), zos.getLinkOpts() };
		try (PreparedStatement ps = myConnection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				ps.setString(i + 1, values[i]);
			ps.executeUpdate();
		}
	}

	public void drop(DropOptions options) throws Exception {
		String[] specific = new String[1];
		if (!ServiceFactory.createDatabaseService(myConnectionInfo, myConnection).existingInServer((DB2Routine) myRoutine, specific))
			return;
		boolean udf = myRoutine instanceof DB2UserDefinedFunction;
		String sql = myDB2Version.isDB390() && !udf ? "DROP PROCEDURE " + BuildUtilities.getSQLName(myRoutine)
				: "DROP SPECIFIC " + (udf ? "FUNCTION " : "PROCEDURE ") + SQLIdentifier.toSQLFormat(myRoutine.getSchema().getName()) + "." + SQLIdentifier.toSQLFormat(specific[0]);
		try (Statement st = myConnection.createStatement()) {
			st.execute(sql);
		}
		putMessage(2, NLS.bind(DbServicesMessages.DROPPED, BuildUtilities.getQualifiedName(myRoutine)));
	}

	public void getSource(BuildOptions options) throws Exception {
		DB2Routine routine = (DB2Routine) myRoutine;
		String name = BuildUtilities.getQualifiedName(routine);
		String[] specific = new String[1];
		StringBuilder text = null;
		if (ServiceFactory.createDatabaseService(myConnectionInfo, myConnection).existingInServer(routine, specific)) {
			boolean java = routine instanceof DB2Procedure && "Java".equalsIgnoreCase(routine.getLanguage());
			String method = java ? BuildUtilities.getJavaMethod(routine) : null;
			String[] args = java ? new String[] { jarOf((DB2Procedure) routine)[0], jarOf((DB2Procedure) routine)[1], method.substring(0, method.lastIndexOf('.')) }
					: new String[] { routine.getSchema().getName(), specific[0] };
			String sql = java ? "SELECT CLASS_SOURCE FROM SYSIBM.SYSJARCONTENTS WHERE JARSCHEMA = ? AND JAR_ID = ? AND CLASS = ? AND CLASS_SOURCE IS NOT NULL"
					: myDB2Version.isUNO() ? "SELECT TEXT FROM SYSCAT.ROUTINES WHERE ROUTINESCHEMA = ? AND SPECIFICNAME = ?"
					: myDB2Version.isDB390() ? "SELECT CREATESTMT FROM SYSIBM.SYSROUTINES_SRC WHERE SCHEMA = ? AND SPECIFICNAME = ? ORDER BY SEQNO"
					: "SELECT ROUTINE_DEFINITION FROM QSYS2.SYSROUTINES WHERE SPECIFIC_SCHEMA = ? AND SPECIFIC_NAME = ?";
			try (PreparedStatement ps = myConnection.prepareStatement(sql)) {
				for (int i = 0; i < args.length; i++)
					ps.setString(i + 1, args[i]);
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next())
						(text == null ? text = new StringBuilder() : text).append(rs.getString(1));
				}
			}
		}
		if (text == null) {
			String message = NLS.bind(DbServicesMessages.SOURCE_NOT_FOUND, name);
			fireActionCompleted(null, new GetsourceActionEvent(4, message, false, null));
			throw new Exception(message);
		}
		String db2Package = routine.getSource() instanceof DB2Source ? ((DB2Source) routine.getSource()).getDb2PackageName() : null;
		fireActionCompleted(text.toString(), new GetsourceActionEvent(2, NLS.bind(DbServicesMessages.SOURCE_RETRIEVED, name), Utility.isSQLJ(routine), db2Package));
	}
}
