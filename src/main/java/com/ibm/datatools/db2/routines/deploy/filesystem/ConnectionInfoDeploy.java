/*
 * Implements ConnectionInfo as an in-memory holder of connection settings: URL, driver class,
 * loading path, database definition, and user and password kept inside the properties object.
 * connect hands the work to the ConnectionManager, so setConMgr must be called before it. A single
 * shared Connection and a single shared Database can be attached and detached, and each change is
 * reported to the registered ConnectionSharingListeners. The cache, filter, dependent-project,
 * discovery and timeout members store nothing and return null, empty iterators or false.
 */
package com.ibm.datatools.db2.routines.deploy.filesystem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionFilter;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionFilterListener;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionManager;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionManagerImpl;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionSharingListener;
import org.eclipse.wst.rdb.internal.core.definition.DatabaseDefinition;
import org.eclipse.wst.rdb.internal.models.sql.schema.Database;

public class ConnectionInfoDeploy implements ConnectionInfo {

	/**
	 * Keys under which setUserName and setPassword store credentials in properties, so the
	 * credentials travel with the object that getProperties returns.
	 */
	private static final String PASSWORD = "password"; //$NON-NLS-1$
	private static final String USER = "user"; //$NON-NLS-1$

	/**
	 * DatabaseDefinition
	 */
	private DatabaseDefinition definition;

	/**
	 * loadingPath
	 */
	private String loadingPath = ""; //$NON-NLS-1$

	/**
	 * driverClassName
	 */
	private String driverClassName = ""; //$NON-NLS-1$

	/**
	 * url
	 */
	private String url = ""; //$NON-NLS-1$

	/**
	 * connectionName
	 */
	private String name;

	/**
	 * properties
	 */
	private java.util.Properties properties = new java.util.Properties();

	/**
	 * databaseName
	 */
	private String databaseName = null;

	/**
	 * identifierQuoteString
	 */
	private String identifierQuoteString = null;
	
	/**
	 * databaseProductVersion
	 */
	private String databaseProductVersion = null;
	
	/**
	 * sharedConnection
	 */
	private java.sql.Connection sharedConnection = null;
	
	/**
	 * sharedDatabase
	 */
	private Database sharedDatabase = null;
	
	/**
	 * listeners
	 */
	private java.util.Collection listeners = new LinkedList();
	
	/**
	 * filters
	 */
	private java.util.Hashtable filters = null;
	
	/**
	 * filterListeners
	 */
	private java.util.Collection filterListeners = new LinkedList();
	
	//Connection Manager object
	protected ConnectionManager conMgr;

	/**
	 * Kept apart from properties and read back through getCustomProperty; being a Hashtable, it
	 * throws NullPointerException on a null key or value.
	 */
	private java.util.Properties customProperties = new java.util.Properties();
	
	public ConnectionInfoDeploy(DatabaseDefinition definition, String name) {
		this.definition = definition;
		this.name = name;
	}

	/**
	 * Leaves definition null, so supportsXMLFunction fails with NullPointerException until
	 * setDatabaseDefinition supplies one.
	 */
	public ConnectionInfoDeploy (String name) {
		this.name = name;
	}
	
	/**
	 * name
	 */
	public String getName() {
		return name;
	}

	/**
	 * name
	 */
	public void setName(String name) {
		// Renaming is only allowed once a name exists, so an object built with a null name can
		// never be renamed; a new name of "  " trims to empty and is rejected.
		if (this.name == null) {
			throw new IllegalStateException();
		}
		if (name == null) {
			throw new NullPointerException();
		}
		if (name.trim().equals("")) { //$NON-NLS-1$
			throw new IllegalArgumentException();
		}

		this.name = name;
	}

	/**
	 * databaseDefinition
	 */
	public DatabaseDefinition getDatabaseDefinition() {
		return definition;
	}

	/**
	 * loadingPath
	 */
	public String getLoadingPath() {
		return loadingPath;
	}

	/**
	 * loadingPath
	 */
	public void setLoadingPath(String path) {
		loadingPath = path;
	}

