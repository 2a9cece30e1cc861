/* Stand-in for the DB2 routine model's DB2Routine (com.ibm.db.models.db2): DB2 routine settings; extendedOptions
   (DB2ExtendedOptions) are contained. */
package com.ibm.db.models.db2;

import org.eclipse.emf.common.util.EList;
import org.eclipse.wst.rdb.internal.models.sql.routines.Routine;

public interface DB2Routine extends Routine {
	boolean isImplicitSchema();
	void setImplicitSchema(boolean value);
	String getOrigSchemaName();
	String getFenced();
	void setFenced(String value);
	EList getExtendedOptions();
	void setOrigParmSig(String value);
	void setChangeState(int value);
}
