/* Stand-in for the host data tools plug-in (com.ibm.datatools.core): gives the host's connection manager. The
   named connections are the "*.conInfo" files of the folder named by the system property
   "datatools.connections" (see ConnectionManagerImpl); no property, or no such folder, means no named
   connections. The folder is read on the first getConnectionManager call, and again when the property names
   another folder (a new manager then). */
package com.ibm.datatools.core;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Objects;

import org.eclipse.wst.rdb.internal.core.connection.ConnectionManager;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionManagerImpl;

public class DataToolsPlugin {
	public static final String CONNECTIONS_FOLDER_PROPERTY = "datatools.connections";

	private static final DataToolsPlugin plugin = new DataToolsPlugin();
	private ConnectionManager connectionManager;
	private String folderRead;

	public static DataToolsPlugin getDefault() {
		return plugin;
	}

	public synchronized ConnectionManager getConnectionManager() {
		String folder = System.getProperty(CONNECTIONS_FOLDER_PROPERTY);
		if (connectionManager == null || !Objects.equals(folder, folderRead)) {
			folderRead = folder;
			try {
				connectionManager = new ConnectionManagerImpl(folder == null ? null : new File(folder));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return connectionManager;
	}
}
