/* Stand-in for the routine services Connectable: opens a new JDBC connection for a connection info (registered
   with ConService.setConnecter). */
package com.ibm.datatools.routines.dbservices.util;

import java.sql.Connection;

import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;

public interface Connectable {
	Connection connect(ConnectionInfo info) throws Exception;
}
