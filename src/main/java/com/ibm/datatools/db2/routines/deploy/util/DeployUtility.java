package com.ibm.datatools.db2.routines.deploy.util;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.core.DataToolsPlugin;
import com.ibm.datatools.db2.routines.deploy.DeployPlugin;
import com.ibm.datatools.db2.routines.deploy.DeployPluginMessages;
import com.ibm.datatools.project.dev.routines.util.RoutinePersistence;
import com.ibm.datatools.routines.core.model.ModelUtil;
import com.ibm.datatools.routines.core.util.Utility;
import com.ibm.db.models.db2.DB2ExtendedOptions;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.db.models.db2.DB2Source;
import com.ibm.db.models.db2.impl.DB2ModelPackageImpl;
import com.ibm.db.models.db2.zSeries.ZSeriesRoutineExtOptions;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.resource.impl.URIConverterImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.osgi.util.NLS;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;
import org.eclipse.wst.rdb.internal.core.definition.DatabaseDefinition;

/**
 *         This class holds all the methods that Deploy makes use of
 * 
 */

public class DeployUtility {

	/**
	 * Take a list of all the routines that have been selected in the Project
	 * Explorer, and convert them to the correct format to be returned to
	 * Builder
	 * 
	 * @param routineLocationString
	 *            a comma-delimited string holding the names of the files for
	 *            all highlighted routines
	 * @return A list of the routines converted to proper format
	 */
	public static ArrayList getRoutineList(String routineLocationString,
			String workingDir) {
		ArrayList routineList = new ArrayList();
		// Empty tokens are skipped, so ",a,,b" gives two files, and an empty string gives an empty
		// list.
		StringTokenizer tokens = new StringTokenizer(routineLocationString,
				",");
		ArrayList sps = new ArrayList(tokens.countTokens());

		while (tokens.hasMoreElements()) {
			sps.add(tokens.nextElement());
		}

		// get the routines
		DB2Routine routine;
		for (int i = 0; i < sps.size(); i++) {
			// Each name is appended to workingDir with no separator added; a null workingDir
			// becomes the prefix "null".
			routine = loadDB2Procedure(new StringBuffer(String.valueOf(workingDir)).append(
					(String) sps.get(i)).toString());

			// Java source file names are prefixed with workingDir on the loaded routine before it
			// is copied.
			if (routine.getLanguage().equalsIgnoreCase("Java")) {
				DB2Source source = (DB2Source) routine.getSource();
				String sourceFileName = source.getFileName();
				source.setFileName(new StringBuffer(String.valueOf(workingDir)).append(
						sourceFileName).toString());
			}
			boolean hasSource = true;
			if (hasSource) {

				// add a copy of the routine
				DB2Procedure copySp = ModelUtil.getCopy((DB2Procedure) routine);

				// copy the schema and the parameters
				copySp.setSchema(routine.getSchema());
				// Parameters are re-added only when the copy's count differs; they are first
				// gathered into a separate list, so the loop over the routine's own list ends
				// before any add runs.
				if (copySp.getParameters().size() != routine.getParameters()
						.size()) {
					Iterator parmIt = routine.getParameters().iterator();
					ArrayList parmList = new ArrayList();
					while (parmIt.hasNext()) {
						parmList.add(parmIt.next());
					}

					Iterator alIt = parmList.iterator();
					while (alIt.hasNext()) {
						copySp.getParameters().add(alIt.next());
					}
				}
				routineList.add(copySp);
			}
		}

		return routineList;
	}

	/**
	 * Convert the external security selection to an int that cana be used by
	 * Builder
	 * 
	 * @param externalSecurity
	 *            The string containing the selection
	 * @return A constant indicating the selection
	 */
	public static int getExternalSecurity(String externalSecurity) {
		// Matching is case-sensitive; any other value gives -1, and null throws.
		int result = -1;
		if (externalSecurity.equals("DB2"))
			result = 0;
		else if (externalSecurity.equals("USER"))
			result = 1;
		else if (externalSecurity.equals("DEFINER"))
			result = 2;
		// default
		return result;
	}

