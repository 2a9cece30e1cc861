/*
 * Presents a DB2 LUW catalog database over a live JDBC connection, filling its schema and
 * federated-server lists from SYSCAT queries the first time they are read. getSchemas, getServers,
 * isFederated and eIsSet call the private loaders. Each loader checks its loaded flag, turns off
 * EMF notification, appends rows to the superclass list and sets the flag. refresh clears loaded
 * lists and flags so the next read queries again. Connection filters add a name predicate to each
 * query; a database-qualified filter id is tried before the plain id.
 */
package com.ibm.datatools.db2.routines.deploy.filesystem;

import com.ibm.datatools.core.DataToolsPlugin;
import com.ibm.datatools.db2.luw.catalog.LUWCatalogDatabase;
import com.ibm.datatools.db2.luw.catalog.LUWCatalogFederatedServer;
import com.ibm.datatools.db2.luw.catalog.LUWCatalogSchema;
import com.ibm.datatools.db2.luw.catalog.StorageProvider;
import com.ibm.datatools.db2.routines.deploy.DeployPlugin;
import com.ibm.db.models.db2.luw.impl.LUWDatabaseImpl;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.logging.Level;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionFilter;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionFilterListener;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;
import org.eclipse.wst.rdb.internal.core.rte.ICatalogObject;
import org.eclipse.wst.rdb.internal.core.rte.RefreshManager;
import org.eclipse.wst.rdb.internal.models.sql.schema.Database;

public class LUWCatalogDatabaseDeploy extends LUWDatabaseImpl implements ICatalogObject {
	private ConnectionInfo conInfo = null;
	private Connection connection;

	
	/**
	 * Static, so it is shared by every instance and overwritten by each call to
	 * getCatalogStorageProvider.
	 */
	private static StorageProvider storageCatalogProvider = null;

	public static StorageProvider getCatalogStorageProvider()
	{
		IExtension[] extensions = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.datatools.db2.luw", "luwstorageProvider").getExtensions();
		// A provider is created only when exactly one extension is contributed. Otherwise, or if
		// creation throws, the value from an earlier call is returned, which is null at first.
		if (extensions.length == 1)
		{
			IConfigurationElement ice[] = extensions[0].getConfigurationElements();
			try
			{
				storageCatalogProvider = (StorageProvider) ice[0].createExecutableExtension("class");
			}
			catch (Exception ex)
			{
			}
		}
		return storageCatalogProvider;
	}
	
	/**
	 * conInfo is not checked here, but loadSchemas calls getFilter on it. If it is null, that call
	 * fails inside loadSchemas' catch and schemas stay unloaded.
	 */
	public LUWCatalogDatabaseDeploy(Connection con, ConnectionInfo conInfo) {
		
		if (con == null) {
			System.err.println("null connection");
			throw new RuntimeException();
		}
		connection = con;
		this.conInfo = conInfo;
	}

	/**
	 * Only lists whose flag is set are cleared. The reset flags make the next getter query the
	 * database again. The federated value is kept until loadRemoteServers runs again.
	 */
	public synchronized void refresh() {
		if (schemasLoaded) {
			schemasLoaded = false;
			schemas.clear();
		}
		if (partitionGroupLoaded) {
			partitionGroupLoaded = false;
			groups.clear();
		}
		if (bufferpoolLoaded) {
			bufferpoolLoaded = false;
			bufferpools.clear();
		}
		if (remoteServersLoaded){
			remoteServersLoaded = false;
			servers.clear();
		}
		RefreshManager.getInstance().referesh(this);
	}

	/**
	 * Groups and bufferpools are never loaded here; callers get null.
	 */
	public EList getGroups() {
		return null;
	}

	public EList getBufferpools() {
		return null;
	}

	public boolean isSystemObject()
	{
		return false;
	}
	
	public Connection getConnection() {
		return connection;
	}

	public Database getCatalogDatabase() {
		return this;
	}

	public EList getSchemas() {
		if (!schemasLoaded)
			loadSchemas();
		return schemas;
	}

	public EList getServers() {
		if (!remoteServersLoaded)
			loadRemoteServers();
		return servers;
	}


