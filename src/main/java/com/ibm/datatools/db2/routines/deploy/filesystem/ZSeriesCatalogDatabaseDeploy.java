package com.ibm.datatools.db2.routines.deploy.filesystem;

import com.ibm.datatools.db2.routines.deploy.DeployPlugin;
import com.ibm.datatools.db2.zseries.catalog.ZSeriesStorageProvider;
import com.ibm.db.models.db2.zSeries.impl.ZSeriesDatabaseImpl;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionFilter;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;
import org.eclipse.wst.rdb.internal.core.rte.ICatalogObject;
import org.eclipse.wst.rdb.internal.core.rte.RefreshManager;
import org.eclipse.wst.rdb.internal.models.sql.schema.Database;
import org.eclipse.wst.rdb.internal.models.sql.schema.SQLObject;
import org.eclipse.wst.rdb.internal.models.sql.schema.SQLSchemaPackage;
import org.eclipse.wst.rdb.internal.models.sql.schema.Schema;

/**
 * Special data source that provides only schema names to the selection list of
 * artifacts to generate.
 * <p>
 * Database catalog for z/OS.
 * 
 * </p>
 */
public class ZSeriesCatalogDatabaseDeploy extends ZSeriesDatabaseImpl implements
		ICatalogObject {

	/**
	 * The connection info of this database. The static loadSchemas reads it from the database it
	 * is given.
	 */
	protected ConnectionInfo conInfo;
	
	public ZSeriesCatalogDatabaseDeploy(Connection connection,
			ConnectionInfo conInfo) {
		super();
		// A null connection is rejected here, before any schema query can use it.
		if (connection == null) {
			System.err.println("null connection"); //$NON-NLS-1$
			throw new RuntimeException();
		}
		this.connection = connection;
		this.conInfo = conInfo;
	}

	private static ZSeriesStorageProvider storageCatalogProvider = null;
	private static final long serialVersionUID = 1L;

	private Connection connection;

	/**
	 * @see org.eclipse.wst.rdb.internal.core.rte.ICatalogObject#refresh()
	 */
	public synchronized void refresh() {
		// Clearing the flag makes the next getSchemas reload from the catalog. Storage groups and
		// vcats are cleared only if they were loaded.
		schemasLoaded = false;
		if (storageGroupLoaded) {
			storageGroupLoaded = false;
			storageGroups.clear();
		}
		if (vcatLoaded) {
			vcatLoaded = false;
			vcats.clear();
		}
		RefreshManager.getInstance().referesh(this);
	}

	/**
	 * @see org.eclipse.wst.rdb.internal.core.rte.ICatalogObject#isSystemObject()
	 */
	public boolean isSystemObject() {
		return false;
	}

	/**
	 * @return Returns the connection.
	 */
	public Connection getConnection() {
		return connection;
	}

	/**
	 * @see org.eclipse.wst.rdb.internal.core.rte.ICatalogObject#getCatalogDatabase()
	 */
	public Database getCatalogDatabase() {
		return this;
	}

	/**
	 * @see org.eclipse.wst.rdb.internal.models.sql.schema.Database#getSchemas()
	 */
	@Override
	public EList getSchemas() {
		if (!schemasLoaded) {
			loadSchemas();
		}
		return schemas;
	}

	/**
	 * Only schemas are provided. Tablespaces, storage groups and vcats are not.
	 */
	public EList getTablespaces() {
		return null;
	}

	public EList getStorageGroups() {
		return null;
	}

	public EList getVcats() {
		return null;
	}
	

	// feature ids: 9 = schemas, 12 = storage groups, 13 = vcats
	@Override
	public boolean eIsSet(EStructuralFeature eFeature) {
		// Triggers the lazy load before super checks the feature, so schemas are loaded when the
		// feature is queried.
		int id = eDerivedStructuralFeatureID(eFeature);
		if (id == 9)
			getSchemas();
		else if (id == 12)
			getStorageGroups();
		else if (id == 13)
			getVcats();
		return super.eIsSet(eFeature);
	}

	/**
	 * Rebuilds schemaList from the catalog. A schema already in the list, matched by name and
	 * metaclass, is refreshed and reused. New names get a new ZSeriesCatalogSchemaDeploy. Names
	 * the query no longer returns are dropped. The database must be a ZSeriesCatalogDatabaseDeploy,
	 * whose conInfo gives the filters and the new schemas' connection info.
	 */
	public static void loadSchemas(Connection connection, EList schemaList, Database database) throws SQLException{
		ConnectionInfo conInfo = ((ZSeriesCatalogDatabaseDeploy) database).conInfo;
		// record the list of schemas.
		Object[] oldList = schemaList.toArray();
		// clear before repopulating
		schemaList.clear();
		
		//Get connection filter and construct the query on the basis of the filter.
		ConnectionFilter filter = conInfo.getFilter(database.getName()+ "::" + "DatatoolsSchemaFilterPredicate");

		if(filter == null)
		{
			// Falls back to the generic filter when no filter is keyed to this database's name.
			filter = conInfo.getFilter("DatatoolsSchemaFilterPredicate");
		}
		
		// Connection Filter support. Add the predicate string to the SQL string.
		String query = "SELECT DISTINCT CREATOR FROM SYSIBM.SYSTABLES";			
		// The same predicate goes on both halves of the UNION. For example, a predicate LIKE 'A%'
		// gives "...SYSTABLES WHERE CREATOR LIKE 'A%' UNION ...SYSINDEXES WHERE CREATOR LIKE
		// 'A%'". UNION also removes names found in both tables.
		if (filter != null)
		{
			query = query + " WHERE CREATOR "
					+ filter.getPredicate();
		}
		
		query = query + " UNION SELECT DISTINCT CREATOR FROM SYSIBM.SYSINDEXES"; 
		if (filter != null)
		{
			query = query + " WHERE CREATOR "
					+ filter.getPredicate();
		}
		try (Statement s = connection.createStatement()) {
			// A failure goes up to the caller, which reports it and loads again later; the
			// statement closes r.
			ResultSet r = s.executeQuery(query);

			while (r.next()) {
				// Trimmed before being matched against names in the old list.
				String schemaName = r.getString("CREATOR").trim(); //$NON-NLS-1$
				EClass metaclass = SQLSchemaPackage.eINSTANCE.getSchema();
				Object element = findElement(oldList, schemaName,metaclass);
				// check if schema exists in old list
				Schema schema;
				if (element !=null) {
					// refresh the schema in old list
					schema = (Schema) element;
					((ICatalogObject) schema).refresh();
					
				} 
				else {
					schema = new ZSeriesCatalogSchemaDeploy(conInfo);
					schema.setName(schemaName);
				}
				// add refreshed or newly created schema to new list.
				schemaList.add(schema);
			} 
			r.close();
		}

	}

	/**
	 * Synchronized, and rechecks the flag, so concurrent callers load only once. The flag is set
	 * only when loading succeeds; a failure is printed and the next getSchemas tries again.
	 */
	private synchronized void loadSchemas() {
		if (schemasLoaded)
			return;
		if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) { //$NON-NLS-1$
			DeployPlugin.getTraceManager().entering(getClass().getName(),
					"loadSchemas"); //$NON-NLS-1$
		}
		
		// Uses super to reach the backing list. Calling the overridden getSchemas here would
		// recurse back into this method.
		EList schemaList = super.getSchemas();
		
		boolean deliver = eDeliver();
		// Notifications are switched off while the list is cleared and refilled, then restored to
		// their previous state.
		eSetDeliver(false);
		try {
			
			loadSchemas(connection, schemaList,this);
			schemasLoaded = true;
					
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		eSetDeliver(deliver);
		if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) { //$NON-NLS-1$
			DeployPlugin.getTraceManager().exiting(getClass().getName(),
					"loadSchemas"); //$NON-NLS-1$
		}
	}

	
	/**
	 * Loads a provider only when exactly one extension exists, taken from the first configuration
	 * element's "class" attribute. Otherwise, or on failure, the previously cached static value is
	 * returned, which starts as null.
	 */
	public static ZSeriesStorageProvider getCatalogStorageProvider() {
		IExtensionRegistry pluginRegistry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = pluginRegistry.getExtensionPoint(
				"com.ibm.datatools.db2.zseries", "zSeriesStorageProvider");
		IExtension[] extensions = extensionPoint.getExtensions();
		if (extensions.length == 1) {
			IConfigurationElement[] configElements = extensions[0]
					.getConfigurationElements();
			try {
				storageCatalogProvider = (ZSeriesStorageProvider) configElements[0]
						.createExecutableExtension("class");
			} catch (Exception e) {
			}
		}
		return storageCatalogProvider;
	}
	
	/**
	 * Returns the first element whose name and metaclass both match, or null. Every element must
	 * be an SQLObject.
	 */
	private static Object findElement(Object[] list, String name, EClass metaclass) {
		Object object = null;
		for (int i=0; i<list.length; i++) {
			SQLObject sqlObject = (SQLObject) list[i];
			if (sqlObject.getName().equals(name) && sqlObject.eClass() == metaclass) {
				object = list[i]; 
				break;
			}
		}
		return object;
	}
	
	private boolean schemasLoaded = false;
	private boolean storageGroupLoaded = false;
	private boolean vcatLoaded = false;

}
