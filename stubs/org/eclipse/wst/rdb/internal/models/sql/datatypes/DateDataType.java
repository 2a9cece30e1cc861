/* Stand-in for the wst rdb SQL data type model's DateDataType (org.eclipse.wst.rdb.internal.models.sql.datatypes): primitive
   type 18. */
package org.eclipse.wst.rdb.internal.models.sql.datatypes;

public interface DateDataType extends PredefinedDataType {
}
