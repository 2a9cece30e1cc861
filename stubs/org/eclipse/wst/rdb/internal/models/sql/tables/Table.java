/* Stand-in for the wst rdb SQL model's Table (org.eclipse.wst.rdb.internal.models.sql.tables); schema is the inverse of
   Schema.tables. */
package org.eclipse.wst.rdb.internal.models.sql.tables;

import org.eclipse.wst.rdb.internal.models.sql.schema.SQLObject;
import org.eclipse.wst.rdb.internal.models.sql.schema.Schema;

public interface Table extends SQLObject {
	void setSchema(Schema value);
}
