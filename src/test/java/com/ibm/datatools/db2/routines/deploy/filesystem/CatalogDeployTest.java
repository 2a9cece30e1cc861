/*
 * Builds the catalog models of LUW, zSeries, iSeries and Cloudscape databases over live JDBC
 * connections and checks what they read: schemas, federated servers, and routines with their
 * parameters, options and source. setUp points the db2standin drivers at the shared temporary
 * folder and registers them; connect sets the server level for a database name before opening it.
 * Several tests change the database after a first read to show that models keep what they read
 * until refresh is called and then reread it. The private helpers turn EMF lists into names or
 * formatted parameter strings so the assertions can compare plain lists.
 */
package com.ibm.datatools.db2.routines.deploy.filesystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.datatools.db2.luw.catalog.LUWCatalogFederatedServer;
import com.ibm.datatools.db2.routines.deploy.DeployPlugin;
import com.ibm.db.models.db2.DB2Source;
import com.ibm.db.models.db2.zSeries.ZSeriesRoutineExtOptions;

import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.emf.common.util.EList;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.PredefinedDataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.UserDefinedType;
import org.eclipse.wst.rdb.internal.models.sql.routines.DataAccess;
import org.eclipse.wst.rdb.internal.models.sql.routines.Parameter;
import org.eclipse.wst.rdb.internal.models.sql.schema.SQLObject;
import org.eclipse.wst.rdb.internal.models.sql.schema.Schema;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The catalog databases of each kind over the DB2 server stand-in (Derby for Cloudscape), created in a temporary folder. */
class CatalogDeployTest {
	/**
	 * Static, so one folder serves the whole class; each test uses its own database name to stay
	 * apart from the others.
	 */
	@TempDir
	static Path dir;

	@BeforeAll
	static void setUp() throws Exception {
		// Trace is set up for headless use once, before any catalog class runs.
		DeployPlugin.initializeTraceForHeadlessMode(null);
		// The folder is set before the first connection and cleared in tearDown so the property
		// does not outlive this class.
		System.setProperty("db2standin.dir", dir.toString());
		// Loading the driver classes runs their static initializers, which register them with
		// DriverManager for the URLs used below.
		Class.forName("com.ibm.db2.jcc.DB2Driver");
		Class.forName("com.ibm.as400.access.AS400JDBCDriver");
	}

	@AfterAll
	static void tearDown() {
		System.clearProperty("db2standin.dir");
	}

	@Test
	void luwSchemasAndFederatedServersWithRefresh() throws Exception {
		try (Connection c = connect("jdbc:db2:LUWCAT", "LUWCAT", "SQL09074")) {
			// Two servers on two wrappers; only REMOTE1, of type DB2/UDB, is expected back from
			// getServers.
			run(c, "CREATE TABLE APP.T (A INT)", "CREATE WRAPPER DRDA", "CREATE SERVER REMOTE1 TYPE DB2/UDB VERSION 9.1 WRAPPER DRDA",
					"CREATE WRAPPER OTHERW", "CREATE SERVER NOTRELATIONAL TYPE X VERSION 1 WRAPPER OTHERW");
			LUWCatalogDatabaseDeploy db = new LUWCatalogDatabaseDeploy(c, info("DB2 UDB", "V9.1"));
			assertTrue(names(db.getSchemas()).contains("APP"));
			// True here since the database has a server the model lists.
			assertTrue(db.isFederated());
			LUWCatalogFederatedServer server = (LUWCatalogFederatedServer) db.getServers().get(0);
			assertEquals(List.of("REMOTE1"), names(db.getServers()));
			assertEquals("DB2/UDB", server.getServerType());
			assertEquals("9.1", server.getServerVersion());

			run(c, "CREATE SCHEMA NEWS", "CREATE SERVER REMOTE2 TYPE DB2/UDB VERSION 9.5 WRAPPER DRDA");
			// Schemas read before stay as they were, so NEWS only shows up after refresh.
			assertFalse(names(db.getSchemas()).contains("NEWS"));
			db.refresh();
			assertTrue(names(db.getSchemas()).contains("NEWS"));
			// Servers come back in creation order after refresh, the new REMOTE2 after REMOTE1.
			assertEquals(List.of("REMOTE1", "REMOTE2"), names(db.getServers()));
		}
	}