	/**
	 * driverClassName
	 */
	public String getDriverClassName() {
		return driverClassName;
	}

	/**
	 * driverClassName
	 */
	public void setDriverClassName(String className) {
		driverClassName = className;
	}

	/**
	 * url
	 */
	public String getURL() {
		return url;
	}

	/**
	 * url
	 */
	public void setURL(String url) {
		this.url = url;
	}

	/**
	 * properties
	 */
	public java.util.Properties getProperties() {
		// Returns the live object, so a caller's changes, including to user and password, act
		// directly on this connection info.
		return properties;
	}
	
	public java.util.Properties getCustomProperties() {
		return this.customProperties;
	}
	
	/**
	 * connect
	 */
	public java.sql.Connection connect() throws java.io.FileNotFoundException, 
			ClassNotFoundException, java.lang.IllegalAccessException, 
			java.lang.InstantiationException, java.sql.SQLException, java.lang.Exception {
		// conMgr must already be set to a ConnectionManagerImpl; a null manager ends in
		// NullPointerException and any other manager type in ClassCastException.
		return ((ConnectionManagerImpl)conMgr).connect(this);
	}

	/**
	 * saveConnectionInfo
	 */
	public void saveConnectionInfo() throws java.io.IOException, 
							java.io.FileNotFoundException {
	}

	/**
	 * userName
	 */
	public String getUserName() {
		// Yields null when no user was ever set, since the lookup in properties finds nothing.
		return (String)properties.get(USER);
	}

	/**
	 * userName
	 */
	public void setUserName(String id) {
		properties.put(USER, id);
	}

	/**
	 * password
	 */
	public String getPassword() {
		return (String)properties.get(PASSWORD);
	}

	/**
	 * password
	 */
	public void setPassword(String password) {
		properties.put(PASSWORD, password);
	}

	/**
	 * databaseName
	 */
	public String getDatabaseName() {
		return databaseName;
	}

	/**
	 * databaseName
	 */
	public void setDatabaseName(String databasename) {
		databaseName = databasename;
	}

	/**
	 * identifierQuoteString
	 */
	public String getIdentifierQuoteString() {
		return identifierQuoteString;
	}

	/**
	 * identifierQuoteString
	 */
	public void setIdentifierQuoteString(String quote) {
		identifierQuoteString = quote;
	}

	/**
	 * databaseProductVersion
	 */
	public String getDatabaseProductVersion() {
		return databaseProductVersion;
	}

	/**
	 * databaseProductVersion
	 */
	public void setDatabaseProductVersion(String prodVersion) {
		this.databaseProductVersion = prodVersion;
	}
	
	/**
	 * sharedConnection
	 */
	public void setSharedConnection(java.sql.Connection connection) {
		// A null argument means detach: it goes to removeSharedConnection, which throws
		// IllegalStateException if nothing is shared.
		if (connection != null) {
			// A closed connection and an isClosed call that itself throws both end as
			// IllegalStateException, because the catch also traps the throw inside the try.
			try {
				if (connection.isClosed()) {
					throw new IllegalStateException();
				}
			} catch (Throwable e) {
				throw new IllegalStateException();
			}
			
			// Only one connection can be shared at a time; setting a second one without removing
			// the first throws.
			if (this.sharedConnection == null) {
				this.sharedConnection = connection;
				
				// Listeners are notified from a copy because a failing listener is removed from
				// listeners mid-loop, which would break direct iteration over the live list.
				Collection c = new LinkedList();
				c.addAll(listeners);
				Iterator it = c.iterator();
				while (it.hasNext()) {
					ConnectionSharingListener l = (ConnectionSharingListener)
							it.next();
					try {
						l.sharedConnectionAdded(this, connection);
					} catch (Throwable e) {
						// A listener that throws is dropped, and the rest are still notified.
						removeConnectionSharingListener(l);
					}
				}
			} else {
				throw new IllegalStateException();
			}
		} else {
			removeSharedConnection();
		}
	}

	/**
	 * sharedConnection
	 */
	public java.sql.Connection getSharedConnection() {
		return sharedConnection;
	}

