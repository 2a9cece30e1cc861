/* Stand-in for the routine tools Utility (com.ibm.datatools.routines.core.util): routine and connection helpers. */
package com.ibm.datatools.routines.core.util;

import java.io.File;
import java.sql.Connection;
import java.util.Locale;

import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.routines.dbservices.ServicesAPI;
import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.db.models.db2.DB2Source;
import com.ibm.db.models.db2.zSeries.ZSeriesFactory;
import com.ibm.db.models.db2.zSeries.ZSeriesRoutineExtOptions;

public class Utility {

	/** true where jar paths are joined with ':' (not Windows) */
	public static boolean isUnix() {
		return File.pathSeparatorChar == ':';
	}

	/** upper case independent of the default locale; null stays null */
	public static String toUpperCase(String text) {
		return text == null ? null : text.toUpperCase(Locale.ROOT);
	}

	/** part 0 = qualifier, part 1 = name of "QUALIFIER.NAME" (split at the first '.'); null when absent */
	public static String getIdentifierPart(String qualified, int part) {
		if (qualified == null)
			return null;
		int dot = qualified.indexOf('.');
		if (part == 0)
			return dot < 0 ? null : qualified.substring(0, dot);
		return qualified.substring(dot + 1);
	}

	/** a Java routine whose source is SQLJ (a ".sqlj" file, or "#sql" clauses in its body) */
	public static boolean isSQLJ(DB2Routine routine) {
		if (!"Java".equalsIgnoreCase(routine.getLanguage()) || !(routine.getSource() instanceof DB2Source))
			return false;
		DB2Source source = (DB2Source) routine.getSource();
		return source.getFileName() != null && source.getFileName().toLowerCase(Locale.ROOT).endsWith(".sqlj")
				|| source.getBody() != null && source.getBody().contains("#sql");
	}

	/** true when the info's database is Cloudscape or Derby */
	public static boolean isIBMCloudscape(ConnectionInfo info) {
		DB2Version version = new DB2Version(info);
		return version.isIBMCloudscape() || version.isDerby();
	}

	/**
	 * Adapts a routine model to a DB2 for z/OS target: its first extended options must be z/OS options (a routine
	 * without them gets empty ones first); an SQL routine without a build utility is built by SYSPROC.DSNTPSMP,
	 * z/OS's build procedure for SQL procedures. The info and the flag are not used.
	 */
	public static void modifyModelObjectZOS(DB2Routine routine, ConnectionInfo info, boolean fromWizard) {
		if (routine.getExtendedOptions().isEmpty() || !(routine.getExtendedOptions().get(0) instanceof ZSeriesRoutineExtOptions))
			routine.getExtendedOptions().add(0, ZSeriesFactory.eINSTANCE.createZSeriesRoutineExtOptions());
		ZSeriesRoutineExtOptions options = (ZSeriesRoutineExtOptions) routine.getExtendedOptions().get(0);
		if ("SQL".equalsIgnoreCase(routine.getLanguage()) && (options.getBuildName() == null || options.getBuildName().trim().isEmpty())) {
			options.setBuildSchema("SYSPROC");
			options.setBuildName("DSNTPSMP");
		}
	}

	/**
	 * Replaces the routine's source text with the server's (SQL: the CREATE statement; Java: the class source). A
	 * Java source file name takes the extension the flag says (.sqlj or .java), and an SQLJ source that DB2 package.
	 */
	public static void updateObject(DB2Routine routine, String sourceText, boolean isSQLJ, String db2PackageName) {
		DB2Source source = (DB2Source) routine.getSource();
		if (source == null) {
			source = DB2ModelFactory.eINSTANCE.createDB2Source();
			routine.setSource(source);
		}
		source.setBody(sourceText);
		if ("Java".equalsIgnoreCase(routine.getLanguage()) && source.getFileName() != null)
			source.setFileName(source.getFileName().replaceFirst("\\.(?i:java|sqlj)$", isSQLJ ? ".sqlj" : ".java"));
		if (isSQLJ)
			source.setDb2PackageName(db2PackageName);
	}

	/**
	 * Makes sure the info has an open shared connection, opening a new one (ServicesAPI.getJDBCConnection) in
	 * place of a closed or missing one; false when that fails. The flags are not used.
	 */
	public static boolean reestablishConnection(ConnectionInfo info, boolean isSQLJ, boolean prompt) {
		if (info == null)
			return false;
		try {
			Connection connection = info.getSharedConnection();
			if (connection != null && !connection.isClosed())
				return true;
			if (connection != null)
				info.setSharedConnection(null);
			connection = ServicesAPI.getJDBCConnection(info);
			if (connection == null)
				return false;
			info.setSharedConnection(connection);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
