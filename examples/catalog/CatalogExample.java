// Reads the catalogs the deploy examples leave through the project's catalog classes, asks the vendor definitions,
// fetches routine source from the LUW server, saves routine settings and filters the host's named connections:
//   java -cp "$CP" examples/catalog/CatalogExample.java [db2standin dir] [LUW db] [z/OS db] [iSeries db] [Derby db folder]
// Each part is one method called from main; a database that does not exist is reported and skipped. The named
// connections are the .conInfo files of the folder in the system property datatools.connections
// (examples/catalog/connections when unset).
import com.ibm.datatools.core.DataToolsPlugin;
import com.ibm.datatools.db2.luw.catalog.LUWCatalogFederatedServer;
import com.ibm.datatools.db2.routines.deploy.DeployPlugin;
import com.ibm.datatools.db2.routines.deploy.filesystem.CloudscapeCatalogDatabaseDeploy;
import com.ibm.datatools.db2.routines.deploy.filesystem.ConnectionInfoDeploy;
import com.ibm.datatools.db2.routines.deploy.filesystem.DatabaseDefinitionDeploy;
import com.ibm.datatools.db2.routines.deploy.filesystem.ISeriesCatalogDatabaseDeploy;
import com.ibm.datatools.db2.routines.deploy.filesystem.LUWCatalogDatabaseDeploy;
import com.ibm.datatools.db2.routines.deploy.filesystem.ZSeriesCatalogDatabaseDeploy;
import com.ibm.datatools.db2.routines.deploy.util.DeployServicesHandler;
import com.ibm.datatools.db2.routines.deploy.util.DeployUtility;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2Routine;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.PredefinedDataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.UserDefinedType;
import org.eclipse.wst.rdb.internal.models.sql.routines.Parameter;
import org.eclipse.wst.rdb.internal.models.sql.routines.Procedure;
import org.eclipse.wst.rdb.internal.models.sql.routines.Routine;
import org.eclipse.wst.rdb.internal.models.sql.schema.Database;
import org.eclipse.wst.rdb.internal.models.sql.schema.SQLObject;
import org.eclipse.wst.rdb.internal.models.sql.schema.Schema;

/**
 * Each part prints its heading through exists (or through cloudscape itself) and does its work
 * only when the database is found. main runs the parts in a fixed order and passes the LUW name
 * from argument 1 to both luw and getSource.
 */
public class CatalogExample {
	static String standinDir;

	public static void main(String[] args) throws Exception {
		// Called first, ahead of any catalog or deploy class.
		DeployPlugin.initializeTraceForHeadlessMode(null);
		standinDir = arg(args, 0, "target/db2standin");
		// Set before the drivers load, as the tests also do with db2standin.dir.
		System.setProperty("db2standin.dir", standinDir);
		// Loading each driver class registers it with DriverManager, for the jdbc:db2 and
		// jdbc:as400 URLs used below.
		Class.forName("com.ibm.db2.jcc.DB2Driver");
		Class.forName("com.ibm.as400.access.AS400JDBCDriver");
		// The examples' default is used only when the property is unset, so a folder given with
		// -Ddatatools.connections is kept.
		if (System.getProperty(DataToolsPlugin.CONNECTIONS_FOLDER_PROPERTY) == null)
			System.setProperty(DataToolsPlugin.CONNECTIONS_FOLDER_PROPERTY, "examples/catalog/connections");
		luw(arg(args, 1, "LUWDB"));
		zSeries(arg(args, 2, "ZOSDB"));
		iSeries(arg(args, 3, "ISDB"));
		cloudscape(arg(args, 4, "target/derby/DEPLOYDB"));
		definitions();
		// The same argument 1 as luw, so getSource reads routines back from the database that luw
		// listed.
		getSource(arg(args, 1, "LUWDB"));
		routineSettings();
		connections();
	}