	/**
	 * Test a source and a target database to see if they are able to support
	 * binary deployment.
	 * 
	 * @param conInfoSource
	 *            The source connection
	 * @param conInfoTarget
	 *            The target connection
	 * @return Whether binary Deploy is possible
	 */
	public static boolean isBinaryDeploySupported(
			ConnectionInfo conInfoSource, ConnectionInfo conInfoTarget,
			DB2Routine routine) {
		// Four cases pass: UNO to UNO with the target at least the source's version and release;
		// zSeries 8+ to zSeries 8+ comparing version only; UNO 8+ to zSeries 8+ for Java only;
		// iSeries 5.3+ to iSeries 5.3+, target at least the source's version and release, for Java
		// that is not SQLJ. The routine is read only in the last two cases.
		boolean result = false;
		DB2Version db2VersionSource = new DB2Version(conInfoSource);
		DB2Version db2VersionTarget = new DB2Version(conInfoTarget);

		if (db2VersionSource.isUNO() && db2VersionTarget.isUNO()
				&& db2VersionTarget.isAtLeast(db2VersionSource.getVersion(),
						db2VersionSource.getRelease()))
			result = true;
		else if (db2VersionSource.isDB390() && db2VersionSource.isAtLeast(8)
				&& db2VersionTarget.isDB390()
				&& db2VersionTarget.isAtLeast(8)
				&& db2VersionTarget.isAtLeast(db2VersionSource.getVersion()))
			result = true;
		else if (db2VersionSource.isUNO() && db2VersionSource.isAtLeast(8)
				&& db2VersionTarget.isDB390()
				&& db2VersionTarget.isAtLeast(8)
				&& routine.getLanguage().equalsIgnoreCase("Java"))
			result = true;
		else if (db2VersionSource.isDB400() && db2VersionSource.isAtLeast(5, 3)
				&& db2VersionTarget.isDB400()
				&& db2VersionTarget.isAtLeast(5, 3)
				&& db2VersionTarget.isAtLeast(db2VersionSource.getVersion(),
						db2VersionSource.getRelease())
				&& routine.getLanguage().equalsIgnoreCase("Java")
				&& !Utility.isSQLJ(routine))
			result = true;

		return result;
	}

	/**
	 * Determine whether this is an acceptable mixture of source and target
	 * product versions. An aside, maybe we should pass the objects around that
	 * can produce this info themselves, to prevent recreating multiple copies
	 * of the same objects on this level...
	 * 
	 * @param db2VersionSource
	 *            The source connection's info
	 * @param targetConnection
	 *            The target DB's connection
	 * @param fromWizard
	 *            Whether the check is made from the wizard
	 * @return Whether the source and target are compatible
	 * @throws SQLException
	 */
	public static boolean isPlatformCompatible(DB2Version db2VersionSource,
			Connection targetConnection, boolean fromWizard) throws SQLException {

		boolean ok = false;

		// Returns false before any target version is built.
		if (targetConnection == null)
			return false;

		DB2Version db2VersionTarget = new DB2Version(targetConnection);

		// The wizard also allows UNO to zSeries and Cloudscape or Derby to UNO or zSeries;
		// otherwise source and target must be the same family, with Cloudscape and Derby counted
		// as one.
		if (fromWizard) {
			// Is this a compatible source/target combo?
			if (((db2VersionSource.isUNO() && (db2VersionTarget.isUNO() || db2VersionTarget
					.isDB390())))
					|| (db2VersionSource.isDB390() && (db2VersionTarget
							.isDB390()))
					|| (db2VersionSource.isDB400() && (db2VersionTarget
							.isDB400()))
					|| (((db2VersionSource.isIBMCloudscape()) || (db2VersionSource
							.isDerby())) && ((db2VersionTarget
							.isIBMCloudscape()) || (db2VersionTarget.isDerby())
							|| db2VersionTarget.isUNO() || db2VersionTarget
							.isDB390())))
				ok = true;
		} else {
			// Is this a compatible source/target combo?
			if ((db2VersionSource.isUNO() && (db2VersionTarget.isUNO()))
					|| (db2VersionSource.isDB390() && (db2VersionTarget
							.isDB390()))
					|| (db2VersionSource.isDB400() && (db2VersionTarget
							.isDB400()))
					|| (((db2VersionSource.isIBMCloudscape()) || (db2VersionSource
							.isDerby())) && ((db2VersionTarget
							.isIBMCloudscape()) || (db2VersionTarget.isDerby()))))
				ok = true;
		}
		return ok;
	}

