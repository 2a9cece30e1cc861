/*
 * Reads the zSeries V9 (Compatibility Mode) definition through DatabaseDefinitionDeploy and checks
 * its type lookups, the names it formats from types with their sizes set, its lookups by JDBC
 * type, and the support flags and limits it reports. Lookups by name accept lower case and
 * aliases, and an unknown name or a name with a mismatched JDBC type gives null rather than an
 * exception.
 */
package com.ibm.datatools.db2.routines.deploy.filesystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.datatools.db2.routines.deploy.DeployPlugin;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.wst.rdb.internal.models.sql.datatypes.BinaryStringDataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.FixedPrecisionDataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.PredefinedDataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.PrimitiveType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The vendor definition files at the project root, read through DatabaseDefinitionDeploy. */
class DatabaseDefinitionDeployTest {

	@BeforeAll
	static void setUp() {
		// Trace is set up for headless use before the definition is read.
		DeployPlugin.initializeTraceForHeadlessMode(null);
	}

	@Test
	void zSeriesTypesAndSupports() {
		DatabaseDefinitionDeploy z = new DatabaseDefinitionDeploy("DB2 UDB zSeries", "V9 (Compatibility Mode)", "");
		// Names with a size slot are listed with empty parentheses, as in CHAR () FOR BIT DATA.
		for (String name : List.of("SMALLINT", "INTEGER", "BIGINT", "DECIMAL", "REAL", "DOUBLE", "DECFLOAT", "CHAR", "VARCHAR",
				"LONG VARCHAR", "CLOB", "GRAPHIC", "VARGRAPHIC", "LONG VARGRAPHIC", "DBCLOB", "BLOB", "BINARY", "VARBINARY", "DATE",
				"TIME", "TIMESTAMP", "ROWID", "XML", "CHAR () FOR BIT DATA", "VARCHAR () FOR BIT DATA"))
			assertNotNull(z.getPredefinedDataTypeDefinition(name), name);
		// The lower-case alias dec finds the DECIMAL definition.
		assertEquals(PrimitiveType.DECIMAL, z.getPredefinedDataTypeDefinition("dec").getPrimitiveType());
		// NUMERIC gives a fixed-precision type that is formatted as DECIMAL: precision 7 and scale
		// 2 give DECIMAL(7,2).
		FixedPrecisionDataType decimal = (FixedPrecisionDataType) z.getPredefinedDataType("NUMERIC");
		decimal.setPrecision(7);
		decimal.setScale(2);
		assertEquals("DECIMAL(7,2)", z.getPredefinedDataTypeFormattedName(decimal));
		// Looked up in lower case; the length 8 goes inside the parentheses, giving CHAR (8) FOR
		// BIT DATA.
		BinaryStringDataType bits = (BinaryStringDataType) z.getPredefinedDataType("char () for bit data");
		bits.setLength(8);
		assertEquals("CHAR (8) FOR BIT DATA", z.getPredefinedDataTypeFormattedName(bits));
		// MONEY is not a predefined type here, so the lookup gives null.
		assertNull(z.getPredefinedDataType("MONEY"));

		// Both types for JDBC VARCHAR come back, VARCHAR before VARGRAPHIC.
		assertEquals(List.of("VARCHAR", "VARGRAPHIC"), names(z.getPredefinedDataTypesByJDBCEnumType(Types.VARCHAR)));
		assertEquals(2, z.getPredefinedDataTypeDefinitionsByJDBCEnumType(Types.CHAR).size());
		// Name and JDBC type must both match: int with INTEGER finds INTEGER, INT with VARCHAR
		// finds nothing.
		assertEquals("INTEGER", z.getPredefinedDataTypeByNameAndJDBCEnumType("int", Types.INTEGER).getName());
		assertNull(z.getPredefinedDataTypeByNameAndJDBCEnumType("INT", Types.VARCHAR));

		assertTrue(z.supportsSequence());
		assertFalse(z.supportsXML());
		assertFalse(z.supportsNicknames());
		// Key constraints are allowed on INTEGER but not on CLOB.
		assertTrue(z.isKeyConstraintSupported(z.getPredefinedDataType("INTEGER")));
		assertFalse(z.isKeyConstraintSupported(z.getPredefinedDataType("CLOB")));
		assertEquals(128, z.queryMaxIdentifierLength());
		assertEquals(762, z.queryMaxCommentLength());
		assertEquals(2097152, z.queryStoredProcedureMaxActionBodyLength());
		assertTrue(z.getProcedureLanguageType().contains("JAVA"));
		assertEquals("\"", z.getIdentifierQuoteString());
	}

	private static List<String> names(List types) {
		// Collects the names of the predefined types in list order.
		List<String> names = new ArrayList<>();
		for (Object type : types)
			names.add(((PredefinedDataType) type).getName());
		return names;
	}
}
