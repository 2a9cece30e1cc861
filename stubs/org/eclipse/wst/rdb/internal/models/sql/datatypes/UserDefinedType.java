/* Stand-in for the wst rdb SQL data type model's UserDefinedType (org.eclipse.wst.rdb.internal.models.sql.datatypes): schema is
   the inverse of Schema.userDefinedTypes. */
package org.eclipse.wst.rdb.internal.models.sql.datatypes;

import org.eclipse.wst.rdb.internal.models.sql.schema.Schema;

public interface UserDefinedType extends DataType {
	Schema getSchema();
	void setSchema(Schema value);
}