	/**
	 * Determine if the database reached through the given connection is a
	 * valid target for binary deploy
	 * 
	 * @param JDBCDriverClass
	 *            The driver being used in the connection
	 * @param targetConnection
	 *            The connection to the target DB
	 * @return An integer specifying whether this is a supported database
	 *         identifier
	 */
	public static int isSupportedOperation(String JDBCDriverClass,
			Connection targetConnection, boolean isSQL) throws SQLException {
		// 1 means supported, 3 unsupported with the JCC driver, 4 unsupported target; 2 is never
		// returned here.
		int result = 1; // int constants
		// Built before the early return for SQL routines, so an SQLException from it reaches the
		// caller even then.
		DB2Version db2Version = new DB2Version(targetConnection);

		if (isSQL)
			return result;

		// Is this a compatible source/target combo?
		if (JDBCDriverClass.equalsIgnoreCase("com.ibm.db2.jcc.DB2Driver")) {
			// With JCC, zSeries needs 7 or later, UNO 8.2 or later and iSeries 5.3 or later; other
			// drivers accept UNO of any version.
			if ((db2Version.isDB390() && db2Version.isAtLeast(7))
					|| (db2Version.isUNO() && db2Version.isAtLeast(8, 2))
					|| (db2Version.isDB400() && db2Version.isAtLeast(5, 3))
					|| db2Version.isDerby() || db2Version.isIBMCloudscape())
				result = 1;
			else
				result = 3;
		} else if (db2Version.isUNO()
				|| (db2Version.isDB400() && db2Version.isAtLeast(5, 3))
				|| db2Version.isDerby() || db2Version.isIBMCloudscape()
				|| (db2Version.isDB390() && db2Version.isAtLeast(7))) {
			result = 1;
		} else
			result = 4;

		return result;
	}

	/**
	 * Return the connection error as a String, or "" if there is no error.
	 * 
	 * @param conInfoSource
	 *            The ConnectionInfo object for the source DB
	 * @param connection
	 *            The connection instance being used
	 * @param JDBCDriverClass
	 *            The driver being used in the connection
	 * @param isSQL
	 *            Whether a SQL routine is being processed
	 * @return A String containing the error encountered
	 */
	public static String checkConnection(ConnectionInfo conInfoSource,
			Connection connection, String JDBCDriverClass, boolean isSQL,
			boolean fromWizard) {
		String connectionError = "";

		// With no source info "" is returned, the same value that means no error.
		if (conInfoSource == null)
			return "";

		try {
			DB2Version db2VersionSource = new DB2Version(conInfoSource);

			if (db2VersionSource != null) {
				// A null target connection fails this check and is reported as incompatible.
				if (!isPlatformCompatible(db2VersionSource, connection,
						fromWizard))
					connectionError = DeployPluginMessages.DEPLOY_CONNECT_INCOMPATIBLE;
				else {
					int isSupported = isSupportedOperation(JDBCDriverClass,
							connection, isSQL);
					// Codes 2 and 4 give the same message with an empty argument; 3 is specific to
					// the JCC driver.
					if (isSupported != 1) {
						connectionError = "";
						switch (isSupported) {
						case 2:
							connectionError = NLS.bind(
									DeployPluginMessages.DW_TARGETDB_ERROR1,
									new Object[] { "" });
							break;
						case 3:
							connectionError = DeployPluginMessages.UNSUPPORTED_JCC_ACTION;
							break;
						case 4:
							connectionError = NLS.bind(
									DeployPluginMessages.DW_TARGETDB_ERROR1,
									new Object[] { "" });
							break;
						}
					}
				}
			} else
				connectionError = DeployPlugin
						.getResourceString("DEPLOY_CONNECT_INCOMPATIBLE");

		} catch (SQLException e) {
			// The SQL error text becomes the returned message and is also logged.
			connectionError = e.getMessage();
			DeployPlugin.getPlugin().writeLog(Status.ERROR, 0, e.getMessage(),
					e);
		}

		return connectionError;
	}