 	/**
 	 * federated is only assigned in loadRemoteServers, so the servers must be loaded before it
 	 * means anything.
 	 */
 	public boolean isFederated()
	{
		if (!remoteServersLoaded)
			loadRemoteServers();
		return federated;
	}


	/**
	 * A recognised feature ID calls its lazy getter before the superclass check, so a list that
	 * was never read is loaded before it is reported as set or unset.
	 */
	public boolean eIsSet(EStructuralFeature feature) {
		int featureID = eDerivedStructuralFeatureID(feature);
		if (featureID == 7) 
			getSchemas();
		
		else if (featureID == 13)
			getServers();
		else if (featureID == 10) 	// For remote servers
			getServers();
		else if (featureID == 11) 	// For Partition groups
			getGroups();
		else if (featureID == 17)
	    getBufferpools();

		return super.eIsSet(feature);
	}

	private synchronized void loadSchemas() {
		if (schemasLoaded)
			return;

		EList schemas = super.getSchemas();

		// Notification stays off while rows are added in bulk. It is restored after the catch, so
		// a failure also restores it.
		boolean oldDeliver = eDeliver();
		eSetDeliver(false);
		// The list length before loading marks where the catch cuts back rows added by a failed
		// query.
		int sizeBefore = schemas.size();
     	try
    	{
	    	// For a database named SAMPLE, the id "SAMPLE::DatatoolsSchemaFilterPredicate" is
	    	// tried first. The shared "DatatoolsSchemaFilterPredicate" is the fallback.
	    	ConnectionFilter filter = conInfo.getFilter(getName() + "::" + "DatatoolsSchemaFilterPredicate");
			if (filter == null)
			{
				filter = conInfo.getFilter("DatatoolsSchemaFilterPredicate");
			}

    	  String schemaQuery = "SELECT SCHEMANAME, REMARKS FROM SYSCAT.SCHEMATA";
		  	if (filter != null)
		  	{
				  // The predicate is appended right after the column name, so it must begin with
				  // an operator. For example, "LIKE 'A%'" gives "... WHERE SCHEMANAME LIKE 'A%'".
				  schemaQuery += " WHERE SCHEMANAME " + filter.getPredicate(); 
		  	}
		  	try (Statement statement = connection.createStatement();
		  			ResultSet rs = statement.executeQuery(schemaQuery)) {
		  		// Now populate the EList with the LUWCatalogSchema objects for every 
		  		// schema names returned
		  		while (rs.next()){
		  			// Schema names are trimmed of padding; descriptions are kept as returned.
		  			String schemaName = rs.getString(1).trim();
		  			String schemaDesc = rs.getString(2);
                
		 			LUWCatalogSchema schema = new LUWCatalogSchema();
		 			schema.setName(schemaName);
		 			schema.setDescription(schemaDesc);
		 			schemas.add(schema);
		 		}
		  		// The flag is set only after every row is read. If the query fails, it stays false
		  		// and the next getSchemas retries.
		  		schemasLoaded = true;
		  	}
    	} 
    	catch (Exception e) 
    	{
    	// Rows read before the failure are dropped, so the next getSchemas does not add them twice.
    	while (schemas.size() > sizeBefore)
    		schemas.remove(sizeBefore);
    	// Failures are only printed; the caller gets whatever the list held before this call.
    	System.out.println (e.toString());
    	}
		eSetDeliver(oldDeliver);
	}


	private synchronized void loadRemoteServers() 
    {
      if(remoteServersLoaded) 
      {
        return;
      }
      if(DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER))
      {
        DeployPlugin.getTraceManager().entering(getClass().getName(), "loadRemoteServers");
      } 
      
      EList servers = super.getServers();

