package com.ibm.datatools.db2.routines.deploy;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Types;

import org.eclipse.osgi.util.NLS;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.datatools.routines.dbservices.DbServicesMessages;

/** Deploys from a source server's binaries (useBinaries) with examples/binaries/deploy.xml, a fresh stand-in folder per test. */
class BinariesDeployTest {
	static final String BIN = "examples/binaries/deploy.xml";
	/**
	 * Shared NET_PRICE signature up to SET NET =; tests append the expression and END, such as 0;
	 * END or PRICE * 2; END.
	 */
	static final String NET_PRICE = "(IN PRICE DECIMAL(9,2), IN PCT INTEGER, OUT NET DECIMAL(9,2)) LANGUAGE SQL BEGIN ATOMIC SET NET = ";

	@TempDir
	Path dir;

	@BeforeEach
	void standIn() throws Exception {
		// Set before the driver loads, so this test's folder is the one used.
		System.setProperty("db2standin.dir", dir.toString());
		Class.forName("com.ibm.db2.jcc.DB2Driver");
	}

	@AfterEach
	void clear() {
		// server.ZSRC and server.ZTGT are set only by the z/OS test; clearing them after every
		// test keeps the others on the default server kind.
		for (String key : new String[] { "dir", "server.ZSRC", "server.ZTGT" })
			System.clearProperty("db2standin." + key);
	}

	private static Connection connect(String db) throws Exception {
		return DriverManager.getConnection("jdbc:db2:" + db, "test", "");
	}

	private static BigDecimal netPrice(Connection con) throws Exception {
		// 80.00 less 15 percent is the 68.00 the tests expect.
		CallableStatement cs = con.prepareCall("CALL TGTDEMO.NET_PRICE(80.00, 15, ?)");
		cs.registerOutParameter(1, Types.DECIMAL);
		cs.execute();
		return cs.getBigDecimal(1);
	}

	private static byte[] shoutJar(Connection con) throws Exception {
		// Both connections are queried under SRCDEMO, the jar schema the deploy message reports
		// for TGTDEMO.SHOUT; an absent jar gives null.
		ResultSet rs = con.createStatement().executeQuery("SELECT JAR_DATA FROM SYSIBM.SYSJAROBJECTS WHERE JARSCHEMA = 'SRCDEMO' AND JAR_ID = 'SHOUTJAR'");
		return rs.next() ? rs.getBytes(1) : null;
	}

	private static void assertPrinted(String out, String... texts) {
		for (String text : texts)
			assertTrue(out.contains(text), "no \"" + text + "\" in:\n" + out);
	}

	@Test
	void sqlThroughItsArchiveJavaThroughTheSourceJar() throws Exception {
		// With no properties, NET_PRICE goes through its source archive and SHOUT through the
		// source's jar.
		String out = AntRun.run(BIN);
		assertPrinted(out, "SRCDEMO.NET_PRICE - Build successful.", "SRCDEMO.SHOUT - Build successful.",
				"TGTDEMO.NET_PRICE - " + DeployPluginMessages.DW_WIZARD_BD_STARTED, NLS.bind(DbServicesMessages.MSG_INFO_16, "TGTDEMO.NET_PRICE"),
				"TGTDEMO.SHOUT - Deploy from binaries: jar SRCDEMO.SHOUTJAR", "TGTDEMO.SHOUT - Build successful.");
		try (Connection source = connect("BINSRC"); Connection target = connect("BINTGT")) {
			assertEquals(new BigDecimal("68.00"), netPrice(target));
			// The target must hold exactly the same jar bytes as the source.
			assertArrayEquals(shoutJar(source), shoutJar(target));
		}
	}

	@Test
	void whatTheSourceLacksIsBuiltFromSource() {
		// With no.source set, both routines must build and no from-binaries message may appear.
		String out = AntRun.run(BIN, "no.source", "true");
		assertPrinted(out, "TGTDEMO.NET_PRICE - Build successful.", "TGTDEMO.SHOUT - Build successful.");
		assertFalse(out.contains("from binaries"), out);
	}

