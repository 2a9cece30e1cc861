/*
 * Tests DeployServicesHandler.getSource and DeployUtility's routine settings files and connection
 * filtering. Routines are built in memory with the procedure, options and zos helpers, saved, then
 * read back with load, and the stored values are compared as one '|'-joined string. getSource
 * reads from a jdbc:db2 database whose files live under the "db2standin.dir" directory. Named
 * connections are the *.conInfo files in the folder named by
 * DataToolsPlugin.CONNECTIONS_FOLDER_PROPERTY, which is read again whenever that property changes.
 * Both properties are process-wide, so each test that sets them clears them in finally.
 */
package com.ibm.datatools.db2.routines.deploy.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.datatools.core.DataToolsPlugin;
import com.ibm.datatools.db2.routines.deploy.DeployPlugin;
import com.ibm.datatools.db2.routines.deploy.filesystem.ConnectionInfoDeploy;
import com.ibm.datatools.db2.routines.deploy.filesystem.DatabaseDefinitionDeploy;
import com.ibm.datatools.db2.routines.deploy.filesystem.LUWCatalogDatabaseDeploy;
import com.ibm.db.models.db2.DB2Database;
import com.ibm.db.models.db2.DB2ExtendedOptions;
import com.ibm.db.models.db2.DB2Jar;
import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2Schema;
import com.ibm.db.models.db2.DB2Source;
import com.ibm.db.models.db2.zSeries.ZSeriesFactory;
import com.ibm.db.models.db2.zSeries.ZSeriesRoutineExtOptions;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Get Source from the DB2 server stand-in, the routine settings file and the host's connection list. */
class SourceSettingsConnectionsTest {
	/**
	 * JUnit gives each test method a new directory, so the settings and conInfo files of one test
	 * never reach another.
	 */
	@TempDir
	Path dir;

	@Test
	void getSourceUpdatesTheRoutineFromTheServer() throws Exception {
		DeployPlugin.initializeTraceForHeadlessMode(null);
		System.setProperty("db2standin.dir", dir.toString());
		// Loading the driver class runs its static registration with DriverManager, which must
		// happen before getConnection.
		Class.forName("com.ibm.db2.jcc.DB2Driver");
		// getSource must later give back this exact text as the routine body.
		String create = "CREATE PROCEDURE GS.ADD1 (IN A INT, OUT B INT) LANGUAGE SQL BEGIN ATOMIC SET B = A + 1; END";
		try (Connection c = DriverManager.getConnection("jdbc:db2:GSDB", "test", ""); Statement st = c.createStatement()) {
			st.execute(create);
			DB2Procedure p = procedure("ADD1", "SQL", null);
			// A different body beforehand shows that getSource replaced it rather than leaving it
			// as it was.
			p.getSource().setBody("old text");
			DB2Schema schema = (DB2Schema) p.getSchema();
			// The name must match the schema in the CREATE statement, because the catalog lookup
			// uses the schema and routine names.
			schema.setName("GS");
			schema.setDatabase(new LUWCatalogDatabaseDeploy(c, info("DB2 UDB", "V9.1", "jdbc:db2:GSDB")));
			assertTrue(new DeployServicesHandler().getSource(p));
			assertEquals(create, p.getSource().getBody());

			// This routine shares the working schema and connection, so only the catalog lookup
			// fails, and getSource reports that with false.
			DB2Procedure missing = procedure("NOT_THERE", "SQL", null);
			missing.setSchema(schema);
			assertFalse(new DeployServicesHandler().getSource(missing));

			// the routine's database shared by a named connection whose server cannot be reached
			Files.writeString(dir.resolve("gone.conInfo"), "product=DB2 UDB\nversion=V9.1\ndriverName=no.such.Driver\nurl=jdbc:db2:GONE\n");
			// The property is set after the file is written, so the rebuilt manager reads
			// gone.conInfo as its only named connection, at index 0.
			System.setProperty(DataToolsPlugin.CONNECTIONS_FOLDER_PROPERTY, dir.toString());
			DB2Database db = DB2ModelFactory.eINSTANCE.createDB2Database();
			// Sharing the new database with that connection makes the routine's server
			// unreachable, since no.such.Driver cannot load; getSource answers false instead of
			// throwing.
			DataToolsPlugin.getDefault().getConnectionManager().getAllNamedConnectionInfo()[0].setSharedDatabase(db);
			schema.setDatabase(db);
			assertFalse(new DeployServicesHandler().getSource(p));
		} finally {
			System.clearProperty("db2standin.dir");
			System.clearProperty(DataToolsPlugin.CONNECTIONS_FOLDER_PROPERTY);
		}
	}