	/**
	 * Use a JDBC driver type, DB name, hostname and port number to construct
	 * the appropriate URL
	 * 
	 * @param jdbcDriverClass
	 *            The current driver type
	 * @param dbname
	 *            The user-specified database name
	 * @param hostname
	 *            The user-specified hostname
	 * @param port
	 *            The user-specified port
	 * @return The URL for target DB connection
	 */
	public static String composeURL(String jdbcDriverClass, String dbname,
			String hostname, String port) {
		String url = "";
		// The app driver, and JCC with a null or blank port, give a local "jdbc:db2:" URL in which
		// hostname is the database alias and dbname and port are unused.
		if (jdbcDriverClass.equals("COM.ibm.db2.jdbc.app.DB2Driver")
				|| (jdbcDriverClass.equals("com.ibm.db2.jcc.DB2Driver")
						&& (port == null || port.trim().equals("")))) {
			url = new StringBuffer("jdbc:db2:").append(hostname).toString();
		} else if (jdbcDriverClass.equals("COM.ibm.db2.jdbc.net.DB2Driver")) {
			url = new StringBuffer("jdbc:db2j:net://").append(hostname).append(
					":").append(port).append("/").append(dbname).toString();
		} else if (jdbcDriverClass.equals("com.ibm.db2.jcc.DB2Driver")) {
			url = new StringBuffer("jdbc:db2://").append(hostname).append(":")
					.append(port).append("/").append(dbname).toString();
		} else if (jdbcDriverClass.equals("com.ibm.as400.access.AS400JDBCDriver")) {
			url = new StringBuffer("jdbc:as400:").append(hostname).append(
					";prompt=false").toString();
		} else if (jdbcDriverClass.equals("org.apache.derby.jdbc.EmbeddedDriver")) {
			// For Derby the hostname is the database path, and create=true creates the database if
			// absent.
			url = new StringBuffer("jdbc:derby:").append(hostname).append(
					";create=true").toString();
		}
		// An unrecognized driver class gives "".
		return url;
	}

	/**
	 * This is to piece together the usual string, because for some reason
	 * IConnectionInfo isn't doing this very well.
	 * 
	 * @param conInfo
	 *            The information related to a connection
	 * @return the standard name of the settings file
	 */
	private static StringBuffer getSettingsFileName(ConnectionInfo conInfo) {
		String url = conInfo.getURL();

		StringBuffer fileName = new StringBuffer();

		int index = url.indexOf("//");
		if (index != -1) { // Cloudscape DB2 url
			String hostName = url.substring(index + 2);
			// The host ends at the port's colon, or at the database's slash when no port is given.
			int end = hostName.indexOf(":") != -1 ? hostName.indexOf(":") : hostName.indexOf("/");
			hostName = hostName.substring(0, end);
			fileName.append(hostName);
			fileName.append(conInfo.getDatabaseName());
			fileName.append(conInfo.getUserName());
		} else if (url.indexOf("jdbc:db2") > -1) {
			// The text after the last colon is the database alias, e.g. "jdbc:db2:SAMPLE" gives
			// "SAMPLE" followed by the user name.
			index = url.lastIndexOf(":");
			// slightly different file name because database is based on the
			// current working directory
			fileName.append(url.substring(index + 1)).append(
					conInfo.getUserName());
		} else if (url.indexOf("jdbc:as400") > -1) {
			// 11 skips "jdbc:as400:" and the host ends at the first ';', e.g.
			// "jdbc:as400:host1;prompt=false" gives "host1". A URL with no ';' throws.
			String hostName = url.substring(11);
			hostName = hostName.substring(0, hostName.indexOf(";"));
			fileName.append(hostName);
			fileName.append(conInfo.getDatabaseName());
			fileName.append(conInfo.getUserName());
		} else if (url.indexOf("jdbc:derby") > -1) {
			// the whole URL is used as the file name
			fileName.append(url);
		}

		// Any other URL gives an empty buffer, so the settings file name is just the suffix.
		return fileName;
	}

