package com.ibm.datatools.db2.routines.deploy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.datatools.db2.routines.deploy.filesystem.ConnectionInfoDeploy;
import com.ibm.datatools.db2.routines.deploy.filesystem.DeployStatesFilesystemLUW;
import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Schema;
import com.ibm.db.models.db2.DB2Source;
import com.ibm.db.models.db2.impl.DB2UserDefinedFunctionImpl;

/** Deploys to the DB2 server stand-in (a fresh folder per test) for LUW, z/OS and iSeries. */
class Db2DeployTest {
	/**
	 * The LUW build file, used by two tests.
	 */
	static final String LUW = "examples/luw/deploy.xml";

	@TempDir
	Path dir;

	@BeforeEach
	void standIn() throws Exception {
		System.setProperty("db2standin.dir", dir.toString());
		Class.forName("com.ibm.db2.jcc.DB2Driver");
		Class.forName("com.ibm.as400.access.AS400JDBCDriver");
	}

	@AfterEach
	void clear() {
		for (String key : new String[] { "dir", "server.LUWDB", "server.ZOSDB", "server.ISDB" })
			System.clearProperty("db2standin." + key);
	}

	private static Connection connect(String url) throws Exception {
		return DriverManager.getConnection(url, "test", "");
	}

	/** the last (OUT) parameter of the call */
	private static Object call(Connection con, String sql, int type) throws Exception {
		CallableStatement cs = con.prepareCall(sql);
		// Inputs are literals, so the only marker is the OUT one and its index equals the marker
		// count: 1 for ADD_TAX(100.00, 8.25, ?).
		int out = cs.getParameterMetaData().getParameterCount();
		cs.registerOutParameter(out, type);
		cs.execute();
		return cs.getObject(out);
	}

	/** the first column of the first row, null when there is none */
	private static String value(Connection con, String sql) throws Exception {
		ResultSet rs = con.createStatement().executeQuery(sql);
		return rs.next() ? rs.getString(1) : null;
	}

	private static void assertBuilt(String out, String... routines) {
		// Each routine must be reported with Build successful; on failure the whole output is
		// shown.
		for (String routine : routines)
			assertTrue(out.contains(routine + " - Build successful."), out);
	}

	@Test
	void luwSqlAndJavaProcedures() throws Exception {
		// SQL09074 is an LUW-style version, unlike the DSN and V values used elsewhere.
		System.setProperty("db2standin.server.LUWDB", "SQL09074");
		assertBuilt(AntRun.run(LUW), "LUWDEMO.ADD_TAX", "LUWDEMO.GREET");
		try (Connection con = connect("jdbc:db2://localhost:50000/LUWDB")) {
			// 100.00 plus 8.25 percent is 108.25.
			assertEquals(new BigDecimal("108.25"), call(con, "CALL LUWDEMO.ADD_TAX(100.00, 8.25, ?)", Types.DECIMAL));
			// A Java routine's IMPLEMENTATION is the jar id, a colon, then class.method.
			assertEquals("LUWDEMO.GREETJAR:demo.Greeter.greet", value(con, "SELECT IMPLEMENTATION FROM SYSCAT.ROUTINES WHERE ROUTINENAME = 'GREET'"));
			assertEquals("demo.Greeter", value(con, "SELECT CLASS FROM SYSIBM.SYSJARCONTENTS WHERE JARSCHEMA = 'LUWDEMO' AND JAR_ID = 'GREETJAR'"));
		}
	}

	@Test
	void zosProceduresCarryTheTaskOptions() throws Exception {
		System.setProperty("db2standin.server.ZOSDB", "DSN09015");
		assertBuilt(AntRun.run("examples/zos/deploy.xml"), "ZDEMO.PRICE_WITH_TAX", "ZDEMO.WORD_COUNT");
		try (Connection con = connect("jdbc:db2://localhost:446/ZOSDB")) {
			assertEquals(new BigDecimal("108.88"), call(con, "CALL ZDEMO.PRICE_WITH_TAX('NY', 100.00, ?)", Types.DECIMAL));
			// The task's options come back space-joined in query order: WLM environment,
			// collection, external security, stay resident, ASUTIME, run options.
			assertEquals("WLMSQL ZDEMOCOL D Y 5000 NOTEST(ALL,*,PROMPT,INSPPREF)", value(con, "SELECT WLM_ENVIRONMENT || ' ' || COLLID || ' ' || EXTERNAL_SECURITY || ' '"
					+ " || STAYRESIDENT || ' ' || ASUTIME || ' ' || RUNOPTS FROM SYSIBM.SYSROUTINES WHERE NAME = 'PRICE_WITH_TAX'"));
			// The build procedure schema.name and its owner come first, then the compile, prelink,
			// link and bind options separated by slashes.
			assertEquals("SYSPROC.DSNTPSMP ZBUILDER SOURCE LIST MAR(1,80) LONGNAME RENT/MAP/AMODE=31,RMODE=ANY,MAP,RENT/ISOLATION(CS) VALIDATE(BIND)", value(con, "SELECT BUILDSCHEMA"
					+ " || '.' || BUILDNAME || ' ' || BUILDOWNER || ' ' || COMPILE_OPTS || '/' || PRELINK_OPTS || '/' || LINK_OPTS || '/' || BIND_OPTS FROM SYSIBM.SYSROUTINES_OPTS"));
			String java = value(con, "SELECT CREATESTMT FROM SYSIBM.SYSROUTINES_SRC WHERE ROUTINENAME = 'WORD_COUNT'");
			// The Java routine's CREATE text must carry the jar external name and the z/OS options
			// WLMJAVA and ZDEMOCOL.
			assertTrue(java.contains("EXTERNAL NAME 'ZDEMO.WORDSJAR:demo.Words.count' WLM ENVIRONMENT WLMJAVA COLLID ZDEMOCOL EXTERNAL SECURITY USER"), java);
			assertEquals("SYSPROC.DSNTJSPP ZBUILDER -g", value(con, "SELECT BUILDSCHEMA || '.' || BUILDNAME || ' ' || BUILDOWNER || ' ' || HPJCOMPILE_OPTS FROM SYSIBM.SYSJAVAOPTS"));
		}
		// A second build from deploy_sql.xml with debug true redeploys PRICE_WITH_TAX into the
		// same database.
		assertBuilt(AntRun.run("examples/zos/deploy_sql.xml", "debug", "true"), "ZDEMO.PRICE_WITH_TAX");
		try (Connection con = connect("jdbc:db2://localhost:446/ZOSDB")) {
			// The join matches the routine to its options row; debug must turn the run options
			// into TEST(...) and add TEST(SYM) to the compile options.
			assertEquals("TEST(ALL,*,PROMPT,*) SOURCE LIST TEST(SYM)", value(con, "SELECT R.RUNOPTS || ' ' || O.COMPILE_OPTS FROM SYSIBM.SYSROUTINES R, SYSIBM.SYSROUTINES_OPTS O"
					+ " WHERE R.SCHEMA = O.SCHEMA AND R.NAME = O.ROUTINENAME"));
		}
	}

