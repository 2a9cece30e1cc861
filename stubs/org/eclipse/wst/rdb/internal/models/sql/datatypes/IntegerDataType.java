/* Stand-in for the wst rdb SQL data type model's IntegerDataType (org.eclipse.wst.rdb.internal.models.sql.datatypes): primitive
   types 11-13. */
package org.eclipse.wst.rdb.internal.models.sql.datatypes;

public interface IntegerDataType extends PredefinedDataType {
	int getPrecision();
	void setPrecision(int value);
}