	@Test
	void dropReplacesAnExistingTargetRoutineThroughTheArchive() throws Exception {
		try (Connection target = connect("BINTGT")) {
			// The target first gets a NET_PRICE that returns 0, so 68.00 afterwards shows that the
			// existing routine was dropped and replaced.
			target.createStatement().execute("CREATE PROCEDURE TGTDEMO.NET_PRICE " + NET_PRICE + "0; END");
		}
		// routines narrows the deploy to NetPrice.spxmi.
		String out = AntRun.run(BIN, "routines", "routines/NetPrice.spxmi");
		assertPrinted(out, "TGTDEMO.NET_PRICE - Dropped.", NLS.bind(DbServicesMessages.MSG_INFO_16, "TGTDEMO.NET_PRICE"));
		try (Connection target = connect("BINTGT")) {
			assertEquals(new BigDecimal("68.00"), netPrice(target));
		}
	}

	@Test
	void errorsPutsTheRoutineInTheTargetSchemaThenReportsTheDuplicate() throws Exception {
		// The first ERRORS run meets no duplicate and must deploy into TGTDEMO.
		AntRun.run(BIN, "dup", "ERRORS", "routines", "routines/NetPrice.spxmi");
		try (Connection target = connect("BINTGT")) {
			assertEquals(new BigDecimal("68.00"), netPrice(target));
			// No routine may be left on the target under the source schema name.
			assertFalse(target.createStatement().executeQuery("SELECT 1 FROM SYSCAT.ROUTINES WHERE ROUTINESCHEMA = 'SRCDEMO'").next());
		}
		String again = AntRun.run(BIN, "dup", "ERRORS", "routines", "routines/NetPrice.spxmi");
		// The second run finds TGTDEMO.NET_PRICE already in BINTGT and must print MSG_INFO_12 with
		// the routine and the database.
		assertPrinted(again, NLS.bind(DeployPluginMessages.MSG_INFO_12, "TGTDEMO.NET_PRICE", "BINTGT"));
	}

	@Test
	void zosTargetRebuildsWhatTheSourceHolds() throws Exception {
		// DSN09015 gives both databases a z/OS version.
		System.setProperty("db2standin.server.ZSRC", "DSN09015");
		System.setProperty("db2standin.server.ZTGT", "DSN09015");
		try (Connection source = connect("ZSRC")) {
			// The only SQL in NET_PRICE is LANGUAGE SQL, so replace puts WLM ENVIRONMENT WLMSRC
			// right after it; the body doubles the price.
			source.createStatement().execute("CREATE PROCEDURE SRCDEMO.NET_PRICE " + NET_PRICE.replace("SQL", "SQL WLM ENVIRONMENT WLMSRC") + "PRICE * 2; END");
		}
		// Points the source at the z/OS connection file and the databases at ZSRC and ZTGT.
		String out = AntRun.run(BIN, "no.source", "true", "source", "../../src/test/resources/db2/zsource.conInfo", "srcdb", "ZSRC", "tgtdb", "ZTGT",
				"routines", "routines/NetPrice.spxmi");
		assertPrinted(out, NLS.bind(DbServicesMessages.BINARY_BUILD, "TGTDEMO.NET_PRICE", "ZSRC"), "TGTDEMO.NET_PRICE - Build successful.");
		try (Connection target = connect("ZTGT")) {
			// 160.00 is 80.00 * 2, the body created in ZSRC above, not the 68.00 of the archive.
			assertEquals(new BigDecimal("160.00"), netPrice(target));
			ResultSet rs = target.createStatement().executeQuery("SELECT WLM_ENVIRONMENT FROM SYSIBM.SYSROUTINES WHERE SCHEMA = 'TGTDEMO'");
			// rs.next() is checked first, so a missing row fails the assertion instead of
			// throwing.
			assertTrue(rs.next() && rs.getString(1) == null, "the target's z/OS options, not the source's");
		}
	}
}
