/* Stand-in for the DB2 routine model's DB2ExtendedOptions implementation (com.ibm.db.models.db2.impl). */
package com.ibm.db.models.db2.impl;

import com.ibm.db.models.db2.DB2ExtendedOptions;

import org.eclipse.wst.rdb.internal.models.sql.schema.impl.StandInEObject;

public class DB2ExtendedOptionsImpl extends StandInEObject implements DB2ExtendedOptions {
	public boolean isForDebug() {
		return mBool("forDebug");
	}

	public void setForDebug(boolean value) {
		mSet("forDebug", value);
	}

	public String getCompileOpts() {
		return mStr("compileOpts");
	}

	public void setCompileOpts(String value) {
		mSet("compileOpts", value);
	}

	public String getPreCompileOpts() {
		return mStr("preCompileOpts");
	}

	public void setPreCompileOpts(String value) {
		mSet("preCompileOpts", value);
	}

	public String getBindOpts() {
		return mStr("bindOpts");
	}

	public void setBindOpts(String value) {
		mSet("bindOpts", value);
	}

	public String getColid() {
		return mStr("colid");
	}

	public void setColid(String value) {
		mSet("colid", value);
	}

	/**
	 * Only a setter here, while EMF generates isBuilt() beside setBuilt().
	 */
	public void setBuilt(boolean value) {
		mSet("built", value);
	}
}
