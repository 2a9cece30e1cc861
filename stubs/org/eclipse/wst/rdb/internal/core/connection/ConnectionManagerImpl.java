/* Stand-in for the data tools connection layer's ConnectionManagerImpl: the host's connection manager. Holds the
   named connections read from the "*.conInfo" files of one folder (the properties DeployTask.restoreConInfo reads:
   conName, product, version, driverName, url, userid, databaseName, IdentiferQuoteString, databaseProductVersion;
   the file name less ".conInfo" when conName is missing; no password; no vendor definition without a product),
   answers which connection a catalog database belongs to, and opens JDBC connections for a connection info. */
package org.eclipse.wst.rdb.internal.core.connection;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.wst.rdb.internal.core.definition.DatabaseDefinition;
import org.eclipse.wst.rdb.internal.core.rte.ICatalogObject;
import org.eclipse.wst.rdb.internal.models.sql.schema.Database;

import com.ibm.datatools.common.util.DB2Version;

public class ConnectionManagerImpl implements ConnectionManager {

	private final List<ConnectionInfo> named = new ArrayList<ConnectionInfo>();
	private final Map<Database, ConnectionInfo> described = new IdentityHashMap<Database, ConnectionInfo>();

	/** Reads every "*.conInfo" file of the folder, in name order; a null or missing folder gives none. */
	public ConnectionManagerImpl(File folder) throws IOException {
		File[] files = folder == null ? null : folder.listFiles((dir, name) -> name.endsWith(".conInfo"));
		if (files == null)
			return;
		Arrays.sort(files);
		for (File file : files) {
			Properties p = new Properties();
			try (InputStream in = new FileInputStream(file)) {
				p.load(in);
			}
			Info info = new Info();
			info.name = p.getProperty("conName", file.getName().substring(0, file.getName().length() - 8));
			info.definition = p.getProperty("product") == null ? null : new Definition(p.getProperty("product"), p.getProperty("version"));
			info.driverClassName = p.getProperty("driverName");
			info.url = p.getProperty("url");
			info.userName = p.getProperty("userid");
			info.databaseName = p.getProperty("databaseName");
			info.identifierQuoteString = p.getProperty("IdentiferQuoteString");
			info.databaseProductVersion = p.getProperty("databaseProductVersion");
			named.add(info);
		}
	}

	public ConnectionInfo[] getAllNamedConnectionInfo() {
		return named.toArray(new ConnectionInfo[named.size()]);
	}

	/**
	 * The named connection that shares this database; otherwise, for a catalog database, a connection info
	 * describing the catalog's own connection (URL, user, quote string, product version from its metadata, the
	 * driver that DriverManager has for that URL; the same object on every call for that database); null when
	 * neither applies.
	 */
	public synchronized ConnectionInfo getConnectionInfo(Database database) {
		for (ConnectionInfo info : named) {
			if (info.getSharedDatabase() == database)
				return info;
		}
		ConnectionInfo info = described.get(database);
		if (info == null && database instanceof ICatalogObject && ((ICatalogObject) database).getConnection() != null) {
			Connection connection = ((ICatalogObject) database).getConnection();
			Info d = new Info();
			try {
				DatabaseMetaData md = connection.getMetaData();
				d.url = md.getURL();
				d.userName = md.getUserName();
				d.identifierQuoteString = md.getIdentifierQuoteString();
				d.databaseProductVersion = md.getDatabaseProductVersion();
			} catch (SQLException e) {
				return null;
			}
			try {
				d.driverClassName = DriverManager.getDriver(d.url).getClass().getName();
			} catch (SQLException e) {
				// no driver registered for the URL: the info cannot open a new connection
			}
			d.name = d.databaseName = database.getName();
			d.sharedConnection = connection;
			d.sharedDatabase = database;
			described.put(database, info = d);
		}
		return info;
	}

	/** Opens a new JDBC connection with the info's driver class, URL, user and password. */
	public Connection connect(ConnectionInfo info) throws ClassNotFoundException, SQLException {
		Class.forName(info.getDriverClassName());
		return DriverManager.getConnection(info.getURL(), info.getUserName(), info.getPassword());
	}

	static class Info implements ConnectionInfo {
		String name, url, userName, password, driverClassName, databaseName, identifierQuoteString, databaseProductVersion;
		DatabaseDefinition definition;
		Connection sharedConnection;
		Database sharedDatabase;

		public String getName() { return name; }
		public String getURL() { return url; }
		public String getUserName() { return userName; }
		public String getPassword() { return password; }
		public String getDriverClassName() { return driverClassName; }
		public String getDatabaseName() { return databaseName; }
		public String getIdentifierQuoteString() { return identifierQuoteString; }
		public String getDatabaseProductVersion() { return databaseProductVersion; }
		public DatabaseDefinition getDatabaseDefinition() { return definition; }
		public Connection getSharedConnection() { return sharedConnection; }
		public void setSharedConnection(Connection connection) { sharedConnection = connection; }
		public Database getSharedDatabase() { return sharedDatabase; }
		public void setSharedDatabase(Database database) { sharedDatabase = database; }
		/** named connections carry no catalog filters */
		public ConnectionFilter getFilter(String key) { return null; }
	}

	/** Product and version label of a named connection; XML is supported from DB2 version 9 on. */
	static class Definition implements DatabaseDefinition {
		private final String product, version;

		Definition(String product, String version) {
			this.product = product;
			this.version = version;
		}

		public String getProduct() { return product; }
		public String getVersion() { return version; }
		public boolean supportsXML() {
			return product != null && product.startsWith("DB2") && new DB2Version(version).isAtLeast(9);
		}
	}
}
