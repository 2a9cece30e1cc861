/* Stand-in for the wst rdb SQL model's Parameter (org.eclipse.wst.rdb.internal.models.sql.routines); containedType is contained,
   referencedType is a plain reference. */
package org.eclipse.wst.rdb.internal.models.sql.routines;

import org.eclipse.wst.rdb.internal.models.sql.datatypes.DataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.UserDefinedType;
import org.eclipse.wst.rdb.internal.models.sql.schema.SQLObject;

public interface Parameter extends SQLObject {
	ParameterMode getMode();
	void setMode(ParameterMode value);
	void setLocator(boolean value);
	DataType getContainedType();
	void setContainedType(DataType value);
	UserDefinedType getReferencedType();
	void setReferencedType(UserDefinedType value);
}
