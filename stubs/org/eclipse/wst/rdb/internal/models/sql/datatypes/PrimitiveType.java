/* Stand-in for the wst rdb SQL data type model's PrimitiveType enumeration (org.eclipse.wst.rdb.internal.models.sql.datatypes), an
   EMF Enumerator; values 0-22 as DatabaseDefinitionDeploy switches on them. */
package org.eclipse.wst.rdb.internal.models.sql.datatypes;

import org.eclipse.emf.common.util.Enumerator;

public enum PrimitiveType implements Enumerator {
	CHARACTER, CHARACTER_VARYING, CHARACTER_LARGE_OBJECT, NATIONAL_CHARACTER, NATIONAL_CHARACTER_VARYING,
	NATIONAL_CHARACTER_LARGE_OBJECT, BINARY, BINARY_VARYING, BINARY_LARGE_OBJECT, NUMERIC, DECIMAL, SMALLINT, INTEGER, BIGINT,
	FLOAT, REAL, DOUBLE_PRECISION, BOOLEAN, DATE, TIME, TIMESTAMP, INTERVAL, DATALINK;

	public int getValue() {
		return ordinal();
	}

	public String getName() {
		return name();
	}

	public String getLiteral() {
		return name();
	}
}