	/**
	 * removeSharedConnection
	 */
	public void removeSharedConnection() {
		if (sharedConnection != null) {
			java.sql.Connection connection = sharedConnection;
			// The field is cleared before notifying, so listeners that call getSharedConnection
			// already see null.
			sharedConnection = null;
			
			Collection c = new LinkedList();
			c.addAll(listeners);
			Iterator it = c.iterator();
			while (it.hasNext()) {
				ConnectionSharingListener l = (ConnectionSharingListener) it.next();
				try {
					l.sharedConnectionRemove(this, connection);
				} catch (Throwable e) {
					removeConnectionSharingListener(l);
				}
			}
		} else {
			// Removing when nothing is shared is treated as a state error rather than ignored.
			throw new IllegalStateException();
		}
	}

	/**
	 * sharedDatabase
	 */
	public void setSharedDatabase(Database database) {
		// Follows the same attach and detach rules as setSharedConnection, but there is no closed
		// check because a Database has no such state.
		if (database != null) {
			if (this.sharedDatabase == null) {
				this.sharedDatabase = database;
				
				Collection c = new LinkedList();
				c.addAll(listeners);
				Iterator it = c.iterator();
				while (it.hasNext()) {
					ConnectionSharingListener l = (ConnectionSharingListener)
							it.next();
					try {
						l.sharedDatabaseAdded(this, database);
					} catch (Throwable e) {
						removeConnectionSharingListener(l);
					}
				}
			} else {
				throw new IllegalStateException();
			}
		} else {
			removeSharedDatabase();
		}
	}

	/**
	 * sharedDatabase
	 */
	public Database getSharedDatabase() {
		return sharedDatabase;
	}

	/**
	 * removeSharedDatabase
	 */
	public void removeSharedDatabase() {
		if (sharedDatabase != null) {
			Database database = sharedDatabase;
			// Cleared before notification for the same reason as the shared connection.
			sharedDatabase = null;
			
			Collection c = new LinkedList();
			c.addAll(listeners);
			Iterator it = c.iterator();
			while (it.hasNext()) {
				ConnectionSharingListener l = (ConnectionSharingListener) it.next();
				try {
					l.sharedDatabaseRemove(this, database);
				} catch (Throwable e) {
					removeConnectionSharingListener(l);
				}
			}
		} else {
			throw new IllegalStateException();
		}
	}

	/**
	 * addConnectionSharingListener
	 */
	public boolean addConnectionSharingListener(
								ConnectionSharingListener listener) {
		// Duplicates are detected by identity (==), not equals, so two equal but distinct
		// listeners are both kept; returns false when this exact instance is already registered.
		if (listener != null) {
			Iterator it = listeners.iterator();
			while (it.hasNext()) {
				if (listener == it.next()) {
					return false;
				}
			}
			
			listeners.add(listener);
			return true;
		} else {
			throw new NullPointerException();
		}
	}

	/**
	 * removeConnectionSharingListener
	 */
	public boolean removeConnectionSharingListener(
								ConnectionSharingListener listener) {
		if (listener != null) {
			// Removes only the first identical entry and returns false when the listener was never
			// registered.
			for (Iterator it = listeners.iterator(); it.hasNext();) {
				if (listener == it.next()) {
					it.remove();
					return true;
				}
			}
			
			return false;
		} else {
			throw new NullPointerException();
		}
	}

	/**
	 * cacheDatabase
	 */
	public void cacheDatabase(Database schemaToCache)  throws java.io.IOException {
	}
	
	/**
	 * getCachedDatabase
	 */
	public Database getCachedDatabase() {
		// Nothing is cached, since cacheDatabase keeps nothing, so callers always get null here
		// and timestamp 0 below.
		return null;
	}

	/**
	 * getCachedDatabaseTimestamp
	 */
	public long getCachedDatabaseTimestamp() {
		return 0;
	}
	
	/**
	 * setDatabaseDefinition
	 */
	public void setDatabaseDefinition(DatabaseDefinition def) {
		this.definition = def;
	}
		
