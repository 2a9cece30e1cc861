/* Stand-in for the wst rdb SQL data type model's FixedPrecisionDataType (org.eclipse.wst.rdb.internal.models.sql.datatypes):
   primitive types 9-10. */
package org.eclipse.wst.rdb.internal.models.sql.datatypes;

public interface FixedPrecisionDataType extends PredefinedDataType {
	int getPrecision();
	void setPrecision(int value);
	int getScale();
	void setScale(int value);
}
