/* Stand-in for the wst rdb SQL data type model's DataType (org.eclipse.wst.rdb.internal.models.sql.datatypes). */
package org.eclipse.wst.rdb.internal.models.sql.datatypes;

import org.eclipse.wst.rdb.internal.models.sql.schema.SQLObject;

public interface DataType extends SQLObject {
}
