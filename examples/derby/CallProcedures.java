// Calls the procedures that deploy.xml left in the Derby database: java -cp ... examples/derby/CallProcedures.java
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Types;

/**
 * Calls ADD_NUMBERS and RECORD_ORDER once each and prints their OUT values.
 */
public class CallProcedures {
	public static void main(String[] args) throws Exception {
		// The database path is relative, so it resolves against the working directory and the
		// program must run from the folder that holds target.
		try (Connection con = DriverManager.getConnection("jdbc:derby:target/derby/DEPLOYDB", "app", "app")) {
			CallableStatement add = con.prepareCall("CALL APP.ADD_NUMBERS(?, ?, ?)");
			add.setInt(1, 2);
			add.setInt(2, 40);
			// The third marker is OUT only and is read back with getInt after execute.
			add.registerOutParameter(3, Types.INTEGER);
			add.execute();
			System.out.println("ADD_NUMBERS(2, 40) = " + add.getInt(3));
			CallableStatement order = con.prepareCall("CALL APP.RECORD_ORDER(?, ?, ?)");
			order.setString(1, "ACME");
			order.setBigDecimal(2, new BigDecimal("19.99"));
			// The total comes back as DECIMAL and is read with getBigDecimal to keep its scale.
			order.registerOutParameter(3, Types.DECIMAL);
			order.execute();
			System.out.println("RECORD_ORDER('ACME', 19.99) = " + order.getBigDecimal(3));
		}
	}
}
