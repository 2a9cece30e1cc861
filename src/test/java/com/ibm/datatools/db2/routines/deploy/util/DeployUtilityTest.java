package com.ibm.datatools.db2.routines.deploy.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.datatools.db2.routines.deploy.filesystem.ConnectionInfoDeploy;
import com.ibm.datatools.db2.routines.deploy.filesystem.DatabaseDefinitionDeploy;
import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Procedure;

import org.junit.jupiter.api.Test;

class DeployUtilityTest {

	@Test
	void composeURLForEachDriver() {
		assertEquals("jdbc:db2://host1:50000/SAMPLE", DeployUtility.composeURL("com.ibm.db2.jcc.DB2Driver", "SAMPLE", "host1", "50000"));
		// A port of a single space counts as none, so the host argument is used as an alias and
		// the database name is dropped.
		assertEquals("jdbc:db2:ALIAS", DeployUtility.composeURL("com.ibm.db2.jcc.DB2Driver", "SAMPLE", "ALIAS", " "));
		// This driver always gets the alias form, even with a port given.
		assertEquals("jdbc:db2:ALIAS", DeployUtility.composeURL("COM.ibm.db2.jdbc.app.DB2Driver", "SAMPLE", "ALIAS", "50000"));
		assertEquals("jdbc:db2j:net://host1:6789/SAMPLE", DeployUtility.composeURL("COM.ibm.db2.jdbc.net.DB2Driver", "SAMPLE", "host1", "6789"));
		assertEquals("jdbc:as400:host1;prompt=false", DeployUtility.composeURL("com.ibm.as400.access.AS400JDBCDriver", "SAMPLE", "host1", ""));
		assertEquals("jdbc:derby:/tmp/db;create=true", DeployUtility.composeURL("org.apache.derby.jdbc.EmbeddedDriver", "SAMPLE", "/tmp/db", ""));
		// An unknown driver yields an empty string, not null or an exception.
		assertEquals("", DeployUtility.composeURL("org.example.Driver", "SAMPLE", "host1", "1"));
	}

	@Test
	void binaryDeploySupportedPairs() {
		// The language is set in mixed case for Java and in upper case for SQL.
		DB2Procedure java = procedure("Java");
		DB2Procedure sql = procedure("SQL");
		assertTrue(binary("DB2 UDB", "V8.2", "DB2 UDB", "V9.1", sql));
		// Going from V9.1 back to V8.2 is refused.
		assertFalse(binary("DB2 UDB", "V9.1", "DB2 UDB", "V8.2", sql));
		assertTrue(binary("DB2 UDB zSeries", "V8 (New-Function Mode)", "DB2 UDB zSeries", "V9 (New-Function Mode)", sql));
		assertFalse(binary("DB2 UDB zSeries", "V7", "DB2 UDB zSeries", "V9 (Compatibility Mode)", sql));
		// New-Function Mode to Compatibility Mode of the same version is refused.
		assertFalse(binary("DB2 UDB zSeries", "V9 (New-Function Mode)", "DB2 UDB zSeries", "V9 (Compatibility Mode)", sql));
		assertTrue(binary("DB2 UDB", "V8.1", "DB2 UDB zSeries", "V8 (Compatibility Mode)", java));
		// From LUW to zSeries only the Java routine qualifies, not the SQL one.
		assertFalse(binary("DB2 UDB", "V8.1", "DB2 UDB zSeries", "V8 (Compatibility Mode)", sql));
		assertTrue(binary("DB2 UDB iSeries", "V5R3", "DB2 UDB iSeries", "V5R4", java));
		assertFalse(binary("DB2 UDB iSeries", "V5R4", "DB2 UDB iSeries", "V5R3", java));
		// On iSeries only Java is allowed, and only to the same or a newer release.
		assertFalse(binary("DB2 UDB iSeries", "V5R3", "DB2 UDB iSeries", "V5R4", sql));
		assertFalse(binary("IBM Cloudscape", "10.0", "IBM Cloudscape", "10.0", java));
	}

	private static boolean binary(String sourceProduct, String sourceVersion, String targetProduct, String targetVersion, DB2Procedure routine) {
		// The connection names are fixed, so only the product and version of each side vary
		// between cases.
		ConnectionInfoDeploy source = new ConnectionInfoDeploy(new DatabaseDefinitionDeploy(sourceProduct, sourceVersion, ""), "source");
		ConnectionInfoDeploy target = new ConnectionInfoDeploy(new DatabaseDefinitionDeploy(targetProduct, targetVersion, ""), "target");
		return DeployUtility.isBinaryDeploySupported(source, target, routine);
	}

	private static DB2Procedure procedure(String language) {
		// A new DB2Procedure with nothing but its language set, so the cases turn on the language
		// and the two definitions.
		DB2Procedure procedure = DB2ModelFactory.eINSTANCE.createDB2Procedure();
		procedure.setLanguage(language);
		return procedure;
	}
}
