/* Stand-in for the wst rdb SQL model's Function (org.eclipse.wst.rdb.internal.models.sql.routines); the return parameters are
   contained. */
package org.eclipse.wst.rdb.internal.models.sql.routines;

public interface Function extends Routine {
	void setReturnScaler(Parameter value);
	void setReturnCast(Parameter value);
}
