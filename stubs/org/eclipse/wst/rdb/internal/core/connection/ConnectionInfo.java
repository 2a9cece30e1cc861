/* Stand-in for the data tools connection layer's ConnectionInfo (org.eclipse.wst.rdb.internal.core.connection):
   the description of one database connection (driver, URL, user, vendor definition) and the live connection and
   catalog database shared under it. Declares the members that the project and the other stand-ins call through
   this type; ConnectionInfoDeploy implements it. */
package org.eclipse.wst.rdb.internal.core.connection;

import java.sql.Connection;

import org.eclipse.wst.rdb.internal.core.definition.DatabaseDefinition;
import org.eclipse.wst.rdb.internal.models.sql.schema.Database;

public interface ConnectionInfo {
	String getName();
	String getURL();
	String getUserName();
	String getPassword();
	String getDriverClassName();
	String getDatabaseName();
	String getIdentifierQuoteString();
	String getDatabaseProductVersion();
	DatabaseDefinition getDatabaseDefinition();
	Connection getSharedConnection();
	/** null removes the shared connection */
	void setSharedConnection(Connection connection);
	Database getSharedDatabase();
	void setSharedDatabase(Database database);
	/** the filter stored under that key, or null */
	ConnectionFilter getFilter(String key);
}