	/**
	 * Lists the catalog's schemas, then its federated servers, each shown as name (type version).
	 * When the folder is absent it returns right after exists has printed the heading and the
	 * note.
	 */
	static void luw(String db) throws Exception {
		if (!exists("LUW", db))
			return;
		// The catalog works on this live connection, so it is read only inside the block; the
		// try-with-resources closes the connection afterwards.
		try (Connection c = DriverManager.getConnection("jdbc:db2:" + db, "db2admin", "")) {
			LUWCatalogDatabaseDeploy catalog = new LUWCatalogDatabaseDeploy(c, info("DB2 UDB", "V9.1"));
			System.out.println("  schemas: " + names(catalog.getSchemas()));
			List<String> servers = new ArrayList<>();
			for (Object o : catalog.getServers()) {
				// getServers returns a raw list, and each element is cast, so an element of any
				// other type throws ClassCastException.
				LUWCatalogFederatedServer s = (LUWCatalogFederatedServer) o;
				servers.add(s.getName() + " (" + s.getServerType() + " " + s.getServerVersion() + ")");
			}
			System.out.println("  federated: " + catalog.isFederated() + ", servers: " + servers);
		}
	}

	/**
	 * Unlike luw and iSeries, it keeps the vendor definition in a local so printRoutine can format
	 * predefined parameter types with it. The connection info is named after the database, not
	 * after the product as info names it.
	 */
	static void zSeries(String db) throws Exception {
		if (!exists("z/OS", db))
			return;
		try (Connection c = DriverManager.getConnection("jdbc:db2://localhost:446/" + db, "admf001", "")) {
			DatabaseDefinitionDeploy definition = new DatabaseDefinitionDeploy("DB2 UDB zSeries", "V9 (Compatibility Mode)", "");
			ZSeriesCatalogDatabaseDeploy catalog = new ZSeriesCatalogDatabaseDeploy(c, new ConnectionInfoDeploy(definition, db));
			System.out.println("  schemas: " + names(catalog.getSchemas()));
			// getSchemas is called a second time, here to walk each schema's routines.
			for (Object s : catalog.getSchemas())
				for (Object r : ((Schema) s).getRoutines())
					printRoutine((Routine) r, definition);
		}
	}

	/**
	 * Prints one line for a non-procedure routine; for a procedure it prints its options, its
	 * parameters as MODE NAME TYPE, and its source body one line at a time.
	 */
	static void printRoutine(Routine r, DatabaseDefinitionDeploy definition) {
		String name = r.getSchema().getName() + "." + r.getName() + " (specific " + r.getSpecificName() + ")";
		// A null external name prints as a dash.
		String external = r.getExternalName() == null ? "-" : r.getExternalName();
		if (!(r instanceof Procedure procedure)) { // the schema's routine list gives these for functions
			System.out.println("  function " + name + ": language " + r.getLanguage() + ", parameter style " + r.getParameterStyle()
					+ ", external name " + external);
			return;
		}
		System.out.println("  procedure " + name);
		// getFenced needs the DB2Routine cast, which throws ClassCastException for a procedure
		// outside that model.
		System.out.println("    language " + r.getLanguage() + ", parameter style " + r.getParameterStyle() + ", deterministic "
				+ r.isDeterministic() + ", " + ((DB2Routine) r).getFenced() + ", result sets " + procedure.getMaxResultSets()
				+ ", SQL data access " + r.getSqlDataAccess() + ", external name " + external);
		List<String> parameters = new ArrayList<>();
		for (Object o : r.getParameters()) {
			Parameter p = (Parameter) o;
			UserDefinedType udt = p.getReferencedType();
			// A user-defined type prints as schema.name. Any other type is cast to
			// PredefinedDataType and formatted by the vendor definition passed in.
			parameters.add(p.getMode() + " " + p.getName() + " " + (udt != null ? udt.getSchema().getName() + "." + udt.getName()
					: definition.getPredefinedDataTypeFormattedName((PredefinedDataType) p.getContainedType())));
		}
		System.out.println("    parameters: " + parameters);
		String body = r.getSource() == null ? null : r.getSource().getBody();
		// A missing source object and an empty body both print the none-kept note. Otherwise the
		// body follows, split on newline and indented six spaces.
		System.out.println("    source:" + (body == null || body.isEmpty() ? " (none kept on the server)" : ""));
		if (body != null && !body.isEmpty())
			for (String line : body.split("\n"))
				System.out.println("      " + line);
	}

	static void iSeries(String db) throws Exception {
		if (!exists("iSeries", db))
			return;
		// prompt=false asks the toolbox driver not to show a sign-on prompt.
		try (Connection c = DriverManager.getConnection("jdbc:as400:" + db + ";prompt=false", "qsecofr", "")) {
			System.out.println("  schemas: " + names(new ISeriesCatalogDatabaseDeploy(c, info("DB2 UDB iSeries", "V5R4")).getSchemas()));
		}
	}