	@Test
	void zSeriesRoutinesOfEachLanguage() throws Exception {
		try (Connection c = connect("jdbc:db2://zhost:446/ZCAT", "ZCAT", "DSN09015")) {
			// A SQL procedure with one parameter of each kind of type, whose formatted names are
			// checked at the parameters assertion.
			run(c, "CREATE TABLE S1.T (A INT)", "CREATE PROCEDURE S1.ADDONE (IN A INTEGER, OUT B REAL, OUT C DOUBLE, "
					+ "INOUT D VARCHAR(10) FOR BIT DATA, IN E DECIMAL(7,2)) SPECIFIC ADDONE LANGUAGE SQL DETERMINISTIC READS SQL DATA "
					+ "DYNAMIC RESULT SETS 2 BEGIN ATOMIC SET B = A + 1; SET C = E; END");
			// Installs a jar holding the SQLJ source that the Java procedure's source body is
			// later read from.
			installJar(c, "S1.JPROCJAR", "pkg/JProc.sqlj", "package pkg;\npublic class JProc {\n  public static void run(int p1) {\n    #sql { DELETE FROM T };\n  }\n}\n");
			// The second parameter has the user-defined type S1.MONEY, whose schema must come back
			// as the same Schema object as S1.
			run(c, "CREATE PROCEDURE S1.JPROC (IN P1 INTEGER, IN M S1.MONEY) SPECIFIC JPROC EXTERNAL NAME 'S1.JPROCJAR:pkg.JProc.run' "
					+ "LANGUAGE JAVA PARAMETER STYLE JAVA NOT FENCED NO SQL WLM ENVIRONMENT WLMJAVA");
			// Java options for the jar: build owner and bind options, from which the package name
			// is taken; PACKAGE(COLL1.JPKG) gives JPKG.
			try (PreparedStatement ps = c.prepareStatement("INSERT INTO SYSIBM.SYSJAVAOPTS (JARSCHEMA, JAR_ID, BUILDOWNER, BIND_OPTS) VALUES (?, ?, ?, ?)")) {
				ps.setString(1, "S1");
				ps.setString(2, "JPROCJAR");
				ps.setString(3, "ADMF001");
				ps.setString(4, "PACKAGE(COLL1.JPKG)");
				ps.executeUpdate();
			}
			// Kept in its own variable because parameters() formats type names with it.
			DatabaseDefinitionDeploy definition = new DatabaseDefinitionDeploy("DB2 UDB zSeries", "V9 (Compatibility Mode)", "");
			ZSeriesCatalogDatabaseDeploy db = new ZSeriesCatalogDatabaseDeploy(c, new ConnectionInfoDeploy(definition, "z"));
			Schema schema = schema(db.getSchemas(), "S1");
			// Routines come back in name order, ADDONE before JPROC, which fixes the indexes used
			// below.
			assertEquals(List.of("ADDONE", "JPROC"), names(schema.getRoutines()));

			ZSeriesCatalogProcedureDeploy sql = (ZSeriesCatalogProcedureDeploy) schema.getRoutines().get(0);
			assertEquals("SQL", sql.getLanguage());
			// DB2SQL and FENCED are what the model reports although the CREATE statement names
			// neither.
			assertEquals("DB2SQL", sql.getParameterStyle());
			assertTrue(sql.isDeterministic());
			assertEquals("FENCED", sql.getFenced());
			assertEquals(2, sql.getMaxResultSets());
			assertEquals(DataAccess.READS_SQL_DATA_LITERAL, sql.getSqlDataAccess());
			assertNull(sql.getExternalName());
			// The formats differ by type: VARCHAR with FOR BIT DATA has a space before the length,
			// DECIMAL none.
			assertEquals(List.of("IN A INTEGER", "OUT B REAL", "OUT C DOUBLE", "INOUT D VARCHAR (10) FOR BIT DATA", "IN E DECIMAL(7,2)"),
					parameters(sql.getParameters(), definition));
			// The source of a SQL procedure is its CREATE statement.
			assertTrue(sql.getSource().getBody().startsWith("CREATE PROCEDURE S1.ADDONE (IN A INTEGER"));
			assertTrue(sql.getExtendedOptions().get(0) instanceof ZSeriesRoutineExtOptions);

			ZSeriesCatalogProcedureDeploy java = (ZSeriesCatalogProcedureDeploy) schema.getRoutines().get(1);
			assertEquals("JAVA", java.getLanguage());
			assertEquals("JAVA", java.getParameterStyle());
			assertEquals("NOT FENCED", java.getFenced());
			assertEquals(DataAccess.NO_SQL_LITERAL, java.getSqlDataAccess());
			assertEquals("S1.JPROCJAR:pkg.JProc.run", java.getExternalName());
			assertEquals(List.of("IN P1 INTEGER", "IN M S1.MONEY"), parameters(java.getParameters(), definition));
			assertSame(schema, ((Parameter) java.getParameters().get(1)).getReferencedType().getSchema());
			DB2Source source = (DB2Source) java.getSource();
			// The body of the Java procedure is the .sqlj entry of the installed jar, with file
			// name .sqlj.
			assertTrue(source.getBody().contains("#sql { DELETE FROM T }"));
			assertEquals(".sqlj", source.getFileName());
			assertEquals("JPKG", source.getDb2PackageName());
			// Extracting the source again with its own extracter gives the same body as the model.
			assertEquals(source.getBody(), new DB2JavaRoutineExtracterZSeriesV7Deploy(java, c, info("DB2 UDB zSeries", "V9 (Compatibility Mode)"))
					.getDB2Source().getBody());
			assertEquals("JPKG", java.getDb2Package());
			// The jar's name and schema come from the external name S1.JPROCJAR.
			assertEquals("JPROCJAR", java.getJavaOptions().getJar().getName());
			assertEquals("S1", java.getJavaOptions().getJar().getSchema().getName());
			ZSeriesRoutineExtOptions options = (ZSeriesRoutineExtOptions) java.getExtendedOptions().get(0);
			// The WLM environment comes from the CREATE statement, the build owner and bind
			// options from the SYSJAVAOPTS row.
			assertEquals("WLMJAVA", options.getWlm());
			assertEquals("ADMF001", options.getBuildOwner());
			assertEquals("PACKAGE(COLL1.JPKG)", options.getBindOpts());
			// a routine the catalog does not hold, as getRountine makes it: no language, native options
			ZSeriesCatalogProcedureDeploy missing = (ZSeriesCatalogProcedureDeploy) ZSeriesCatalogProcedureDeploy.getRountine(sql, "S1", "NOSUCH");
			assertTrue(missing.getExtendedOptions().get(0) instanceof ZSeriesRoutineExtOptions);
		}
	}

