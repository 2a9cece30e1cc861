/* Stand-in for the wst rdb SQL model's Parameter implementation (org.eclipse.wst.rdb.internal.models.sql.routines.impl); all
   features live in EMF's dynamic storage. */
package org.eclipse.wst.rdb.internal.models.sql.routines.impl;

import org.eclipse.wst.rdb.internal.models.sql.datatypes.DataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.UserDefinedType;
import org.eclipse.wst.rdb.internal.models.sql.routines.Parameter;
import org.eclipse.wst.rdb.internal.models.sql.routines.ParameterMode;
import org.eclipse.wst.rdb.internal.models.sql.schema.impl.SQLObjectImpl;

public class ParameterImpl extends SQLObjectImpl implements Parameter {
	public ParameterMode getMode() {
		return (ParameterMode) mGet("mode");
	}

	public void setMode(ParameterMode value) {
		mSet("mode", value);
	}

	/**
	 * The locator flag is only written here. The wst rdb Parameter also offers isLocator to read
	 * it back.
	 */
	public void setLocator(boolean value) {
		mSet("locator", value);
	}

	public DataType getContainedType() {
		return (DataType) mGet("containedType");
	}

	public void setContainedType(DataType value) {
		mSet("containedType", value);
	}

	public UserDefinedType getReferencedType() {
		return (UserDefinedType) mGet("referencedType");
	}

	public void setReferencedType(UserDefinedType value) {
		mSet("referencedType", value);
	}
}
