/*
 * The public static fields start null and are filled by name from the bundle when the class loads,
 * so each field needs a key of the same name in the properties file.
 */
package com.ibm.datatools.db2.routines.deploy;

import org.eclipse.osgi.util.NLS;

/**
 * Message texts of the deploy plug-in, read from DeployPluginMessages.properties in this package; {n} are
 * NLS.bind arguments.
 */
public class DeployPluginMessages extends NLS {
	/**
	 * Base name of the bundle, resolved on the class path.
	 */
	private static final String BUNDLE_NAME = "com.ibm.datatools.db2.routines.deploy.DeployPluginMessages"; //$NON-NLS-1$

	public static String DEPLOY_CONNECT_ERROR;
	public static String DEPLOY_SOURCE_CONNECT_ERROR;
	public static String DEPLOY_CONINFO_ERROR;
	public static String DEPLOY_TARGET_CONNECT_ERROR;
	public static String DEPLOY_CONNECT_INCOMPATIBLE;
	public static String DW_TARGETDB_ERROR1;
	public static String UNSUPPORTED_JCC_ACTION;
	public static String DW_WIZARD_BD_STARTED;
	public static String DW_WIZARD_STARTED;
	public static String DW_WIZARD_BUILD_ROLLBACK;
	public static String MSG_INFO_12;
	public static String SERVICES_NOT_INSTALLED;

	static {
		// Runs on first use of the class, so every field is set before any caller reads it.
		NLS.initializeMessages(BUNDLE_NAME, DeployPluginMessages.class);
	}
}
