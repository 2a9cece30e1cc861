/* Stand-in for the routine services GetsourceActionEvent: end of a get source; the result is the source text,
   with whether it is SQLJ and its DB2 package name. */
package com.ibm.datatools.routines.dbservices;

public class GetsourceActionEvent extends ActionEvent {
	private final boolean sqlj;
	private final String db2PackageName;

	public GetsourceActionEvent(int code, String message, boolean sqlj, String db2PackageName) {
		super(code, message);
		this.sqlj = sqlj;
		this.db2PackageName = db2PackageName;
	}

	public boolean isSQLJ() {
		return sqlj;
	}

	public String getDB2PackageName() {
		return db2PackageName;
	}
}
