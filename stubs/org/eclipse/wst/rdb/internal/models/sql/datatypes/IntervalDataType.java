/* Stand-in for the wst rdb SQL data type model's IntervalDataType (org.eclipse.wst.rdb.internal.models.sql.datatypes): primitive
   type 21. */
package org.eclipse.wst.rdb.internal.models.sql.datatypes;

public interface IntervalDataType extends PredefinedDataType {
}
