package com.ibm.datatools.db2.routines.deploy.filesystem;

import com.ibm.datatools.db2.iseries.catalog.ISeriesCatalogSchema;
import com.ibm.datatools.db2.routines.deploy.DeployPlugin;
import com.ibm.db.models.db2.impl.DB2DatabaseImpl;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.logging.Level;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionFilter;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;
import org.eclipse.wst.rdb.internal.core.rte.ICatalogObject;
import org.eclipse.wst.rdb.internal.core.rte.RefreshManager;
import org.eclipse.wst.rdb.internal.models.sql.schema.Database;
import org.eclipse.wst.rdb.internal.models.sql.schema.Schema;

/**
 * Specialized object for iSeries Catalog representation
 */
public class ISeriesCatalogDatabaseDeploy extends DB2DatabaseImpl implements
		ICatalogObject {

	protected ConnectionInfo conInfo;
	
	/**
	 * Connection to the catalogs.
	 */
	private Connection connection;
	
	public ISeriesCatalogDatabaseDeploy(Connection connection, ConnectionInfo conInfo) {
		super();
		// A null connection is rejected here, so the catalog query can use the field without a
		// null check.
		if (connection != null) {
			this.connection = connection;
		} else {
			System.err.println("null connection");
			throw new RuntimeException();
		}
		this.conInfo = conInfo;
	}

	/**
	 * refresh the schemas
	 */
	public synchronized void refresh() {
		// Clearing the list and the flag makes the next getSchemas call reload from the catalog.
		if (schemasLoaded) {
			schemasLoaded = false;
			schemas.clear();
		}
		RefreshManager.getInstance().referesh(this);
	}
	
	/**
	 * isSystemObject
	 */
	public boolean isSystemObject() {
		return false;
	}
	
	/**
	 * get Connection
	 */
	public Connection getConnection() {
		return connection;
	}
	
	/**
	 * get CatalogDatabase
	 */
	public Database getCatalogDatabase() {
		return this;
	}
	
	
	/**
	 * getSchemas:get all schemas in database
	 * @return EList containing all schemas
	 */
	public EList getSchemas() {
		
		if (!schemasLoaded)
			loadSchemas();		
		return schemas;	
	}
	
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.emf.ecore.impl.EObjectImpl#eIsSet(org.eclipse.emf.ecore.EStructuralFeature)
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		int id = eDerivedStructuralFeatureID(eFeature);
		// feature id of the database's schemas list
		if (id == 9) {
			// Loads the schemas lazily before the base check, so the answer reflects the catalog
			// contents.
			getSchemas();
		}
		return super.eIsSet(eFeature);
	}
	
	/**
	 *  loadSchemas
	 */
	private synchronized void loadSchemas() {		
		if (schemasLoaded)
			return;
		if (DeployPlugin.getTraceManager().isTraceable("actions",Level.FINER)) {//$NON-NLS-1$
			DeployPlugin.getTraceManager().entering(this.getClass().getName(),
					"loadSchemas");//$NON-NLS-1$
		}
		// to avoid from refreshing schemas
		EList schemaList = super.getSchemas();
		// Change notifications are switched off while the list fills, so the adds do not fire
		// events; the previous setting is restored afterwards.
		boolean deliver = eDeliver();
		eSetDeliver(false);
		int sizeBefore = schemaList.size();
		
		try {
			// A filter keyed by this database's name plus "::DatatoolsSchemaFilterPredicate" takes
			// precedence over the general key.
			ConnectionFilter filter = conInfo.getFilter(new StringBuffer().append(
					getName()).append("::").append(
					"DatatoolsSchemaFilterPredicate").toString()); //$NON-NLS-1$
			if(filter==null)
				filter = conInfo.getFilter("DatatoolsSchemaFilterPredicate"); //$NON-NLS-1$

			String query = "SELECT DISTINCT TABLE_SCHEMA FROM QSYS2.SYSTABLES"; //$NON-NLS-1$
			if(filter!=null) {
				// The predicate text follows the column name, so a predicate "LIKE 'A%'" gives
				// "... WHERE TABLE_SCHEMA LIKE 'A%'".
				query = query + " WHERE TABLE_SCHEMA " + filter.getPredicate(); //$NON-NLS-1$
			}
			
			try (Statement s = connection.createStatement(); ResultSet r = s.executeQuery(query)) {
				while (r.next()) {
					// Trimmed so that padding from the catalog column does not end up in the schema
					// name.
					String schemaName = r.getString(1).trim();
					Schema schema = new ISeriesCatalogSchema();
					schema.setName(schemaName);
					schemaList.add(schema);
				}
				// Set only after every row is read; if the query fails, the flag stays false and the
				// next getSchemas tries again.
				schemasLoaded = true;
			}
			
		} catch (Exception e) {
			// Rows read before the failure are dropped, so the next getSchemas does not add them twice.
			while (schemaList.size() > sizeBefore)
				schemaList.remove(sizeBefore);
			System.out.println(e.toString());
		}
		// to restore
		eSetDeliver(deliver);
		//If trace is on then exiting
		if (DeployPlugin.getTraceManager().isTraceable("actions",Level.FINER)) {//$NON-NLS-1$
			DeployPlugin.getTraceManager().exiting(this.getClass().getName(),
					"loadSchemas");//$NON-NLS-1$
		}
    }
		
	/**
	 * schemasLoaded
	 */
	private boolean schemasLoaded = false;
}
