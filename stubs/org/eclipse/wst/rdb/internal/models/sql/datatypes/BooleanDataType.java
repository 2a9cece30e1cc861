/* Stand-in for the wst rdb SQL data type model's BooleanDataType (org.eclipse.wst.rdb.internal.models.sql.datatypes): primitive
   type 17. */
package org.eclipse.wst.rdb.internal.models.sql.datatypes;

public interface BooleanDataType extends PredefinedDataType {
}
