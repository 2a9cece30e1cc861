// After an examples/<kind>/deploy.xml run: calls the SQL procedure and lists the schema's routines, options and jars
// from the DB2 catalog of that kind (see README.md):
//   java -cp "target/classes:$(cat target/classpath.txt)" -Ddb2standin.dir=target/db2standin examples/db2/Check.java \
//     <url> <schema> "CALL <schema>.<procedure>(<inputs>, ?)"      (one OUT parameter, the last marker)
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;

/**
 * Prints the procedure's OUT value, then chooses catalog queries from the server's product
 * version: DSN for z/OS, V for iSeries, anything else for LUW. The jar query runs for every kind.
 */
public class Check {
	public static void main(String[] args) throws Exception {
		Class.forName("com.ibm.db2.jcc.DB2Driver");
		Class.forName("com.ibm.as400.access.AS400JDBCDriver");
		// args[0] is the URL, args[1] the schema and args[2] the CALL text; with fewer than three
		// arguments an ArrayIndexOutOfBoundsException is thrown.
		try (Connection con = DriverManager.getConnection(args[0], "check", "")) {
			CallableStatement call = con.prepareCall(args[2]);
			// Inputs are literals, so the OUT marker's index is the marker count: CALL
			// LUWDEMO.ADD_TAX(100.00, 8.25, ?) has one marker, which is registered as VARCHAR.
			call.registerOutParameter(call.getParameterMetaData().getParameterCount(), Types.VARCHAR);
			call.execute();
			System.out.println(args[2] + " -> " + call.getString(call.getParameterMetaData().getParameterCount()));
			String server = con.getMetaData().getDatabaseProductVersion();
			if (server.startsWith("DSN")) {
				print(con, "SELECT NAME, LANGUAGE, EXTERNAL_NAME, WLM_ENVIRONMENT, COLLID, EXTERNAL_SECURITY, STAYRESIDENT, ASUTIME, RUNOPTS FROM SYSIBM.SYSROUTINES WHERE SCHEMA = ? ORDER BY NAME", args[1]);
				print(con, "SELECT * FROM SYSIBM.SYSROUTINES_OPTS WHERE SCHEMA = ?", args[1]);
				print(con, "SELECT * FROM SYSIBM.SYSJAVAOPTS WHERE JARSCHEMA = ?", args[1]);
				print(con, "SELECT S.CREATESTMT FROM SYSIBM.SYSROUTINES_SRC S, SYSIBM.SYSROUTINES R WHERE S.SCHEMA = R.SCHEMA AND S.SPECIFICNAME = R.SPECIFICNAME AND R.LANGUAGE = 'JAVA' AND R.SCHEMA = ?", args[1]);
			} else if (server.startsWith("V")) {
				print(con, "SELECT ROUTINE_NAME, ROUTINE_BODY, EXTERNAL_LANGUAGE, EXTERNAL_NAME FROM QSYS2.SYSROUTINES WHERE ROUTINE_SCHEMA = ? ORDER BY ROUTINE_NAME", args[1]);
			} else {
				print(con, "SELECT ROUTINENAME, LANGUAGE, IMPLEMENTATION, JARSCHEMA, JAR_ID, CLASS, METHOD FROM SYSCAT.ROUTINES WHERE ROUTINESCHEMA = ? ORDER BY ROUTINENAME", args[1]);
			}
			print(con, "SELECT J.JAR_ID, OCTET_LENGTH(J.JAR_DATA) AS JAR_BYTES, C.CLASS FROM SYSIBM.SYSJAROBJECTS J, SYSIBM.SYSJARCONTENTS C WHERE J.JARSCHEMA = C.JARSCHEMA AND J.JAR_ID = C.JAR_ID AND J.JARSCHEMA = ?", args[1]);
		}
	}

	/**
	 * Binds the schema as the only parameter and prints each row as label=value pairs after two
	 * leading spaces; a null column prints as null.
	 */
	static void print(Connection con, String sql, String schema) throws Exception {
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setString(1, schema);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				StringBuilder row = new StringBuilder(" ");
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					row.append(' ').append(rs.getMetaData().getColumnLabel(i)).append('=').append(rs.getString(i));
				System.out.println(row);
			}
		}
	}
}
