/* Stand-in for the wst rdb SQL data type model's PredefinedDataType (org.eclipse.wst.rdb.internal.models.sql.datatypes). */
package org.eclipse.wst.rdb.internal.models.sql.datatypes;

public interface PredefinedDataType extends DataType {
	PrimitiveType getPrimitiveType();
	void setPrimitiveType(PrimitiveType value);
}