	@Test
	void routineOptionsOfEachPlatformWrittenAndReadBack() throws Exception {
		// The translator class and path are saved only for Java routines, as
		// ADVOPTS_SQLJTRANSLATORCLASS and ADVOPTS_SQLJTRANSLATORPATH.
		String[] sqlj = { "sqlj.tools.Sqlj", "/opt/sqlj" };
		ConnectionInfoDeploy luw = info("DB2 UDB", "V8.2", "jdbc:db2://host1:50000/SAMPLE");
		String file = dir.resolve(DeployUtility.getRoutineSettingsFileName(luw)).toString();
		// The name is built from host, database and user: host1 and SAMPLE come from the URL, and
		// user1 comes from info.
		assertTrue(file.endsWith("host1SAMPLEuser1RoutineSettings.xml"));
		DeployUtility.saveRoutineOptions(List.of(procedure("LSQL", "SQL", options("-O2", "PRE", true))), file, "DB2 UDB", sqlj, luw);
		DB2Procedure luwJava = procedure("LJAVA", "Java", options(null, null, false));
		((DB2Source) luwJava.getSource()).setFileName("src/p/L.sqlj");
		((DB2Source) luwJava.getSource()).setDb2PackageName("LPKG");
		// This second save goes to the same file, and LSQL is still read back below, so saving
		// adds sections and keeps existing ones.
		DeployUtility.saveRoutineOptions(List.of(luwJava), file, "DB2 UDB", sqlj, luw);
		IDialogSettings s = load(file);
		assertEquals("-O2|PRE|true", values(s, "LSQL", "ADVOPTS_COMPILE", "ADVOPTS_PRECOMPILE", "ADVOPTS_DEBUG"));
		// Bind options and the collection come from the extended options, and the root package
		// comes from the source's db2PackageName.
		assertEquals("sqlj.tools.Sqlj|/opt/sqlj|BIND1|COLL1|LPKG", values(s, "LJAVA", "ADVOPTS_SQLJTRANSLATORCLASS",
				"ADVOPTS_SQLJTRANSLATORPATH", "ADVOPTS_BINDENVJ", "ADVOPTS_COLLECTIONID", "ADVOPTS_ROOTPKG"));

		ConnectionInfoDeploy is = info("DB2 UDB iSeries", "V5R3", "jdbc:as400:host2;prompt=false");
		file = dir.resolve(DeployUtility.getRoutineSettingsFileName(is)).toString();
		DeployUtility.saveRoutineOptions(List.of(procedure("ISQL", "SQL", options("C", "P", true)), luwJava), file, "DB2 UDB iSeries", sqlj, is);
		s = load(file);
		assertEquals("C|P|null", values(s, "ISQL", "ADVOPTS_COMPILE", "ADVOPTS_PRECOMPILE", "ADVOPTS_DEBUG")); // debug from V5R4
		// On iSeries the same Java routine keeps its root package but gets no ADVOPTS_BINDENVJ.
		assertEquals("LPKG|null", values(s, "LJAVA", "ADVOPTS_ROOTPKG", "ADVOPTS_BINDENVJ"));

		// This label parses as version 9; only a "New-Function" label would give 10.
		ConnectionInfoDeploy zos = info("DB2 UDB zSeries", "V9 (Compatibility Mode)", "jdbc:db2://zhost:446/ZDB");
		file = dir.resolve(DeployUtility.getRoutineSettingsFileName(zos)).toString();
		// An empty collection id is not stored, so ADVOPTS_COLLECTIONID reads back as null.
		DB2Procedure v9 = procedure("ZSQL9", "SQL", zos("WLM1", "", "DSNTPSMP"));
		v9.eSet(v9.eClass().getEStructuralFeature("version"), "V1"); // the routine version of z/OS 9 native SQL
		DB2Procedure jspp = procedure("ZJSPP", "Java", zos("WLMJ", "C1", "DSNTJSPP"));
		((DB2Source) jspp.getSource()).setFileName("src/p/Z.sqlj");
		((DB2Source) jspp.getSource()).setDb2PackageName("ZPKG");
		// ZJAVA has an empty builder name, so it is saved under the ...U keys and ADVOPTS_DSNTJSPP
		// is false.
		List<DB2Procedure> zRoutines = List.of(v9, procedure("ZSQL", "SQL", zos("WLM2", "C2", "DSNTPSMP")), jspp, procedure("ZJAVA", "Java", zos("WLMU", "C3", "")));
		DeployUtility.saveRoutineOptions(zRoutines, file, "DB2 UDB zSeries", sqlj, zos);
		s = load(file);
		assertEquals("WLM1|100|OWNER|BIND1|true|null", values(s, "ZSQL9", "ADVOPTS_WLMENVJ", "ADVOPTS_ASUTIMELIMIT", "ADVOPTS_BUILDOWNER",
				"ADVOPTS_BINDENVJ", "ADVOPTS_DEBUG", "ADVOPTS_COLLECTIONID"));
		// The builder name, schema and owner are stored as given, and stay-resident and external
		// security are stored as their text, "true" and "1".
		assertEquals("C2|WLM2|DSNTPSMP|SYSPROC|OWNER|true|1", values(s, "ZSQL", "ADVOPTS_COLLECTIONID", "ADVOPTS_WLMENVJ", "ADVOPTS_BUILDER",
				"ADVOPTS_BUILDSCHEMA", "ADVOPTS_BUILDOWNER", "ADVOPTS_STAYRESIDENT", "ADVOPTS_EXTERNALSECURITY"));
		// Setting DSNTJSPP as builder stores ADVOPTS_DSNTJSPP as true, along with the root package
		// from the source and the verbose flag.
		assertEquals("true|WLMJ|BIND1|ZPKG|sqlj.tools.Sqlj|true", values(s, "ZJSPP", "ADVOPTS_DSNTJSPP", "ADVOPTS_WLMENVJ", "ADVOPTS_BINDENVJ",
				"ADVOPTS_ROOTPKG", "ADVOPTS_SQLJTRANSLATORCLASS", "ADVOPTS_VERBOSE"));
		assertEquals("false|WLMU|null|BIND1|null", values(s, "ZJAVA", "ADVOPTS_DSNTJSPP", "ADVOPTS_WLMENVJU", "ADVOPTS_WLMENVJ",
				"ADVOPTS_BINDENVJU", "ADVOPTS_ROOTPKG"));

		ConnectionInfoDeploy cs = info("IBM Cloudscape", "10.0", "jdbc:derby:" + dir.resolve("csdb"));
		file = DeployUtility.getRoutineSettingsFileName(cs); // the URL is part of the name
		// For Cloudscape the name is just the URL plus "RoutineSettings.xml", with no host or
		// user, so the file is written to a plain path under dir.
		assertEquals("jdbc:derby:" + dir.resolve("csdbRoutineSettings.xml"), file);
		file = dir.resolve("cs.xml").toString();
		DB2Procedure csJava = procedure("CSJAVA", "Java", options(null, null, false));
		DB2Jar jar = DB2ModelFactory.eINSTANCE.createDB2Jar();
		jar.setName("CSJAR");
		csJava.setJavaOptions(DB2ModelFactory.eINSTANCE.createDB2JavaOptions());
		// The jar's name is saved under the key "jarname".
		csJava.getJavaOptions().setJar(jar);
		DeployUtility.saveRoutineOptions(List.of(csJava), file, "IBM Cloudscape", sqlj, cs);
		assertEquals("CSJAR", load(file).getSection("CSJAVA").get("jarname"));
		// A missing file gives false rather than an exception.
		assertFalse(DeployUtility.loadRoutineSettings(new DialogSettings("none"), dir.resolve("missing.xml").toString()));
	}

