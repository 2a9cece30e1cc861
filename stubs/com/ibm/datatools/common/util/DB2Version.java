/* Stand-in for the data tools common DB2Version (com.ibm.datatools.common.util): the server family and
   version/release of a database, from a live connection (JDBC metadata), from a connection info (its shared
   connection, else its vendor definition's product and version label, else its saved product version) or from a
   version label alone. Exactly one family is true when the server is recognised, none otherwise.
   Metadata forms: LUW "DB2/<platform>" "SQLvvrrm"; z/OS "DSNvvrrm"; iSeries "DB2 UDB for AS/400" with "V5R4M0"
   (or "05.04.0000" / "QSQvvrrm"); Derby "Apache Derby" "10.16.1.1 - (...)"; Cloudscape "IBM Cloudscape".
   Labels: "V8.2", "V9.1", "V5R3", "V6", "V8 (Compatibility Mode)", "10.0"; "V9 (New-Function Mode)" is version 10,
   the label DeployTask gives a z/OS version 10. No member throws a checked exception: a connection whose metadata
   cannot be read gives an unrecognised server. */
package com.ibm.datatools.common.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;
import org.eclipse.wst.rdb.internal.core.definition.DatabaseDefinition;

public class DB2Version {
	private static final int UNO = 1, DB390 = 2, DB400 = 3, CLOUDSCAPE = 4, DERBY = 5;
	private static final Pattern LEVEL = Pattern.compile("(DSN|SQL|QSQ)(\\d\\d)(\\d\\d)\\d");
	private static final Pattern VR = Pattern.compile("V(\\d+)R(\\d+)", Pattern.CASE_INSENSITIVE);
	private static final Pattern NUMBERS = Pattern.compile("(\\d+)(?:[.R](\\d+))?");
	private static final Map<Object, DB2Version> shared = Collections.synchronizedMap(new WeakHashMap<Object, DB2Version>());

	private int platform, version, release;

	public DB2Version(Connection connection) {
		if (connection == null)
			return;
		try {
			DatabaseMetaData md = connection.getMetaData();
			String name = md.getDatabaseProductName();
			platform = platformOf(name);
			fromServerVersion(md.getDatabaseProductVersion());
		} catch (SQLException e) {
			platform = version = release = 0;
		}
	}

	public DB2Version(ConnectionInfo info) {
		if (info == null)
			return;
		if (info.getSharedConnection() != null) {
			DB2Version v = new DB2Version(info.getSharedConnection());
			platform = v.platform; version = v.version; release = v.release;
			return;
		}
		DatabaseDefinition definition = info.getDatabaseDefinition();
		String label = definition == null ? null : definition.getVersion();
		platform = platformOf(definition == null ? null : definition.getProduct());
		if (label != null && label.trim().length() > 0)
			fromLabel(label);
		else
			fromServerVersion(info.getDatabaseProductVersion());
	}

	public DB2Version(String versionLabel) {
		fromLabel(versionLabel);
	}

	/** Same answers as new DB2Version(info), kept per connection info (per shared connection once it has one). */
	public static DB2Version getSharedInstance(ConnectionInfo info) {
		if (info != null && info.getSharedConnection() != null)
			return getSharedInstance(info.getSharedConnection());
		DB2Version v = info == null ? null : shared.get(info);
		if (v == null && info != null)
			shared.put(info, v = new DB2Version(info));
		return v == null ? new DB2Version((ConnectionInfo) null) : v;
	}

	public static DB2Version getSharedInstance(Connection connection) {
		DB2Version v = connection == null ? null : shared.get(connection);
		if (v == null && connection != null)
			shared.put(connection, v = new DB2Version(connection));
		return v == null ? new DB2Version((Connection) null) : v;
	}

	private static int platformOf(String name) {
		if (name == null)
			return 0;
		String n = name.toUpperCase();
		if (n.contains("ZSERIES") || n.contains("Z/OS") || n.contains("OS/390"))
			return DB390;
		if (n.contains("ISERIES") || n.contains("AS/400") || n.contains("AS400"))
			return DB400;
		if (n.contains("CLOUDSCAPE"))
			return CLOUDSCAPE;
		if (n.contains("DERBY"))
			return DERBY;
		return n.startsWith("DB2") ? UNO : 0;
	}

	/** "SQLvvrrm" / "DSNvvrrm" / "QSQvvrrm" (which also name the family), "V5R4M0", "10.16.1.1" */
	private void fromServerVersion(String text) {
		if (text == null)
			return;
		Matcher m = LEVEL.matcher(text);
		if (m.find()) {
			platform = m.group(1).equals("DSN") ? DB390 : m.group(1).equals("QSQ") ? DB400 : UNO;
			set(m.group(2), m.group(3));
		} else if ((m = VR.matcher(text)).find() || (m = NUMBERS.matcher(text)).find()) {
			set(m.group(1), m.group(2));
		}
	}

	private void fromLabel(String label) {
		if (label == null)
			return;
		Matcher m = NUMBERS.matcher(label.toUpperCase());
		if (m.find())
			set(m.group(1), m.group(2));
		if (version == 9 && label.toUpperCase().contains("NEW-FUNCTION"))
			version = 10;
	}

	private void set(String v, String r) {
		version = Integer.parseInt(v);
		release = r == null ? 0 : Integer.parseInt(r);
	}

	public boolean isUNO() { return platform == UNO; }
	public boolean isDB390() { return platform == DB390; }
	public boolean isDB400() { return platform == DB400; }
	public boolean isIBMCloudscape() { return platform == CLOUDSCAPE; }
	public boolean isDerby() { return platform == DERBY; }
	public int getVersion() { return version; }
	public int getRelease() { return release; }

	public boolean isAtLeast(int v) {
		return version >= v;
	}

	public boolean isAtLeast(int v, int r) {
		return version > v || version == v && release >= r;
	}

	public boolean isExactly(int v) {
		return version == v;
	}
}
