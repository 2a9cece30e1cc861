/* Stand-in for the DB2 routine model's DB2UserDefinedFunction implementation (com.ibm.db.models.db2.impl); the contained return
   parameters live in EMF's dynamic storage. */
package com.ibm.db.models.db2.impl;

import com.ibm.db.models.db2.DB2UserDefinedFunction;

import org.eclipse.wst.rdb.internal.models.sql.routines.Parameter;

public class DB2UserDefinedFunctionImpl extends DB2RoutineImpl implements DB2UserDefinedFunction {
	public void setReturnScaler(Parameter value) {
		mSet("returnScaler", value);
	}

	public void setReturnCast(Parameter value) {
		mSet("returnCast", value);
	}
}
