/* Stand-in for the DB2 server: the JDBC driver com.ibm.db2.jcc.DB2Driver. It serves
 * jdbc:db2://host:port/DBNAME[:props] and jdbc:db2:DBNAME from the embedded DB2 server stand-in
 * (com.ibm.db2.jcc.standin.StandIn) on this machine; host and port are not contacted. */
package com.ibm.db2.jcc;

import com.ibm.db2.jcc.standin.StandInDriver;

import java.sql.DriverManager;
import java.sql.SQLException;

public class DB2Driver extends StandInDriver {
	static {
		try {
			DriverManager.registerDriver(new DB2Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public DB2Driver() {
		super("jdbc:db2:", "SQL09074");
	}

	protected String database(String db) throws SQLException {
		if (db.startsWith("//")) {
			int slash = db.indexOf('/', 2);
			if (slash < 0)
				throw new SQLException("No database name in URL jdbc:db2:" + db, "08001", -4499);
			db = db.substring(slash + 1);
		}
		return db.split("[:;/?]", 2)[0];
	}
}