	static void cloudscape(String folder) throws Exception {
		System.out.println("Derby (Cloudscape) database " + folder);
		if (!new File(folder).isDirectory()) {
			System.out.println("  not found (run its deploy example first)");
			return;
		}
		try (Connection c = DriverManager.getConnection("jdbc:derby:" + folder, "app", "app")) {
			System.out.println("  schemas: " + names(new CloudscapeCatalogDatabaseDeploy(c, info("IBM Cloudscape", "10.0")).getSchemas()));
		}
	}

	/**
	 * Needs no database. For each of the four product and version pairs it builds a vendor
	 * definition and prints the type names mapped to VARCHAR, the name FLOAT resolves to, sequence
	 * and XML support, the identifier and comment limits, and the procedure languages.
	 */
	static void definitions() {
		System.out.println("Vendor definitions (<product>_<version>.xmi)");
		String[][] products = { { "DB2 UDB", "V9.1" }, { "DB2 UDB zSeries", "V9 (Compatibility Mode)" }, { "DB2 UDB iSeries", "V5R4" },
				{ "IBM Cloudscape", "10.0" } };
		for (String[] p : products) {
			DatabaseDefinitionDeploy d = new DatabaseDefinitionDeploy(p[0], p[1], "");
			List<String> varchar = new ArrayList<>();
			// Types.VARCHAR is the JDBC type code; every predefined type the definition maps to it
			// is listed.
			for (Object t : d.getPredefinedDataTypesByJDBCEnumType(Types.VARCHAR))
				varchar.add(((PredefinedDataType) t).getName());
			// The FLOAT lookup is dereferenced directly, so a definition without FLOAT throws
			// NullPointerException.
			System.out.println("  " + p[0] + " " + p[1] + ": VARCHAR types " + varchar + ", FLOAT is " + d.getPredefinedDataType("FLOAT").getName()
					+ ", sequences " + d.supportsSequence() + ", XML " + d.supportsXML() + ", max identifier " + d.queryMaxIdentifierLength()
					+ ", max comment " + d.queryMaxCommentLength() + ", procedure languages " + d.getProcedureLanguageType());
		}
	}

	/** DeployServicesHandler.getSource: the routines of the LUW deploy example, their source read back from the server */
	static void getSource(String db) throws Exception {
		// The heading names the part Get Source from LUW, but the folder checked is the LUW
		// database's.
		if (!exists("Get Source from LUW", db))
			return;
		try (Connection c = DriverManager.getConnection("jdbc:db2:" + db, "db2inst1", "")) {
			// the routine's database is the server's catalog: the host's connection manager finds the connection from it
			LUWCatalogDatabaseDeploy catalog = new LUWCatalogDatabaseDeploy(c, info("DB2 UDB", "V9.1"));
			for (String file : new String[] { "examples/luw/routines/AddTax.spxmi", "examples/luw/routines/Greet.spxmi" }) {
				// Each routine is loaded from its spxmi file, attached to the live catalog, and
				// has its body cleared, so whatever is printed afterwards can only have come from
				// getSource.
				DB2Procedure routine = DeployUtility.loadDB2Procedure(file);
				routine.getSchema().setDatabase(catalog);
				routine.getSource().setBody(null);
				boolean done = new DeployServicesHandler().getSource(routine);
				System.out.println("  " + routine.getSchema().getName() + "." + routine.getName() + ": getSource " + done + ", source now:");
				// String.valueOf prints a body that is still null as the text null instead of
				// throwing.
				for (String line : String.valueOf(routine.getSource().getBody()).split("\n"))
					System.out.println("      " + line);
			}
		}
	}

	/** DeployUtility.saveRoutineOptions: one call per routine (each keeps the sections already in the file) */
	static void routineSettings() throws Exception {
		// Each run lists the connection name, then the product, then the spxmi files from index 2
		// on.
		String[][] runs = { { "luwdb", "DB2 UDB", "examples/luw/routines/AddTax.spxmi", "examples/luw/routines/Greet.spxmi" },
				{ "zosdb", "DB2 UDB zSeries", "examples/zos/routines/PriceWithTax.spxmi", "examples/zos/routines/WordCount.spxmi" } };
		for (String[] run : runs) {
			ConnectionInfo info = named(run[0]);
			// The settings file name is derived from the named connection and placed under target;
			// named throws if that connection is missing.
			String file = "target/" + DeployUtility.getRoutineSettingsFileName(info);
			for (int i = 2; i < run.length; i++)
				DeployUtility.saveRoutineOptions(List.of(DeployUtility.loadDB2Procedure(run[i])), file, run[1], new String[] { "", "" }, info);
			System.out.println("Routine settings for " + run[1] + " (connection " + run[0] + "): " + file);
			// The file is printed once, after every routine of the run has been saved into it.
			for (String line : Files.readAllLines(Path.of(file)))
				System.out.println("  " + line);
		}
	}

