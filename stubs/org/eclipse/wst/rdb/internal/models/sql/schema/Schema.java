/* Stand-in for the wst rdb SQL model's Schema (org.eclipse.wst.rdb.internal.models.sql.schema); database, routines, tables and
   userDefinedTypes are two-way references. */
package org.eclipse.wst.rdb.internal.models.sql.schema;

import org.eclipse.emf.common.util.EList;

public interface Schema extends SQLObject {
	Database getDatabase();
	void setDatabase(Database value);
	EList getTables();
	EList getUserDefinedTypes();
	EList getRoutines();
}