      boolean oldDeliver = eDeliver();
      eSetDeliver(false);
      try 
      {
        // This fetches the ConnectionInfo from the connection manager, and the local variable
        // hides the field passed to the constructor.
        ConnectionInfo conInfo = DataToolsPlugin.getDefault().getConnectionManager().getConnectionInfo(this);
        ConnectionFilter filter = conInfo.getFilter(getName()+ "::" + "DatatoolsRemoteServerFilterPredicate");
          if (filter == null)
          {
            filter = conInfo.getFilter("DatatoolsRemoteServerFilterPredicate");
          }

           // The join keeps only servers whose wrapper has WRAPTYPE 'R'.
           String remoteServersQuery = "SELECT s.SERVERNAME, s.SERVERTYPE, s.SERVERVERSION, s.REMARKS "+
                 " FROM SYSCAT.SERVERS s, SYSCAT.WRAPPERS w WHERE s.WRAPNAME = w.WRAPNAME AND w.WRAPTYPE='R'"; 
          if (filter != null)
          {
              // The filter adds " AND SERVERNAME <predicate>" to the existing WHERE clause.
              remoteServersQuery += " AND " + "SERVERNAME " + filter.getPredicate();
          }
          try (Statement statement = connection.createStatement())
          {
            // This ResultSet is not in the try-with-resources header, so it is closed explicitly
            // at the end of the block.
            ResultSet rs = statement.executeQuery(remoteServersQuery);

            // Now populate the EList with the LUWCatalogFederatedServer objects for every 
            // server returned

            try
            {
              while (rs.next())
              {
                String name = rs.getString(1);
                String type = rs.getString(2);
                String version = rs.getString(3);
                String remarks = rs.getString(4);
                LUWCatalogFederatedServer server = new LUWCatalogFederatedServer();
                server.setName(name);
                server.setServerType(type);
                server.setServerVersion(version);
                server.setDescription(remarks);
                servers.add(server);  
              }
              // federated becomes true whenever the row loop ends without error, even if the query
              // returned no rows.
              federated = true;
            }
            catch (Exception ex)
            {
            }
            // The inner catch swallows row-reading errors, so the flag is set and a partial list
            // is kept without a retry. Only a failure to create or run the query leaves the flag
            // false.
            remoteServersLoaded = true;
          
            rs.close();
          }
      } 
      catch (Exception e)
      {
      }
      eSetDeliver(oldDeliver);
      if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER))
      {
        DeployPlugin.getTraceManager().exiting(getClass().getName(), "loadRemoteServers");
      }
    }
 		
	/**
	 * FilterListener refreshes the wrapped catalog database when a filter id it cares about is
	 * added or removed.
	 */
	private class FilterListener implements ConnectionFilterListener {
		private LUWCatalogDatabase db;		

		FilterListener(LUWCatalogDatabase db){
			this.db = db;
		}
		public void connectionFilterAdded(String id) {
			if (isInterested(id)) {
				db.refresh();
			}

		}

		public void connectionFilterRemoved(String id) {
			if (isInterested(id)) {
				db.refresh();
			}
		}
		
		private boolean isInterested(String id){
			// The substring test matches both plain ids and database-qualified ids such as
			// "SAMPLE::DatatoolsViewFilterPredicate".
			if(id.indexOf("DatatoolsSchemaFilterPredicate") >= 0 
					|| id.indexOf("DatatoolsAliasFilterPredicate") >= 0 
					|| id.indexOf("DatatoolsMQTFilterPredicate") >= 0 
					|| id.indexOf("DatatoolsNicknameFilterPredicate") >= 0 
					|| id.indexOf("DatatoolsRemoteServerFilterPredicate") >= 0 
					|| id.indexOf("DatatoolsSequenceFilterPredicate") >= 0 
					|| id.indexOf("DatatoolsSPFilterPredicate") >= 0 
					|| id.indexOf("DatatoolsTableFilterPredicate") >= 0 
					|| id.indexOf("DatatoolsUDFFilterPredicate") >= 0 
					|| id.indexOf("DatatoolsUDTFilterPredicate") >= 0 
					|| id.indexOf("DatatoolsViewFilterPredicate") >= 0)
				return true;
			else
				return false;
		}
	}
	
	/**
	 * Each flag is set by its loader, reset by refresh, and tells the getters whether the list is
	 * already filled.
	 */
	private boolean remoteServersLoaded = false;

	private boolean partitionGroupLoaded = false;

	private boolean bufferpoolLoaded = false;

	private boolean schemasLoaded = false;
}
