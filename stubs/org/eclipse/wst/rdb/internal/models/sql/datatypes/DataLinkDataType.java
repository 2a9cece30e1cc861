/* Stand-in for the wst rdb SQL data type model's DataLinkDataType (org.eclipse.wst.rdb.internal.models.sql.datatypes): primitive
   type 22. */
package org.eclipse.wst.rdb.internal.models.sql.datatypes;

public interface DataLinkDataType extends PredefinedDataType {
	int getLength();
}