	@Test
	void connectionsOfTheHostFilteredByProductAndVersion() throws Exception {
		// Each row holds a file name, product and version; noproduct writes only its url line.
		String[][] named = { { "luw82", "DB2 UDB", "V8.2" }, { "luw91", "DB2 UDB", "V9.1" }, { "luw81", "DB2 UDB", "V8.1" },
				{ "zos7", "DB2 UDB zSeries", "V7" }, { "zos9", "DB2 UDB zSeries", "V9 (New-Function Mode)" },
				{ "zos8", "DB2 UDB zSeries", "V8 (Compatibility Mode)" }, { "is54", "DB2 UDB iSeries", "V5R4" },
				{ "derby", "Derby", "10.0" }, { "noproduct", null, null } };
		for (String[] n : named)
			Files.writeString(dir.resolve(n[0] + ".conInfo"), "url=jdbc:db2:" + n[0] + "\n" + (n[1] == null ? "" : "product=" + n[1] + "\nversion=" + n[2] + "\n"));
		// Set after all nine files exist, so the manager rebuilt for this folder sees every one of
		// them.
		System.setProperty(DataToolsPlugin.CONNECTIONS_FOLDER_PROPERTY, dir.toString());
		try {
			ConnectionInfo luw91 = named("luw91");
			// luw91 is passed in and left out, though it is listed once null is passed; luw81
			// (V8.1) and is54 are also absent. Results come back sorted by name.
			assertEquals(List.of("luw82", "zos7", "zos8", "zos9"), names(DeployUtility.getConnections("DB2 UDB", "V8.2", luw91, false, false)));
			// With the first flag true, only connections of the same product remain.
			assertEquals(List.of("luw82"), names(DeployUtility.getConnections("DB2 UDB", "V8.2", luw91, true, false)));
			assertEquals(List.of("luw82", "luw91"), names(DeployUtility.getConnections("DB2 UDB", "V8.2", null, false, true)));
			assertEquals(List.of("zos7", "zos8", "zos9"), names(DeployUtility.getConnections("DB2 UDB zSeries", "V8 (Compatibility Mode)", null, false, true)));
			assertEquals(List.of("zos7", "zos9"), names(DeployUtility.getConnections("DB2 UDB zSeries", "V9 (New-Function Mode)", null, false, true)));
			// For Derby every connection with a DB2 UDB or zSeries product is listed along with
			// derby; is54 and noproduct are not.
			assertEquals(List.of("derby", "luw81", "luw82", "luw91", "zos7", "zos8", "zos9"), names(DeployUtility.getConnections("Derby", "10.0", null, false, false)));
			// No other iSeries connection exists, so the result is an empty array, not null.
			assertEquals(List.of(), names(DeployUtility.getConnections("DB2 UDB iSeries", "V5R4", named("is54"), false, false)));
		} finally {
			System.clearProperty(DataToolsPlugin.CONNECTIONS_FOLDER_PROPERTY);
		}
		// With the property cleared the manager is rebuilt with no folder, and the result is null
		// rather than empty.
		assertNull(DeployUtility.getConnections("DB2 UDB", "V8.2", null, false, false)); // no named connections
	}