	/**
	 * Add a filter
	 */
	public void addFilter(String key, ConnectionFilter filter) {
	}

	/**
	 * Remove a filter
	 */
	public void removeFilter(String key) {
	}

	/**
	 * Get a filter
	 */
	public ConnectionFilter getFilter(String key) {
		return null;
	}

	/**
	 * Get a list of filters
	 */
	public java.util.Iterator getFilters() {
		// A fresh empty iterator each call, because addFilter stores nothing.
		return new java.util.LinkedList().iterator();
	}

	/**
	 * getDependentProjects - retrieve the dependent projects
	 */
	public IProject[] getDependentProjects() {
		return null;
	}

	/**
	 * addDependentProject - add a dependent project
	 */
	public void addDependentProject(IProject proj) {
	}

	/**
	 * removeDependentProject - remove a dependent project
	 */
	public void removeDependentProject(IProject proj) {
	}

	/**
	 * onSQLException
	 */
	void onSQLException(java.sql.Connection connection,
								java.sql.SQLException exception) {
		// Package-private; spreads the SQL error to listeners, using the same
		// copy-then-drop-on-failure pattern as the sharing events.
		Collection c = new LinkedList();
		c.addAll(listeners);
		Iterator it = c.iterator();
		while (it.hasNext()) {
			ConnectionSharingListener l = (ConnectionSharingListener) it.next();
			try {
				l.onSQLException(this, connection, exception);
			} catch (Throwable e) {
				removeConnectionSharingListener(l);
			}
		}
	}

	/**
	 * loadFilterInfo - create the filter table if not present yet
	 */
	private void loadFilterInfo() {
		// Creates the filter table lazily on the first call; later calls keep the existing table.
		if (filters == null) {
			filters = new java.util.Hashtable();
		}
	}

	/**
	 * Add a ConnectionFilterListener
	 */
	public boolean addFilterListener(ConnectionFilterListener listener) {
		// Held separately from the sharing listeners; within this class, filterListeners is only
		// added to and removed from, never notified.
		if (listener != null) {
			Iterator it = filterListeners.iterator();
			while (it.hasNext()) {
				if (listener == it.next()) {
					return false;
				}
			}
			
			filterListeners.add(listener);
			return true;
		} else {
			throw new NullPointerException();
		}
	}

	/**
	 * Remove a ConnectionFilterListener
	 */
	public boolean removeFilterListener(ConnectionFilterListener listener) {
		if (listener != null) {
			for (Iterator it = filterListeners.iterator(); it.hasNext();) {
				if (listener == it.next()) {
					it.remove();
					return true;
				}
			}
			
			return false;
		} else {
			throw new NullPointerException();
		}
	}

	public ConnectionManager getConMgr() {
		return conMgr;
	}

	public void setConMgr(ConnectionManager conMgr) {
		this.conMgr = conMgr;
	}

	public void setCustomProperty(String name, String value){
		//custom property name and value uses standard java.util.Properties collection
		if(customProperties.containsKey(name)){
			customProperties.remove(name);
			customProperties.put(name, value);
		}else{
			customProperties.put(name, value);
		}
	}
	
	public String getCustomProperty(String key){
		//retrieve custom property - if not present return empty string otherwise return value
		if(customProperties.containsKey(key)){
			return (String)customProperties.get(key);
		}
		
		return "";
	}

	public void discoverDatabaseDefinitionWhenConnect(){
		
	}
	public boolean isDiscoverDatabaseDefinitionWhenConnectEnabled(){
		// Discovery is never enabled, matching the empty discoverDatabaseDefinitionWhenConnect
		// above.
		return false;
	}
	
	public boolean supportsXMLFunction() {
		// Answers from the database definition, so a definition must have been supplied by the
		// constructor or setDatabaseDefinition.
		return definition.supportsXML();
	}

	public Hashtable getFiltersWithTypes() {
		return null;
	}

	public boolean hasTimedOut() {
		// Always reports not timed out; setTimedOut below keeps no state.
		return false;
	}

	public void setTimedOut(boolean timeout) {
		
	}

}