	@Test
	void iseriesSqlAndJavaProcedures() throws Exception {
		// V5R4M0 starts with V, the iSeries version form.
		System.setProperty("db2standin.server.ISDB", "V5R4M0");
		assertBuilt(AntRun.run("examples/iseries/deploy.xml"), "ISDEMO.CELSIUS_TO_F", "ISDEMO.REVERSE_TEXT");
		try (Connection con = connect("jdbc:as400:ISDB;prompt=false")) {
			// 37.0 Celsius is 37 * 9 / 5 + 32 = 98.6 Fahrenheit.
			assertEquals(new BigDecimal("98.6"), call(con, "CALL ISDEMO.CELSIUS_TO_F(37.0, ?)", Types.DECIMAL));
			assertEquals("ISDEMO.STRINGSJAR:demo.Strings.reverse", value(con, "SELECT EXTERNAL_NAME FROM QSYS2.SYSROUTINES WHERE ROUTINE_NAME = 'REVERSE_TEXT'"));
		}
	}

	@Test
	void sqlFunctionThroughDeployRoutineList() throws Exception {
		// Called before any deploy state class is used, as CatalogExample also does.
		DeployPlugin.initializeTraceForHeadlessMode(null);
		DB2Schema schema = DB2ModelFactory.eINSTANCE.createDB2Schema();
		schema.setName("FNDEMO");
		// The function model gets only a name, language, schema and body; no specific name is set
		// here.
		DB2UserDefinedFunctionImpl twice = new DB2UserDefinedFunctionImpl();
		twice.setName("TWICE");
		twice.setLanguage("SQL");
		twice.setSchema(schema);
		DB2Source source = DB2ModelFactory.eINSTANCE.createDB2Source();
		source.setBody("CREATE FUNCTION TWICE (X INTEGER) RETURNS INTEGER LANGUAGE SQL DETERMINISTIC NO EXTERNAL ACTION RETURN X * 2");
		twice.setSource(source);
		try (Connection con = connect("jdbc:db2:FUNCDB")) {
			ConnectionInfoDeploy info = new ConnectionInfoDeploy("deploy");
			// The connection info shares the test's open connection, the same one the states
			// object is given.
			info.setSharedConnection(con);
			DeployStatesFilesystemLUW states = new DeployStatesFilesystemLUW();
			states.setConInfoTarget(info);
			states.setJdbcConnection(con);
			states.setAdvancedOptions(new AdvancedOptions());
			states.setCurrentSchema("FNDEMO");
			// Code 22 drops an existing duplicate and code 10 stops on error, as
			// DeployStateConstants lists.
			states.setDuplicateHandlingCode(22);
			states.setErrorHandlingCode(10);
			states.deployRoutineList(new ArrayList<Object>(List.of(twice)), false);
			// The states object's exception message serves as the failure text.
			assertFalse(states.isErrorOccurred(), states.getExceptionMessage());
			// TWICE(21) returns 21 * 2 = 42.
			assertEquals("42", value(con, "SELECT FNDEMO.TWICE(21) FROM SYSIBM.SYSDUMMY1"));
			// After the deploy, the model's specific name must equal the catalog's, although the
			// test never set it.
			assertEquals(value(con, "SELECT SPECIFICNAME FROM SYSCAT.ROUTINES WHERE ROUTINENAME = 'TWICE'"), twice.getSpecificName());
		}
	}

	@Test
	void sourceThatCannotBeUsedIsRefused() throws Exception {
		String missing = AntRun.run(LUW, "source", "missing.conInfo");
		// A missing source file is reported with its absolute path under examples/luw, the build
		// file's folder.
		assertTrue(missing.contains(NLS.bind(DeployPluginMessages.DEPLOY_CONINFO_ERROR, new File("examples/luw/missing.conInfo").getAbsolutePath())), missing);
		// A z/OS version on the LUW database must make the LUW build report the connection as
		// incompatible.
		System.setProperty("db2standin.server.LUWDB", "DSN09015");
		String out = AntRun.run(LUW);
		assertTrue(out.contains(DeployPluginMessages.DEPLOY_CONNECT_INCOMPATIBLE), out);
		try (Connection con = connect("jdbc:db2:LUWDB")) {
			// No LUWDEMO routine may exist, so the refusal came before any create.
			assertNull(value(con, "SELECT NAME FROM SYSIBM.SYSROUTINES WHERE SCHEMA = 'LUWDEMO'"));
		}
	}
}
