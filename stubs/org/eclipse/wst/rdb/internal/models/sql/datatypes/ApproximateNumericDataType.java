/* Stand-in for the wst rdb SQL data type model's ApproximateNumericDataType (org.eclipse.wst.rdb.internal.models.sql.datatypes):
   primitive types 14-16. */
package org.eclipse.wst.rdb.internal.models.sql.datatypes;

public interface ApproximateNumericDataType extends PredefinedDataType {
	int getPrecision();
}
