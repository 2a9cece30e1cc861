/* Stand-in for the wst rdb SQL model's UserDefinedFunction implementation (org.eclipse.wst.rdb.internal.models.sql.routines.impl);
   the contained return parameters live in EMF's dynamic storage. */
package org.eclipse.wst.rdb.internal.models.sql.routines.impl;

import org.eclipse.wst.rdb.internal.models.sql.routines.Parameter;
import org.eclipse.wst.rdb.internal.models.sql.routines.UserDefinedFunction;

public class UserDefinedFunctionImpl extends RoutineImpl implements UserDefinedFunction {
	public void setReturnScaler(Parameter value) {
		mSet("returnScaler", value);
	}

	public void setReturnCast(Parameter value) {
		mSet("returnCast", value);
	}
}
