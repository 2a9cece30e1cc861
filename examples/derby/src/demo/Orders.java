/*
 * Inserts one order through the calling statement's connection, creating APP.ORDERS on first use,
 * and returns the customer's running total in total[0].
 */
package demo;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Orders {
	/** Records an order for the customer and returns the customer's total so far. */
	public static void record(String customer, BigDecimal amount, BigDecimal[] total) throws SQLException {
		// jdbc:default:connection is the connection of the SQL statement that called the
		// procedure, so the insert runs in the caller's transaction.
		Connection con = DriverManager.getConnection("jdbc:default:connection");
		ResultSet tables = con.getMetaData().getTables(null, "APP", "ORDERS", null);
		// The table is created only when the metadata finds no APP.ORDERS.
		if (!tables.next())
			con.createStatement().execute("CREATE TABLE APP.ORDERS (CUSTOMER VARCHAR(20), AMOUNT DECIMAL(9,2))");
		PreparedStatement insert = con.prepareStatement("INSERT INTO APP.ORDERS VALUES (?, ?)");
		insert.setString(1, customer);
		insert.setBigDecimal(2, amount);
		insert.executeUpdate();
		PreparedStatement sum = con.prepareStatement("SELECT SUM(AMOUNT) FROM APP.ORDERS WHERE CUSTOMER = ?");
		sum.setString(1, customer);
		ResultSet rs = sum.executeQuery();
		// SUM always yields one row; its value is null when nothing matches, as for a null
		// customer, since CUSTOMER = NULL matches no row.
		rs.next();
		total[0] = rs.getBigDecimal(1);
	}
}
