/* Stand-in for the wst rdb SQL data type model's CharacterStringDataType (org.eclipse.wst.rdb.internal.models.sql.datatypes):
   primitive types 0-5. */
package org.eclipse.wst.rdb.internal.models.sql.datatypes;

public interface CharacterStringDataType extends PredefinedDataType {
	int getLength();
}
