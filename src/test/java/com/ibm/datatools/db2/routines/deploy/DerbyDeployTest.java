/*
 * Deploys routine models into an embedded Derby database by running the Ant build
 * examples/derby/deploy.xml, then checks the build's output text and, over JDBC, which procedures
 * the database holds. The dup property picks what happens when a routine already exists (DROP,
 * IGNORE, ERRORS) and err what happens after a routine fails (STOP, STOP_ROLLBACK, IGNORE). dir is
 * an instance field, so each test starts from a database that does not exist yet.
 */
package com.ibm.datatools.db2.routines.deploy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Types;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DerbyDeployTest {
	static final String BUILD = "examples/derby/deploy.xml";
	/**
	 * A routine model the deploy fails on, given as a relative path like the other routines.
	 */
	static final String BROKEN = "../../src/test/resources/derby/Broken.spxmi";

	@TempDir
	Path dir;

	/**
	 * Returns the output of one build run; routines is a comma-separated list deployed in the
	 * order given.
	 */
	private String deploy(String routines, String dup, String err) {
		return AntRun.run(BUILD, "db", dir.resolve("DB").toString(), "routines", routines, "dup", dup, "err", err);
	}

	/**
	 * Without create=true this connection fails unless a build has already created the database.
	 */
	private Connection connect() throws Exception {
		return DriverManager.getConnection("jdbc:derby:" + dir.resolve("DB"));
	}

	/**
	 * True when the APP schema holds at least one procedure matching the name, which is given in
	 * upper case as Derby stores unquoted names.
	 */
	private boolean exists(String procedure) throws Exception {
		try (Connection con = connect()) {
			ResultSet rs = con.getMetaData().getProcedures(null, "APP", procedure);
			return rs.next();
		}
	}

	@Test
	void deploysBothProceduresThatThenRun() throws Exception {
		String out = deploy("routines/AddNumbers.spxmi,routines/RecordOrder.spxmi", "DROP", "STOP");
		assertTrue(out.contains("APP.ADD_NUMBERS - Build successful."), out);
		assertTrue(out.contains("APP.RECORD_ORDER - Build successful."), out);
		try (Connection con = connect()) {
			// 20 and 22 go in and 42 comes back through the OUT parameter.
			CallableStatement add = con.prepareCall("CALL APP.ADD_NUMBERS(?, ?, ?)");
			add.setInt(1, 20);
			add.setInt(2, 22);
			add.registerOutParameter(3, Types.INTEGER);
			add.execute();
			assertEquals(42, add.getInt(3));
		}
	}

	@Test
	void duplicateHandlingOnAnExistingRoutine() throws Exception {
		deploy("routines/AddNumbers.spxmi", "DROP", "STOP");
		// Deploying the same routine again with DROP replaces it and still reports success.
		String dropped = deploy("routines/AddNumbers.spxmi", "DROP", "STOP");
		assertTrue(dropped.contains("APP.ADD_NUMBERS - Build successful."), dropped);
		// With IGNORE the existing ADD_NUMBERS is reported and kept, and RECORD_ORDER, new at this
		// point, is created.
		String ignored = deploy("routines/AddNumbers.spxmi,routines/RecordOrder.spxmi", "IGNORE", "STOP");
		assertTrue(ignored.contains("APP.ADD_NUMBERS already exists in database DEPLOYDB."), ignored);
		assertTrue(exists("RECORD_ORDER"), "IGNORE goes on with the next routine");
		// Both routines exist now; ERRORS makes the first duplicate an error and STOP ends the run
		// before RECORD_ORDER is reached.
		String errors = deploy("routines/AddNumbers.spxmi,routines/RecordOrder.spxmi", "ERRORS", "STOP");
		assertTrue(errors.contains("APP.ADD_NUMBERS already exists in database DEPLOYDB."), errors);
		assertFalse(errors.contains("APP.RECORD_ORDER already exists"), "ERRORS with STOP stops at the first duplicate");
	}

	@Test
	void errorHandlingAfterAFailedRoutine() throws Exception {
		// Broken fails after ADD_NUMBERS was deployed, so STOP_ROLLBACK takes ADD_NUMBERS out
		// again.
		String out = deploy("routines/AddNumbers.spxmi," + BROKEN, "DROP", "STOP_ROLLBACK");
		assertTrue(out.contains("APP.ADD_NUMBERS - Deploy rolled back."), out);
		assertFalse(exists("ADD_NUMBERS"));
		assertFalse(exists("BROKEN"));
		String ignored = deploy(BROKEN + ",routines/AddNumbers.spxmi", "DROP", "IGNORE");
		assertTrue(ignored.contains("APP.ADD_NUMBERS - Build successful."), ignored);
		assertTrue(exists("ADD_NUMBERS"), "IGNORE goes on with the next routine after a failed one");
		// ADD_NUMBERS is left from the run above and kept, RECORD_ORDER is deployed, Broken fails,
		// and the rollback removes RECORD_ORDER.
		String rolledBack = deploy("routines/AddNumbers.spxmi,routines/RecordOrder.spxmi," + BROKEN, "IGNORE", "STOP_ROLLBACK");
		assertTrue(rolledBack.contains("APP.RECORD_ORDER - Deploy rolled back."), "a routine after a kept duplicate counts as deployed:\n" + rolledBack);
		assertFalse(exists("RECORD_ORDER"));
	}

	@Test
	void aDeployThatThrowsIsReportedAndRolledBack() throws Exception {
		// AddTax from the LUW examples makes the deploy throw; the exception's class name appears
		// in the output and the routine deployed before it is rolled back.
		String out = deploy("routines/AddNumbers.spxmi,../luw/routines/AddTax.spxmi", "DROP", "STOP_ROLLBACK");
		assertTrue(out.contains(NullPointerException.class.getName()), out);
		assertFalse(exists("ADD_NUMBERS"));
	}

	@Test
	void unreachableTargetIsReported() throws Exception {
		// createDirectories makes dir/folder/file and getParent gives dir/folder: an existing
		// folder with no database in it, used as the target with no routines at all.
		Path notADatabase = java.nio.file.Files.createDirectories(dir.resolve("folder/file")).getParent();
		String out = AntRun.run(BUILD, "db", notADatabase.toString(), "dup", "DROP", "err", "STOP");
		assertTrue(out.contains(DeployPluginMessages.DEPLOY_CONNECT_ERROR), out);
	}
}
