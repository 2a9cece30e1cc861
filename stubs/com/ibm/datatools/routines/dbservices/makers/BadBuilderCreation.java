/* Stand-in for the routine services BadBuilderCreation: a build could not create the routine, because no builder
   exists for its platform and language, or because the builder failed (the cause is then the compiler's or the
   server's error). */
package com.ibm.datatools.routines.dbservices.makers;

public class BadBuilderCreation extends Exception {
	private static final long serialVersionUID = 1L;

	public BadBuilderCreation(String message) {
		super(message);
	}

	public BadBuilderCreation(String message, Throwable cause) {
		super(message, cause);
	}
}
