/* Stand-in for the wst rdb SQL model's Database (org.eclipse.wst.rdb.internal.models.sql.schema); schemas is the inverse of
   Schema.database. */
package org.eclipse.wst.rdb.internal.models.sql.schema;

import org.eclipse.emf.common.util.EList;

public interface Database extends SQLObject {
	void setVendor(String value);
	void setVersion(String value);
	EList getSchemas();
}
