/* Stand-in for the routine services ActionEvent: the outcome or status of a routine service action. Codes:
   2 done (or information), 3 done with warnings, 4 aborted (or error). */
package com.ibm.datatools.routines.dbservices;

public class ActionEvent {
	private final int code;
	private final String message;

	public ActionEvent(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getActionEventCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
