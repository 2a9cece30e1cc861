/* Stand-in for the routine services DbServicesMessages: the services' message texts (messages.properties beside
   this class; {n} are NLS.bind arguments). */
package com.ibm.datatools.routines.dbservices;

import org.eclipse.osgi.util.NLS;

public class DbServicesMessages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.datatools.routines.dbservices.messages";

	public static String MSG_INFO_16;
	public static String BUILD_STARTED;
	public static String BUILD_SUCCESSFUL;
	public static String BUILD_FAILED;
	public static String ROUTINE_EXISTS;
	public static String DROPPED;
	public static String NOT_IMPLEMENTED;
	public static String SOURCE_RETRIEVED;
	public static String SOURCE_NOT_FOUND;
	public static String JAR_FROM_SOURCE;
	public static String BINARY_BUILD;

	static {
		NLS.initializeMessages(BUNDLE_NAME, DbServicesMessages.class);
	}
}
