// Reads the catalogs the deploy examples leave through the project's catalog classes, and asks the vendor definitions:
//   java -cp "$CP" examples/catalog/CatalogExample.java [db2standin dir] [LUW db] [z/OS db] [iSeries db] [Derby db folder]
// Each part is one method called from main; a database that does not exist is reported and skipped.
import com.ibm.datatools.db2.luw.catalog.LUWCatalogFederatedServer;
import com.ibm.datatools.db2.routines.deploy.DeployPlugin;
import com.ibm.datatools.db2.routines.deploy.filesystem.CloudscapeCatalogDatabaseDeploy;
import com.ibm.datatools.db2.routines.deploy.filesystem.ConnectionInfoDeploy;
import com.ibm.datatools.db2.routines.deploy.filesystem.DatabaseDefinitionDeploy;
import com.ibm.datatools.db2.routines.deploy.filesystem.ISeriesCatalogDatabaseDeploy;
import com.ibm.datatools.db2.routines.deploy.filesystem.LUWCatalogDatabaseDeploy;
import com.ibm.datatools.db2.routines.deploy.filesystem.ZSeriesCatalogDatabaseDeploy;
import com.ibm.db.models.db2.DB2Routine;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.wst.rdb.internal.models.sql.datatypes.PredefinedDataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.UserDefinedType;
import org.eclipse.wst.rdb.internal.models.sql.routines.Parameter;
import org.eclipse.wst.rdb.internal.models.sql.routines.Procedure;
import org.eclipse.wst.rdb.internal.models.sql.routines.Routine;
import org.eclipse.wst.rdb.internal.models.sql.schema.Database;
import org.eclipse.wst.rdb.internal.models.sql.schema.SQLObject;
import org.eclipse.wst.rdb.internal.models.sql.schema.Schema;

public class CatalogExample {
	static String standinDir;

	public static void main(String[] args) throws Exception {
		DeployPlugin.initializeTraceForHeadlessMode(null);
		standinDir = arg(args, 0, "target/db2standin");
		System.setProperty("db2standin.dir", standinDir);
		Class.forName("com.ibm.db2.jcc.DB2Driver");
		Class.forName("com.ibm.as400.access.AS400JDBCDriver");
		luw(arg(args, 1, "LUWDB"));
		zSeries(arg(args, 2, "ZOSDB"));
		iSeries(arg(args, 3, "ISDB"));
		cloudscape(arg(args, 4, "target/derby/DEPLOYDB"));
		definitions();
	}

	static void luw(String db) throws Exception {
		if (!exists("LUW", db))
			return;
		try (Connection c = DriverManager.getConnection("jdbc:db2:" + db, "db2admin", "")) {
			LUWCatalogDatabaseDeploy catalog = new LUWCatalogDatabaseDeploy(c, info("DB2 UDB", "V9.1"));
			System.out.println("  schemas: " + names(catalog.getSchemas()));
			List<String> servers = new ArrayList<>();
			for (Object o : catalog.getServers()) {
				LUWCatalogFederatedServer s = (LUWCatalogFederatedServer) o;
				servers.add(s.getName() + " (" + s.getServerType() + " " + s.getServerVersion() + ")");
			}
			System.out.println("  federated: " + catalog.isFederated() + ", servers: " + servers);
		}
	}

	static void zSeries(String db) throws Exception {
		if (!exists("z/OS", db))
			return;
		try (Connection c = DriverManager.getConnection("jdbc:db2://localhost:446/" + db, "admf001", "")) {
			DatabaseDefinitionDeploy definition = new DatabaseDefinitionDeploy("DB2 UDB zSeries", "V9 (Compatibility Mode)", "");
			ZSeriesCatalogDatabaseDeploy catalog = new ZSeriesCatalogDatabaseDeploy(c, new ConnectionInfoDeploy(definition, db));
			System.out.println("  schemas: " + names(catalog.getSchemas()));
			for (Object s : catalog.getSchemas())
				for (Object r : ((Schema) s).getRoutines())
					printRoutine((Routine) r, definition);
		}
	}

	static void printRoutine(Routine r, DatabaseDefinitionDeploy definition) {
		String name = r.getSchema().getName() + "." + r.getName() + " (specific " + r.getSpecificName() + ")";
		String external = r.getExternalName() == null ? "-" : r.getExternalName();
		if (!(r instanceof Procedure procedure)) { // the schema's routine list gives these for functions
			System.out.println("  function " + name + ": language " + r.getLanguage() + ", parameter style " + r.getParameterStyle()
					+ ", external name " + external);
			return;
		}
		System.out.println("  procedure " + name);
		System.out.println("    language " + r.getLanguage() + ", parameter style " + r.getParameterStyle() + ", deterministic "
				+ r.isDeterministic() + ", " + ((DB2Routine) r).getFenced() + ", result sets " + procedure.getMaxResultSets()
				+ ", SQL data access " + r.getSqlDataAccess() + ", external name " + external);
		List<String> parameters = new ArrayList<>();
		for (Object o : r.getParameters()) {
			Parameter p = (Parameter) o;
			UserDefinedType udt = p.getReferencedType();
			parameters.add(p.getMode() + " " + p.getName() + " " + (udt != null ? udt.getSchema().getName() + "." + udt.getName()
					: definition.getPredefinedDataTypeFormattedName((PredefinedDataType) p.getContainedType())));
		}
		System.out.println("    parameters: " + parameters);
		String body = r.getSource() == null ? null : r.getSource().getBody();
		System.out.println("    source:" + (body == null || body.isEmpty() ? " (none kept on the server)" : ""));
		if (body != null && !body.isEmpty())
			for (String line : body.split("\n"))
				System.out.println("      " + line);
	}

	static void iSeries(String db) throws Exception {
		if (!exists("iSeries", db))
			return;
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

	static void definitions() {
		System.out.println("Vendor definitions (<product>_<version>.xmi)");
		String[][] products = { { "DB2 UDB", "V9.1" }, { "DB2 UDB zSeries", "V9 (Compatibility Mode)" }, { "DB2 UDB iSeries", "V5R4" },
				{ "IBM Cloudscape", "10.0" } };
		for (String[] p : products) {
			DatabaseDefinitionDeploy d = new DatabaseDefinitionDeploy(p[0], p[1], "");
			List<String> varchar = new ArrayList<>();
			for (Object t : d.getPredefinedDataTypesByJDBCEnumType(Types.VARCHAR))
				varchar.add(((PredefinedDataType) t).getName());
			System.out.println("  " + p[0] + " " + p[1] + ": VARCHAR types " + varchar + ", FLOAT is " + d.getPredefinedDataType("FLOAT").getName()
					+ ", sequences " + d.supportsSequence() + ", XML " + d.supportsXML() + ", max identifier " + d.queryMaxIdentifierLength()
					+ ", max comment " + d.queryMaxCommentLength() + ", procedure languages " + d.getProcedureLanguageType());
		}
	}

	static boolean exists(String kind, String db) {
		System.out.println(kind + " database " + db + " (DB2 stand-in in " + standinDir + ")");
		if (new File(standinDir, db.toUpperCase()).isDirectory())
			return true;
		System.out.println("  not found (run its deploy example first)");
		return false;
	}

	static ConnectionInfoDeploy info(String product, String version) {
		return new ConnectionInfoDeploy(new DatabaseDefinitionDeploy(product, version, ""), product);
	}

	static List<String> names(List objects) {
		List<String> names = new ArrayList<>();
		for (Object o : objects)
			names.add(((SQLObject) o).getName());
		return names;
	}

	static String arg(String[] args, int i, String value) {
		return args.length > i ? args[i] : value;
	}
}
