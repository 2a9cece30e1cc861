/* Stand-in for the DB2 routine model's DB2Routine implementation (com.ibm.db.models.db2.impl); fenced and extendedOptions are
   field-backed (a catalog subclass overrides their getters), the other DB2 routine features live in EMF's dynamic storage. */
package com.ibm.db.models.db2.impl;

import com.ibm.db.models.db2.DB2Routine;

import org.eclipse.emf.common.util.EList;
import org.eclipse.wst.rdb.internal.models.sql.routines.impl.RoutineImpl;

public abstract class DB2RoutineImpl extends RoutineImpl implements DB2Routine {
	protected String fenced;
	protected EList extendedOptions;

	public boolean isImplicitSchema() {
		return mBool("implicitSchema");
	}

	public void setImplicitSchema(boolean value) {
		mSet("implicitSchema", value);
	}

	public String getOrigSchemaName() {
		return mStr("origSchemaName");
	}

	public String getFenced() {
		return fenced;
	}

	public void setFenced(String value) {
		mPut("fenced", value);
	}

	public EList getExtendedOptions() {
		if (extendedOptions == null)
			extendedOptions = mNewList("extendedOptions");
		return extendedOptions;
	}

	public void setOrigParmSig(String value) {
		mSet("origParmSig", value);
	}

	public void setChangeState(int value) {
		mSet("changeState", value);
	}
}
