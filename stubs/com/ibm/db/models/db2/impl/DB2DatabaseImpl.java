/* Stand-in for the DB2 routine model's DB2Database implementation (com.ibm.db.models.db2.impl); schemas is field-backed (catalog
   subclasses fill it lazily), vendor and version live in EMF's dynamic storage. */
package com.ibm.db.models.db2.impl;

import com.ibm.db.models.db2.DB2Database;

import org.eclipse.emf.common.util.EList;
import org.eclipse.wst.rdb.internal.models.sql.schema.impl.SQLObjectImpl;

public class DB2DatabaseImpl extends SQLObjectImpl implements DB2Database {
	protected EList schemas;

	public void setVendor(String value) {
		mSet("vendor", value);
	}

	public void setVersion(String value) {
		mSet("version", value);
	}

	public EList getSchemas() {
		if (schemas == null)
			schemas = mNewList("schemas");
		return schemas;
	}
}
