/* Stand-in for the wst rdb SQL data type model's TimeDataType (org.eclipse.wst.rdb.internal.models.sql.datatypes): primitive
   types 19-20 (precision = fractional seconds). */
package org.eclipse.wst.rdb.internal.models.sql.datatypes;

public interface TimeDataType extends PredefinedDataType {
	int getPrecision();
	void setPrecision(int value);
}
