/* Stand-in for the DB2 routine model's DB2UserDefinedFunction (com.ibm.db.models.db2). */
package com.ibm.db.models.db2;

import org.eclipse.wst.rdb.internal.models.sql.routines.UserDefinedFunction;

public interface DB2UserDefinedFunction extends DB2Routine, UserDefinedFunction {
}