	/** DeployUtility.getConnections: the named connections each filter keeps */
	static void connections() {
		List<String> all = new ArrayList<>();
		// Every named connection is listed first, with its product and version.
		for (ConnectionInfo info : DataToolsPlugin.getDefault().getConnectionManager().getAllNamedConnectionInfo())
			all.add(info.getName() + " (" + info.getDatabaseDefinition().getProduct() + " " + info.getDatabaseDefinition().getVersion() + ")");
		System.out.println("Named connections in " + System.getProperty(DataToolsPlugin.CONNECTIONS_FOLDER_PROPERTY) + ": " + all);
		// Each row holds product, version, the connection to exclude (or null), the UDF flag and
		// the jars flag. Row two, for example, prints "DB2 UDB V8.2, not luwdb, UDF:" followed by
		// the names kept.
		Object[][] filters = { { "DB2 UDB", "V9.1", "luwdb", false, false }, { "DB2 UDB", "V8.2", "luwdb", true, false },
				{ "DB2 UDB", "V8.2", null, false, true }, { "DB2 UDB zSeries", "V8 (New-Function Mode)", null, false, false },
				{ "DB2 UDB iSeries", "V5R3", null, false, false }, { "IBM Cloudscape", "10.0", null, false, false } };
		for (Object[] f : filters) {
			// A connection to exclude is resolved through named, which throws when no connection
			// file has that name.
			ConnectionInfo current = f[2] == null ? null : named((String) f[2]);
			List<String> kept = new ArrayList<>();
			for (ConnectionInfo info : DeployUtility.getConnections((String) f[0], (String) f[1], current, (Boolean) f[3], (Boolean) f[4]))
				kept.add(info.getName());
			System.out.println("  " + f[0] + " " + f[1] + (current == null ? "" : ", not " + f[2]) + ((Boolean) f[3] ? ", UDF" : "")
					+ ((Boolean) f[4] ? ", jars" : "") + ": " + kept);
		}
	}

	/**
	 * Searches the named connections in order and returns the first exact name match; when none
	 * matches it throws IllegalArgumentException.
	 */
	static ConnectionInfo named(String name) {
		for (ConnectionInfo info : DataToolsPlugin.getDefault().getConnectionManager().getAllNamedConnectionInfo())
			if (info.getName().equals(name))
				return info;
		throw new IllegalArgumentException("no named connection " + name);
	}

	/**
	 * Prints the part's heading and reports whether the database exists as an upper-cased folder
	 * under standinDir (luwdb is looked up as LUWDB). On false it also prints the not-found note.
	 */
	static boolean exists(String kind, String db) {
		System.out.println(kind + " database " + db + " (DB2 stand-in in " + standinDir + ")");
		if (new File(standinDir, db.toUpperCase()).isDirectory())
			return true;
		System.out.println("  not found (run its deploy example first)");
		return false;
	}

	/**
	 * The definition gets the product, the version and an empty third argument, and the connection
	 * is named after the product.
	 */
	static ConnectionInfoDeploy info(String product, String version) {
		return new ConnectionInfoDeploy(new DatabaseDefinitionDeploy(product, version, ""), product);
	}

	/**
	 * Each element is cast to SQLObject to read its name, so a list holding any other type throws
	 * ClassCastException.
	 */
	static List<String> names(List objects) {
		List<String> names = new ArrayList<>();
		for (Object o : objects)
			names.add(((SQLObject) o).getName());
		return names;
	}

	/**
	 * Returns argument i when there is one, otherwise the default; with two arguments, arg(args,
	 * 2, "ZOSDB") returns ZOSDB.
	 */
	static String arg(String[] args, int i, String value) {
		return args.length > i ? args[i] : value;
	}
}
