/* Stand-in for the wst rdb SQL model's Table implementation (org.eclipse.wst.rdb.internal.models.sql.tables.impl); schema (inverse
   of Schema.tables) lives in EMF's dynamic storage. */
package org.eclipse.wst.rdb.internal.models.sql.tables.impl;

import org.eclipse.wst.rdb.internal.models.sql.schema.Schema;
import org.eclipse.wst.rdb.internal.models.sql.schema.impl.SQLObjectImpl;
import org.eclipse.wst.rdb.internal.models.sql.tables.Table;

public class TableImpl extends SQLObjectImpl implements Table {
	public void setSchema(Schema value) {
		mSet("schema", value);
	}
}
