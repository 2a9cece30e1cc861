/* Stand-in for the routine services DatabaseService: catalog questions about routines on one connection. DB2 servers
   answer from their routine catalog (LUW SYSCAT.ROUTINES, z/OS SYSIBM.SYSROUTINES, iSeries QSYS2.SYSROUTINES), which
   also lists the routines that JDBC metadata leaves out (e.g. LANGUAGE JAVA ones); other servers (Derby) through JDBC
   metadata (DatabaseMetaData.getProcedures / getFunctions). */
package com.ibm.datatools.routines.dbservices.db.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.db.models.db2.DB2UserDefinedFunction;

public class DatabaseService {
	protected final Connection connection;

	public DatabaseService(Connection connection) {
		this.connection = connection;
	}

	/**
	 * True when the server has a procedure (a function for a UDF) with the routine's schema and name (exact
	 * catalog names; any schema when the routine has none); its specific name goes to specific[0].
	 */
	public boolean existingInServer(DB2Routine routine, String[] specific) throws SQLException {
		String schema = routine.getSchema() == null ? null : routine.getSchema().getName();
		String name = routine.getName();
		boolean udf = routine instanceof DB2UserDefinedFunction;
		DB2Version version = DB2Version.getSharedInstance(connection);
		String sql = version.isUNO() ? "SELECT SPECIFICNAME FROM SYSCAT.ROUTINES WHERE ROUTINENAME = ? AND ROUTINETYPE = ? AND ROUTINESCHEMA"
				: version.isDB390() ? "SELECT SPECIFICNAME FROM SYSIBM.SYSROUTINES WHERE NAME = ? AND ROUTINETYPE = ? AND SCHEMA"
				: version.isDB400() ? "SELECT SPECIFIC_NAME FROM QSYS2.SYSROUTINES WHERE ROUTINE_NAME = ? AND ROUTINE_TYPE = ? AND ROUTINE_SCHEMA" : null;
		if (sql != null) {
			try (PreparedStatement ps = connection.prepareStatement(sql + (schema == null ? " IS NOT NULL" : " = ?"))) {
				ps.setString(1, name);
				ps.setString(2, version.isDB400() ? (udf ? "FUNCTION" : "PROCEDURE") : udf ? "F" : "P");
				if (schema != null)
					ps.setString(3, schema);
				try (ResultSet rs = ps.executeQuery()) {
					boolean found = rs.next();
					if (found && specific != null && specific.length > 0)
						specific[0] = rs.getString(1);
					return found;
				}
			}
		}
		DatabaseMetaData md = connection.getMetaData();
		try (ResultSet rs = udf ? md.getFunctions(null, schema, name) : md.getProcedures(null, schema, name)) {
			while (rs.next()) {
				if (name.equals(rs.getString(3)) && (schema == null || schema.equals(rs.getString(2)))) {
					if (specific != null && specific.length > 0)
						specific[0] = rs.getString("SPECIFIC_NAME");
					return true;
				}
			}
		}
		return false;
	}

	/** SET CURRENT SCHEMA to that schema (catalog form) on this connection */
	public void setCurrentSchema(String schema) throws SQLException {
		try (PreparedStatement ps = connection.prepareStatement("SET CURRENT SCHEMA ?")) {
			ps.setString(1, schema);
			ps.execute();
		}
	}
}