	@Test
	void zSeriesCatalogsOfTwoConnectionsKeepTheirOwnInfo() throws Exception {
		// Two databases with the same procedure and the same server level, each opened on its own
		// connection.
		try (Connection a = connect("jdbc:db2:ZONE", "ZONE", "DSN09015"); Connection b = connect("jdbc:db2:ZTWO", "ZTWO", "DSN09015")) {
			for (Connection c : List.of(a, b))
				run(c, "CREATE TABLE S4.T (A INT)", "CREATE PROCEDURE S4.P (IN A INTEGER, OUT B INTEGER) SPECIFIC P4 LANGUAGE SQL BEGIN ATOMIC SET B = A; END");
			// Opened with the V9 definition, unlike the second one.
			ZSeriesCatalogDatabaseDeploy one = new ZSeriesCatalogDatabaseDeploy(a, info("DB2 UDB zSeries", "V9 (Compatibility Mode)"));
			// another z/OS version, whose vendor definition is not at hand
			ZSeriesCatalogDatabaseDeploy two = new ZSeriesCatalogDatabaseDeploy(b, info("DB2 UDB zSeries", "V8 (New-Function Mode)"));
			// the schemas and routines of both are made before the first one's parameters are read
			Schema s1 = schema(one.getSchemas(), "S4");
			Schema s2 = schema(two.getSchemas(), "S4");
			// The routine whose parameters are read last, after both catalogs have built their
			// routines.
			ZSeriesCatalogProcedureDeploy p = (ZSeriesCatalogProcedureDeploy) s1.getRoutines().get(0);
			// Called only to build the second catalog's routines between reading p and reading p's
			// parameters.
			s2.getRoutines();
			// p still yields its two parameters, A then B.
			assertEquals(List.of("A", "B"), names(p.getParameters()));
		}
	}

