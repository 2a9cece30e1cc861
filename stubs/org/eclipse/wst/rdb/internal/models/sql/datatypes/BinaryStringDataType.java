/* Stand-in for the wst rdb SQL data type model's BinaryStringDataType (org.eclipse.wst.rdb.internal.models.sql.datatypes):
   primitive types 6-8. */
package org.eclipse.wst.rdb.internal.models.sql.datatypes;

public interface BinaryStringDataType extends PredefinedDataType {
	int getLength();
	void setLength(int value);
}
