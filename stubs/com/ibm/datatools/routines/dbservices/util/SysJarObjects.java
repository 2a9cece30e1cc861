/* Stand-in for the routine services SysJarObjects: reads installed jars from a DB2 server's jar catalog
   (SYSIBM.SYSJAROBJECTS.JAR_DATA). */
package com.ibm.datatools.routines.dbservices.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SysJarObjects {
	private final Connection connection;

	public SysJarObjects(Connection connection) {
		this.connection = connection;
	}

	/** the bytes of jar jarSchema.jarName (catalog names), or null when the catalog has no such jar */
	public byte[] getJar(String jarName, String jarSchema) throws SQLException {
		try (PreparedStatement ps = connection.prepareStatement("SELECT JAR_DATA FROM SYSIBM.SYSJAROBJECTS WHERE JARSCHEMA = ? AND JAR_ID = ?")) {
			ps.setString(1, jarSchema);
			ps.setString(2, jarName);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getBytes(1) : null;
			}
		}
	}
}
