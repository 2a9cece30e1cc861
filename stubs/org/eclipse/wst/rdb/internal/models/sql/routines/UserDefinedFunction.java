/* Stand-in for the wst rdb SQL model's UserDefinedFunction (org.eclipse.wst.rdb.internal.models.sql.routines). */
package org.eclipse.wst.rdb.internal.models.sql.routines;

public interface UserDefinedFunction extends Function {
}