	@Test
	void zSeriesRefreshRereadsWhatChanged() throws Exception {
		try (Connection c = connect("jdbc:db2:ZREF", "ZREF", "DSN09015")) {
			run(c, "CREATE TABLE S2.T (A INT)",
					"CREATE PROCEDURE S2.P (IN A INTEGER, OUT B INTEGER) SPECIFIC PSPEC LANGUAGE SQL DYNAMIC RESULT SETS 1 BEGIN ATOMIC SET B = A; END");
			ZSeriesCatalogDatabaseDeploy db = new ZSeriesCatalogDatabaseDeploy(c, info("DB2 UDB zSeries", "V9 (Compatibility Mode)"));
			Schema schema = schema(db.getSchemas(), "S2");
			ZSeriesCatalogProcedureDeploy p = (ZSeriesCatalogProcedureDeploy) schema.getRoutines().get(0);
			assertEquals(1, p.getMaxResultSets());
			// Two parameters before the change.
			assertEquals(2, p.getParameters().size());

			// Replaces the procedure, found by its specific name, with one that has three
			// parameters, DETERMINISTIC and three result sets, and adds schema S3.
			run(c, "DROP SPECIFIC PROCEDURE S2.PSPEC", "CREATE PROCEDURE S2.P (IN A INTEGER, OUT B INTEGER, OUT C INTEGER) SPECIFIC PSPEC "
					+ "LANGUAGE SQL DETERMINISTIC DYNAMIC RESULT SETS 3 BEGIN ATOMIC SET B = A; SET C = A; END", "CREATE TABLE S3.T (A INT)");
			// The routine keeps what it read until refresh, so the value is still 1.
			assertEquals(1, p.getMaxResultSets());
			// refresh rereads the routine's attributes, parameters and source from the catalog.
			p.refresh();
			assertEquals(3, p.getMaxResultSets());
			assertTrue(p.isDeterministic());
			assertEquals(List.of("A", "B", "C"), names(p.getParameters()));
			assertTrue(p.getSource().getBody().contains("OUT C INTEGER"));

			assertFalse(names(db.getSchemas()).contains("S3"));
			db.refresh();
			assertTrue(names(db.getSchemas()).contains("S3"));
			// After refresh the database model hands back the same Schema object for S2, so
			// references held to it stay valid.
			assertSame(schema, schema(db.getSchemas(), "S2"));
		}
	}

	@Test
	void iSeriesSchemasWithRefresh() throws Exception {
		// prompt=false is part of the URL form used for this driver.
		try (Connection c = connect("jdbc:as400:ISCAT;prompt=false", "ISCAT", "V5R4M0")) {
			run(c, "CREATE TABLE LIB1.T (A INT)");
			ISeriesCatalogDatabaseDeploy db = new ISeriesCatalogDatabaseDeploy(c, info("DB2 UDB iSeries", "V5R4"));
			assertTrue(names(db.getSchemas()).contains("LIB1"));
			run(c, "CREATE TABLE LIB2.T (A INT)");
			db.refresh();
			// LIB2 appears only after refresh.
			assertTrue(names(db.getSchemas()).contains("LIB2"));
		}
	}

