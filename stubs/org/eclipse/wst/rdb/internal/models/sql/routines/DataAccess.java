/* Stand-in for the wst rdb SQL model's DataAccess enumeration (org.eclipse.wst.rdb.internal.models.sql.routines), an EMF
   Enumerator; the *_LITERAL constants keep the old enumerator naming. */
package org.eclipse.wst.rdb.internal.models.sql.routines;

import org.eclipse.emf.common.util.Enumerator;

public enum DataAccess implements Enumerator {
	NO_SQL, CONTAINS_SQL, READS_SQL_DATA, MODIFIES_SQL_DATA;

	public static final DataAccess NO_SQL_LITERAL = NO_SQL;
	public static final DataAccess CONTAINS_SQL_LITERAL = CONTAINS_SQL;
	public static final DataAccess READS_SQL_DATA_LITERAL = READS_SQL_DATA;
	public static final DataAccess MODIFIES_SQL_DATA_LITERAL = MODIFIES_SQL_DATA;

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
