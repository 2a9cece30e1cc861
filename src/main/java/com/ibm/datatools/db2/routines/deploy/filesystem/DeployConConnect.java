/*
 * Opens a JDBC connection described by a ConnectionInfo: the driver class it names is loaded,
 * instantiated and registered with DriverManager, then its URL, user name and password are used to
 * connect, with entry and exit traced when FINER tracing of "actions" is enabled.
 */
package com.ibm.datatools.db2.routines.deploy.filesystem;

import com.ibm.datatools.db2.routines.deploy.DeployPlugin;
import com.ibm.datatools.routines.dbservices.util.Connectable;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;

import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;

public class DeployConConnect implements Connectable {
	
	 /**
     * Creates & returns a <code>Connection</code> to this connection
     * profile's database.
     * 
     * @return a database connection.
     * @throws SQLException
     *                this failed to connect to a database
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws ClassNotFoundException
     * @throws Exception
     */
    public Connection connect(ConnectionInfo conInfo)
    		throws
    		ClassNotFoundException,
    		InstantiationException,
    		IllegalAccessException,
    		SQLException,
    		Exception {
    	
    	if 
			(DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) { //$NON-NLS-1$
			DeployPlugin.getTraceManager().entering
				(this.getClass().getName(), "connect"); //$NON-NLS-1$
    	}
    	
        Connection connection 
        	= null;

        // A missing, non-instantiable or non-Driver class fails here with an exception before any
        // connection attempt, and a new driver instance is registered on every call.
        DriverManager.registerDriver(
         	(Driver) Class.forName(
                conInfo.getDriverClassName())
                .newInstance());
        
        // A failed connection throws SQLException, so the exit trace below is skipped.
        connection 
        	= DriverManager.getConnection(
               conInfo.getURL(), 
               conInfo.getUserName(), 
               conInfo.getPassword());
        
        if 
			(DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) { //$NON-NLS-1$
			DeployPlugin.getTraceManager().exiting
				(this.getClass().getName(), "connect"); //$NON-NLS-1$
    	} 
            
        // Nothing here closes the connection; closing it is left to the caller.
        return connection;
    }	

}