	/**
	 * Determine what the name of the database is based on a URL string
	 * 
	 * @param url
	 *            The URL to retrieve the name from
	 * @return The database's name
	 */
	public static String getDBNameFromURL(String url) {
		String dbName = "";

		int index = url.indexOf("//");
		if (index != -1) { // Cloudscape DB2 url
			int lastIndexOfSlash = url.lastIndexOf("/");
			dbName = url.substring(lastIndexOfSlash + 1);
		} else {
			index = url.lastIndexOf(":");
			dbName = url.substring(index + 1);
		}

		return dbName;

	}

	/**
	 * Return the name of the routine settings file
	 * 
	 * @param conInfo
	 *            ConnectionInfo instance
	 * @return The name of the routine settings file
	 */
	public static String getRoutineSettingsFileName(ConnectionInfo conInfo) {
		return getSettingsFileName(conInfo).append("RoutineSettings.xml")
				.toString();
	}

	/**
	 * Write the advanced options to the routine settings file
	 * 
	 * @param routineList
	 *            The routines whose advanced options are saved
	 * @param fileName
	 *            The string specifying the path to the routine settings file
	 * @param platform
	 *            The name of the destination platform
	 * @param sqljOptions
	 *            The advanced deploy options user-specified for SQLJs
	 * @param conInfo
	 *            The connection information
	 */
	public static void saveRoutineOptions(Collection routineList,
			String fileName, String platform, String[] sqljOptions,
			ConnectionInfo conInfo) {
		DialogSettings routineSettings = new DialogSettings("routineOptions");
		DB2Version db2Version = new DB2Version(conInfo);
		ZSeriesRoutineExtOptions zSeriesOptions;

		// The existing file is loaded first so sections of routines not in the list are kept; if
		// it cannot be read, the result is ignored and a new file is written.
		loadRoutineSettings(routineSettings, fileName);

		Iterator it = routineList.iterator();
		DB2Routine routine;
		DB2ExtendedOptions options = null;
		while (it.hasNext()) {
			options = null;
			routine = (DB2Routine) it.next();
			// Only the first extended options entry is saved; a routine with none still gets an
			// empty section.
			if (!routine.getExtendedOptions().isEmpty())
				options = (DB2ExtendedOptions) routine.getExtendedOptions()
						.get(0);

			// Sections are keyed by routine name alone, so routines sharing a name share one
			// section and overwrite each other.
			IDialogSettings section = routineSettings.getSection(routine
					.getName());
			if (section == null) {
				section = new DialogSettings(routine.getName());
				routineSettings.addSection(section);
			}
			if (options != null) {
				// Platform names are compared case-insensitively; any other name falls to the
				// Cloudscape branch.
				if (platform.equalsIgnoreCase("DB2 UDB")
						|| platform.equalsIgnoreCase("DB2 UDB iSeries")) {
					section.put("ADVOPTS_COMPILE", options.getCompileOpts());
					if (routine.getLanguage().equalsIgnoreCase("SQL")) {
						section.put("ADVOPTS_PRECOMPILE", options
								.getPreCompileOpts());
						if (platform.equalsIgnoreCase("DB2 UDB")
								|| (platform.equalsIgnoreCase("DB2 UDB iSeries") && db2Version
										.isAtLeast(5, 4)))
							section.put("ADVOPTS_DEBUG", options.isForDebug());
					} else if (routine.getLanguage().equalsIgnoreCase("Java")) {
						if (Utility.isSQLJ(routine)) {
							// For SQLJ routines sqljOptions must hold the translator class at 0
							// and its path at 1.
							section.put("ADVOPTS_SQLJTRANSLATORCLASS",
									sqljOptions[0]);
							section.put("ADVOPTS_SQLJTRANSLATORPATH",
									sqljOptions[1]);
							if (platform.equalsIgnoreCase("DB2 UDB")) {
								section.put("ADVOPTS_BINDENVJ", options
										.getBindOpts());
								if (db2Version.isAtLeast(8, 2))
									section.put("ADVOPTS_COLLECTIONID",
											options.getColid());

								DB2Source theSource = (DB2Source) routine
										.getSource();
								if (theSource != null) {
									section.put("ADVOPTS_ROOTPKG", theSource
											.getDb2PackageName());
								}
							} else if (platform
									.equalsIgnoreCase("DB2 UDB iSeries")
									&& db2Version.isAtLeast(5, 3)) {
								DB2Source theSource = (DB2Source) routine
										.getSource();
								if (theSource != null) {
									section.put("ADVOPTS_ROOTPKG", theSource
											.getDb2PackageName());
								}
							}
						}
					}
				} else if (platform.equalsIgnoreCase("DB2 UDB zSeries")) {
					// On zSeries the options must be ZSeriesRoutineExtOptions or this cast throws.
					zSeriesOptions = (ZSeriesRoutineExtOptions) options;
					if (routine.getLanguage().equalsIgnoreCase("SQL")
							|| routine.getLanguage().equalsIgnoreCase(
									"SQLgeneratedC")
							|| routine.getLanguage().equalsIgnoreCase(
									"SQLnative")) {
						// The version 9 set is written only for procedures with a non-empty
						// version; others get the full pre-9 set.
						if (db2Version.isAtLeast(9)
								&& ((DB2Procedure) routine).getVersion() != null
								&& !((DB2Procedure) routine).getVersion()
										.equals("")) {

							// the new SQL options that are only available for
							// version 9
							section.put("ADVOPTS_WLMENVJ", zSeriesOptions
									.getWlm());
							section.put("ADVOPTS_ASUTIMELIMIT",
									zSeriesOptions.getAsuTimeLimit());
							section.put("ADVOPTS_BUILDOWNER", zSeriesOptions
									.getBuildOwner());
							section.put("ADVOPTS_BINDENVJ", zSeriesOptions
									.getBindOpts());
							section.put("ADVOPTS_DEBUG", zSeriesOptions
									.isForDebug());

						} // if SQL and >=9
						else {
							// the SQL options for versions below 9 or
							// procedures without a version
							section.put("ADVOPTS_COLLECTIONID", zSeriesOptions
									.getColid());
							section.put("ADVOPTS_WLMENVJ", zSeriesOptions
									.getWlm());
							section.put("ADVOPTS_ASUTIMELIMIT",
									zSeriesOptions.getAsuTimeLimit());
							section.put("ADVOPTS_RUNTIME", zSeriesOptions
									.getRunTimeOpts());
							section.put("ADVOPTS_STAYRESIDENT",
									zSeriesOptions.isStayResident());
							section
									.put(
											"ADVOPTS_EXTERNALSECURITY",
											zSeriesOptions
													.getExternalSecurity());
							section.put("ADVOPTS_BUILDER", zSeriesOptions
									.getBuildName());
							section.put("ADVOPTS_BUILDSCHEMA", zSeriesOptions
									.getBuildSchema());
							if (db2Version.isAtLeast(8))
								section.put("ADVOPTS_BUILDOWNER",
										zSeriesOptions.getBuildOwner());
							section.put("ADVOPTS_PRECOMPILE", zSeriesOptions
									.getPreCompileOpts());
							section.put("ADVOPTS_COMPILE", zSeriesOptions
									.getCompileOpts());
							section.put("ADVOPTS_ADVOPTS_PRELINK",
									zSeriesOptions.getPrelinkOpts());
							section.put("ADVOPTS_LINK", zSeriesOptions
									.getLinkOpts());
							section.put("ADVOPTS_BINDENVJ", zSeriesOptions
									.getBindOpts());
							section.put("ADVOPTS_DEBUG", zSeriesOptions
									.isForDebug());
						} // if SQL and <9

					} // if SQL
					else if (routine.getLanguage().equalsIgnoreCase("Java")) {
						section.put("ADVOPTS_COLLECTIONID", zSeriesOptions
								.getColid());

						// adjust our knowledge of the option here
						boolean isUseDSNTJSPP = true;
						// DSNTJSPP is used only when a build name is set and non-empty; this flag
						// picks the J or JU keys for the WLM, compile and bind options below.
						if (zSeriesOptions.getBuildName() != null)
							if (zSeriesOptions.getBuildName().equals(""))
								isUseDSNTJSPP = false;
							else
								isUseDSNTJSPP = true;
						else
							isUseDSNTJSPP = false;
						
						section.put("ADVOPTS_DSNTJSPP", isUseDSNTJSPP);
						
						if ( isUseDSNTJSPP )
							section.put("ADVOPTS_WLMENVJ", zSeriesOptions.getWlm());
						else
							section.put("ADVOPTS_WLMENVJU", zSeriesOptions.getWlm());

						section.put("ADVOPTS_ASUTIMELIMIT", zSeriesOptions.getAsuTimeLimit());
						section.put("ADVOPTS_STAYRESIDENT", zSeriesOptions.isStayResident());
						section.put("ADVOPTS_EXTERNALSECURITY", zSeriesOptions.getExternalSecurity());
						section.put("ADVOPTS_BUILDER", zSeriesOptions.getBuildName());
						section.put("ADVOPTS_BUILDSCHEMA", zSeriesOptions.getBuildSchema());
						
						if ( isUseDSNTJSPP )
							section.put("ADVOPTS_COMPENVJ", zSeriesOptions.getCompileOpts());
						else
							section.put("ADVOPTS_COMPENVJU", zSeriesOptions.getCompileOpts());
						
						if ( isUseDSNTJSPP )
							section.put("ADVOPTS_BINDENVJ", zSeriesOptions.getBindOpts());
						else
							section.put("ADVOPTS_BINDENVJU", zSeriesOptions.getBindOpts());

						if (Utility.isSQLJ(routine)) {
							DB2Source theSource = (DB2Source) routine
									.getSource();
							section.put("ADVOPTS_ROOTPKG", theSource
									.getDb2PackageName());
							section.put("ADVOPTS_SQLJTRANSLATORCLASS",
									sqljOptions[0]);
							section.put("ADVOPTS_SQLJTRANSLATORPATH",
									sqljOptions[1]);
						}

						section.put("ADVOPTS_VERBOSE", zSeriesOptions
								.isVerbose());

					} // if Java

				} // if zSeries
				else {

					/*
					 * CS settings
					 */
					if (Utility.isIBMCloudscape(conInfo)) {
						if (((DB2Procedure) routine).getJavaOptions()
								.getJar() != null)
							section.put("jarname", ((DB2Procedure) routine)
									.getJavaOptions().getJar().getName());
					}
				}
			}
		}

		try {
			// A save failure is only printed; callers are not told.
			routineSettings.save(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Retrieve the field details from the given settings file
	 * 
	 * @param routineSettings
	 *            A DialogSettings object to be filled in
	 * @param fileName
	 *            The name of the settings file
	 * @return Whether the file could be loaded
	 */
	public static boolean loadRoutineSettings(DialogSettings routineSettings,
			String fileName) {
		try {
			routineSettings.load(fileName);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The main load method that will load a XMI file and return the resource
	 * 
	 * @param aFileName
	 *            the name of the xmi file
	 * @return the resource holding the contents of the xmi file
	 */
	protected static Resource load(String aFileName) {
		Resource res = null;

		if (aFileName != null) {
			// A new resource set per call, so nothing is shared or cached between loads.
			ResourceSet rs = new ResourceSetImpl();

			URIConverterImpl uriConverter = new URIConverterImpl();
			rs.setURIConverter(uriConverter);

			Map extMap = rs.getResourceFactoryRegistry()
					.getExtensionToFactoryMap();
			// Both routine file extensions are read with the XMI factory.
			extMap.put("spxmi", new XMIResourceFactoryImpl());
			extMap.put("udfxmi", new XMIResourceFactoryImpl());

			// The DB2 model package is initialized before loading so the file's model classes can
			// be resolved.
			DB2ModelPackageImpl.init();

			URI uri = URI.createFileURI(aFileName);

			// Loads on demand; a load failure is thrown by EMF rather than returned as null.
			res = rs.getResource(uri, true);
		}

		return res;
	}

	/**
	 * A null name gives null; otherwise the DB2Procedure found in the loaded resource.
	 */
	public static DB2Procedure loadDB2Procedure(String aFileName) {
		DB2Procedure db2Proc = null;

		if (aFileName != null) {
			Resource res = load(aFileName);

			db2Proc = (DB2Procedure) RoutinePersistence.getObjectByType(res,
					"DB2Procedure");
		}

		return db2Proc;
	}

	/**
	 * Build an array of database connections that match the specified type and
	 * version information. Also remove any item which is the same as the
	 * current server
	 * 
	 * @param filterProduct
	 *            Name of the product (DB2 UDB, DB2 UDB zSeries, Cloudscape)
	 * @param filterVersion
	 *            Version and release number of DB2 (v.r), or Cloudscape (v.r.m)
	 * @param conInfoCurrentServer
	 *            Hold the current server we don't want to deploy to
	 * @param isUDF
	 *            True if routine is UDF False if Stored Procedure
	 * @param isJars
	 *            True if only connections of the same product are wanted
	 * @return An array of matching database connection info objects
	 */
	public static ConnectionInfo[] getConnections(String filterProduct,
			String filterVersion, ConnectionInfo conInfoCurrentServer,
			boolean isUDF, boolean isJars) {

		DB2Version db2originalVersion = new DB2Version(filterVersion);
		Vector filteredInfosCollection = new Vector();
		ConnectionInfo filteredInfos[] = null;

		/** get all the connections */
		ConnectionInfo[] allInfos = DataToolsPlugin.getDefault()
				.getConnectionManager().getAllNamedConnectionInfo();
		int infoLength = allInfos.length;
		for (int index = 0; index < infoLength; index++) {

			/** get a connection */
			ConnectionInfo conInfo = allInfos[index];
			DatabaseDefinition definition = conInfo.getDatabaseDefinition();

			// Skips the current server, compared with equals, and any connection with no database
			// definition.
			if ((conInfoCurrentServer == null || !conInfoCurrentServer
					.equals(allInfos[index]))
					&& definition != null) {
				String product = definition.getProduct();
				String version = definition.getVersion();

				// Connections of another product are considered only when isJars is false.
				if (product.equalsIgnoreCase(filterProduct)) {
					DB2Version db2Version = new DB2Version(version);
					if (product.equalsIgnoreCase("DB2 UDB zSeries")) {
						// A version 7 zSeries connection is offered when the filter is at least 8;
						// it never also passes the check below, since 7 is below any such filter,
						// so it is not added twice.
						if (db2Version.isExactly(7)
								&& db2originalVersion.isAtLeast(8))
							filteredInfosCollection.add(allInfos[index]);
					}

					if (db2Version.isAtLeast(db2originalVersion.getVersion(),
							db2originalVersion.getRelease())) {
						filteredInfosCollection.add(allInfos[index]);
					}
				}
				else if (isJars) {
				} else {
					/** connection filters */
					if (filterProduct.equalsIgnoreCase("DB2 UDB")) {
						// A UDB filter admits zSeries connections of any version, but only for
						// stored procedures.
						if (product.equalsIgnoreCase("DB2 UDB zSeries")
								&& !isUDF) {
							filteredInfosCollection.add(allInfos[index]);
						}
					} else {
						// A Cloudscape or Derby filter admits UDB or zSeries connections of any
						// version.
						if ((filterProduct.equalsIgnoreCase("IBM Cloudscape") || filterProduct
								.equalsIgnoreCase("Derby"))
								&& ((product.equalsIgnoreCase("DB2 UDB") || product
										.equalsIgnoreCase("DB2 UDB zSeries")))) {
							filteredInfosCollection.add(allInfos[index]);
						}
					}
				}

				// The array is rebuilt after every eligible connection so it always mirrors the
				// vector so far; only the last copy is returned.
				filteredInfos = new ConnectionInfo[filteredInfosCollection
						.size()];
				filteredInfosCollection.copyInto(filteredInfos);
			}

		} // for

		// Returns null when no connection passes the current-server and definition check, and an
		// array, possibly empty, otherwise, because the array is only built inside that branch.
		return filteredInfos;

	}// getConnections

}