	@Test
	void cloudscapeSchemasOnDerbyWithRefresh() throws Exception {
		// Plain Derby with create=true in its own subfolder; no server property is needed, so
		// connect is not used.
		try (Connection c = DriverManager.getConnection("jdbc:derby:" + dir.resolve("cs") + ";create=true")) {
			run(c, "CREATE TABLE APP2.T (A INT)");
			CloudscapeCatalogDatabaseDeploy db = new CloudscapeCatalogDatabaseDeploy(c, info("IBM Cloudscape", "10.0"));
			// APP and SYS already exist in a new Derby database; APP2 comes from the table created
			// above.
			assertTrue(names(db.getSchemas()).containsAll(List.of("APP", "APP2", "SYS")));
			run(c, "CREATE SCHEMA NEWAPP");
			db.refresh();
			assertTrue(names(db.getSchemas()).contains("NEWAPP"));
		}
	}

	/**
	 * The property is keyed by database name and must be set before getConnection; each connection
	 * uses user ADMF001 and an empty password.
	 */
	private static Connection connect(String url, String database, String server) throws Exception {
		System.setProperty("db2standin.server." + database, server);
		return DriverManager.getConnection(url, "ADMF001", "");
	}

	private static ConnectionInfoDeploy info(String product, String version) {
		// The product string is passed again as the second constructor argument.
		return new ConnectionInfoDeploy(new DatabaseDefinitionDeploy(product, version, ""), product);
	}

	private static void run(Connection c, String... statements) throws Exception {
		// One statement object runs the strings in order; the first one that fails throws and
		// skips the rest.
		try (Statement s = c.createStatement()) {
			for (String statement : statements)
				s.execute(statement);
		}
	}

	/** SQLJ.INSTALL_JAR of a jar with one class and its source */
	private static void installJar(Connection c, String id, String sourceEntry, String source) throws Exception {
		// Builds the jar in memory with two entries: a class entry named after the source and the
		// source itself.
		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(jar)) {
			// The extension of the source entry is swapped, so pkg/JProc.sqlj gives
			// pkg/JProc.class.
			zip.putNextEntry(new ZipEntry(sourceEntry.replaceFirst("\\.\\w+$", ".class")));
			zip.write(new byte[] { (byte) 0xCA, (byte) 0xFE });
			zip.putNextEntry(new ZipEntry(sourceEntry));
			zip.write(source.getBytes("UTF-8"));
		}
		// The jar bytes and the id are bound as parameters; the third argument is fixed in the
		// call text.
		try (CallableStatement cs = c.prepareCall("CALL SQLJ.INSTALL_JAR(?, ?, 0)")) {
			cs.setBytes(1, jar.toByteArray());
			cs.setString(2, id);
			cs.execute();
		}
	}

	/**
	 * Names in list order, so lists can be compared in order with List.of.
	 */
	private static List<String> names(EList objects) {
		List<String> names = new ArrayList<>();
		for (Object o : objects)
			names.add(((SQLObject) o).getName());
		return names;
	}

	private static Schema schema(EList schemas, String name) {
		// An absent name gives index -1 and get fails, so a test stops there rather than going on
		// with null.
		return (Schema) schemas.get(names(schemas).indexOf(name));
	}

	/** "MODE NAME TYPE" with the predefined type's formatted name, or SCHEMA.NAME of a user-defined type */
	private static List<String> parameters(EList parameters, DatabaseDefinitionDeploy definition) {
		List<String> result = new ArrayList<>();
		for (Object o : parameters) {
			Parameter p = (Parameter) o;
			UserDefinedType udt = p.getReferencedType();
			// A user-defined type is written as schema and name, for example IN M S1.MONEY, and a
			// predefined one through the definition, for example IN E DECIMAL(7,2).
			result.add(p.getMode() + " " + p.getName() + " " + (udt != null ? udt.getSchema().getName() + "." + udt.getName()
					: definition.getPredefinedDataTypeFormattedName((PredefinedDataType) p.getContainedType())));
		}
		return result;
	}
}
