/* Stand-in for the routine services BuildActionEvent: end of a build, with the server's specific name and SQL
   package of the built routine (null when unknown), or, for code 4, whether the build stopped because the routine
   already exists. */
package com.ibm.datatools.routines.dbservices;

public class BuildActionEvent extends ActionEvent {
	private final String specificName, sqlPackageName;
	private final boolean routineExists;

	public BuildActionEvent(int code, String message, String specificName, String sqlPackageName, boolean routineExists) {
		super(code, message);
		this.specificName = specificName;
		this.sqlPackageName = sqlPackageName;
		this.routineExists = routineExists;
	}

	public String getSpecificName() {
		return specificName;
	}

	public String getSQLPackageName() {
		return sqlPackageName;
	}

	public boolean isRoutineExists() {
		return routineExists;
	}
}
