/* Stand-in for the wst rdb SQL model's Schema implementation (org.eclipse.wst.rdb.internal.models.sql.schema.impl); routines is
   field-backed (subclasses replace or lazily fill it), database, tables and userDefinedTypes live in EMF's dynamic storage. */
package org.eclipse.wst.rdb.internal.models.sql.schema.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.wst.rdb.internal.models.sql.schema.Database;
import org.eclipse.wst.rdb.internal.models.sql.schema.Schema;

public class SchemaImpl extends SQLObjectImpl implements Schema {
	protected EList routines;

	public Database getDatabase() {
		return (Database) mGet("database");
	}

	public void setDatabase(Database value) {
		mSet("database", value);
	}

	public EList getTables() {
		return mList("tables");
	}

	public EList getUserDefinedTypes() {
		return mList("userDefinedTypes");
	}

	public EList getRoutines() {
		if (routines == null)
			routines = mNewList("routines");
		return routines;
	}
}
