/* Stand-in for the wst rdb SQL model's Procedure (org.eclipse.wst.rdb.internal.models.sql.routines). */
package org.eclipse.wst.rdb.internal.models.sql.routines;

public interface Procedure extends Routine {
	int getMaxResultSets();
	void setMaxResultSets(int value);
}