	/**
	 * Linear search by name; it gives null when no named connection has that name.
	 */
	private static ConnectionInfo named(String name) {
		for (ConnectionInfo info : DataToolsPlugin.getDefault().getConnectionManager().getAllNamedConnectionInfo())
			if (info.getName().equals(name))
				return info;
		return null;
	}

	/**
	 * Keeps the array's order, so the assertions check order as well as content.
	 */
	private static List<String> names(ConnectionInfo[] infos) {
		List<String> names = new ArrayList<>();
		for (ConnectionInfo info : infos)
			names.add(info.getName());
		return names;
	}

	private static ConnectionInfoDeploy info(String product, String version, String url) {
		// The definition carries product and version; the connection's database name comes from
		// the URL, and user1 becomes part of settings file names.
		ConnectionInfoDeploy info = new ConnectionInfoDeploy(new DatabaseDefinitionDeploy(product, version, ""), product);
		info.setURL(url);
		info.setUserName("user1");
		info.setDatabaseName(DeployUtility.getDBNameFromURL(url));
		return info;
	}

	private static DB2Procedure procedure(String name, String language, DB2ExtendedOptions options) {
		DB2Procedure p = DB2ModelFactory.eINSTANCE.createDB2Procedure();
		p.setName(name);
		p.setLanguage(language);
		// A fresh schema and source are given to every routine, so getSchema() and getSource() are
		// never null here.
		p.setSchema(DB2ModelFactory.eINSTANCE.createDB2Schema());
		p.setSource(DB2ModelFactory.eINSTANCE.createDB2Source());
		if (options != null)
			p.getExtendedOptions().add(options);
		return p;
	}

	private static DB2ExtendedOptions options(String compile, String precompile, boolean debug) {
		DB2ExtendedOptions o = DB2ModelFactory.eINSTANCE.createDB2ExtendedOptions();
		o.setCompileOpts(compile);
		o.setPreCompileOpts(precompile);
		o.setForDebug(debug);
		// BIND1 and COLL1 are fixed, and they show up in the LUW assertions.
		o.setBindOpts("BIND1");
		o.setColid("COLL1");
		return o;
	}

	/**
	 * The fixed values SYSPROC, OWNER, BIND1, 100, true and 1 are the ones the z/OS assertions
	 * expect.
	 */
	private static ZSeriesRoutineExtOptions zos(String wlm, String colid, String builder) {
		ZSeriesRoutineExtOptions o = ZSeriesFactory.eINSTANCE.createZSeriesRoutineExtOptions();
		o.setWlm(wlm);
		o.setColid(colid);
		o.setBuildName(builder);
		o.setBuildSchema("SYSPROC");
		o.setBuildOwner("OWNER");
		o.setBindOpts("BIND1");
		o.setAsuTimeLimit(100);
		o.setStayResident(true);
		o.setExternalSecurity(1);
		o.setForDebug(true);
		o.setVerbose(true);
		return o;
	}

	private static IDialogSettings load(String file) {
		DialogSettings settings = new DialogSettings("read");
		// The assertion here makes an unreadable file fail the test instead of yielding empty
		// settings.
		assertTrue(DeployUtility.loadRoutineSettings(settings, file));
		return settings;
	}

	/** the section's values of those keys, joined with '|' (null for a missing one) */
	private static String values(IDialogSettings settings, String section, String... keys) {
		List<String> values = new ArrayList<>();
		for (String key : keys)
			values.add(settings.getSection(section).get(key));
		return String.join("|", values);
	}
}
