/* Stand-in for the DB2 server: opens one embedded HSQLDB database per DB2 database name (DB2 syntax mode, in the folder
 * that db2standin.dir names) and hands out JDBC connections that answer as the DB2 server that db2standin.server.<DB>
 * names. Statements pass to HSQLDB except the DB2 ones Commands handles. */
package com.ibm.db2.jcc.standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.rowset.serial.SerialBlob;

/**
 * Opens one embedded HSQLDB file database per upper-cased name, fills its catalog from catalog.sql
 * the first time, and stores the server level in SYSSTANDIN.SETTINGS so that a later connect
 * without the property reuses it. The connection, its statements and its metadata are dynamic
 * proxies. SQL text goes to Commands first, and text Commands declines is rewritten by prepare
 * before HSQLDB runs it. HSQLDB's session schema follows CURRENT SCHEMA only once that schema
 * exists.
 */
public final class StandIn {
	public static final String DIR_PROPERTY = "db2standin.dir";
	public static final String SERVER_PROPERTY = "db2standin.server.";

	private static final Pattern CREATE_OBJECT = Pattern.compile("(?is)\\s*CREATE\\s+(?:OR\\s+REPLACE\\s+)?(?:UNIQUE\\s+"
			+ "|GLOBAL\\s+TEMPORARY\\s+|DISTINCT\\s+)?(?:TABLE|VIEW|INDEX|SEQUENCE|ALIAS|TYPE|TRIGGER|SYNONYM)\\s+(?:("
			+ Commands.NAME + ")\\s*\\.)?");
	private static final Pattern LEVEL = Pattern.compile("(?:SQL|DSN)(\\d\\d)(\\d\\d)\\d*|V(\\d+)R(\\d+)M\\d+");

	final Connection raw;
	final String user;
	private final String url, product, version;
	/** CURRENT SCHEMA; pending while HSQLDB's session schema does not follow it yet (the schema does not exist). */
	String schema;
	private boolean pending = true;
	private final Commands commands = new Commands(this);
	private Connection connection;

	private StandIn(Connection raw, String url, String user, String version) {
		this.raw = raw;
		this.url = url;
		this.user = user;
		this.schema = user;
		this.version = version;
		// Any level that is neither DSN nor VnRnMn reports DB2/LINUXX8664, unlike a DB2 server for
		// Linux, UNIX and Windows, whose product name follows its platform, such as DB2/NT64.
		this.product = version.startsWith("DSN") ? "DB2" : version.matches("V\\d+R\\d+M\\d+") ? "DB2 UDB for AS/400"
				: "DB2/LINUXX8664";
	}

	/**
	 * Connects to database dbName (upper-cased) for user; defaultVersion is the identity when none is set or stored.
	 */
	public static Connection connect(String url, String dbName, String user, String defaultVersion) throws SQLException {
		String name = dbName.trim().toUpperCase();
		if (name.isEmpty())
			throw error("No database name in URL " + url, "08001", -4499);
		String dir = System.getProperty(DIR_PROPERTY, System.getProperty("user.home") + File.separator + ".db2standin");
		Properties p = new Properties();
		p.setProperty("user", "SA");
		p.setProperty("password", "");
		Connection raw = org.hsqldb.jdbc.JDBCDriver.getConnection("jdbc:hsqldb:file:"
				+ new File(dir, name + File.separator + "db").getAbsolutePath()
				+ ";sql.syntax_db2=true;hsqldb.write_delay=false;shutdown=true", p);
		try {
			init(raw);
			String version = System.getProperty(SERVER_PROPERTY + name, System.getProperty(SERVER_PROPERTY + dbName.trim()));
			List<Object[]> stored = query(raw, "SELECT VALUE FROM SYSSTANDIN.SETTINGS WHERE NAME = 'SERVER'");
			if (version != null && (stored.isEmpty() || !version.trim().equals(stored.get(0)[0]))) {
				update(raw, "DELETE FROM SYSSTANDIN.SETTINGS WHERE NAME = 'SERVER'");
				update(raw, "INSERT INTO SYSSTANDIN.SETTINGS VALUES ('SERVER', ?)", version.trim());
			} else if (version == null)
				version = stored.isEmpty() ? defaultVersion : (String) stored.get(0)[0];
			String u = user == null || user.isBlank() ? System.getProperty("user.name") : user;
			StandIn s = new StandIn(raw, url, u.trim().toUpperCase(), version.trim());
			return s.connection = s.proxy(Connection.class, s::onConnection);
		} catch (SQLException | RuntimeException e) {
			raw.close();
			throw e;
		}
	}

	/** Creates the catalog objects (catalog.sql) when the database has none yet. */
	private static synchronized void init(Connection raw) throws SQLException {
		if (!query(raw, "SELECT 1 FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = 'SYSSTANDIN'").isEmpty())
			return;
		String script;
		try (InputStream in = StandIn.class.getResourceAsStream("catalog.sql")) {
			script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new SQLException("DB2 stand-in: cannot read catalog.sql", e);
		}
		try (Statement st = raw.createStatement()) {
			StringBuilder b = new StringBuilder();
			for (String line : script.split("\r?\n")) {
				if (line.startsWith("--"))
					continue;
				b.append(line).append('\n');
				if (line.endsWith(";")) {
					st.execute(b.substring(0, b.lastIndexOf(";")));
					b.setLength(0);
				}
			}
		}
	}

	// --- connection, statements, metadata

	private Object onConnection(Object p, Method m, Object[] a) throws Throwable {
		switch (m.getName()) {
		case "createStatement":
			return statement((Statement) call(raw, m, a), m.getReturnType());
		case "prepareStatement":
		case "prepareCall": {
			Commands.Cmd cmd = commands.parse((String) a[0]);
			if (cmd != null)
				return held(cmd, (String) a[0]);
			a = a.clone();
			a[0] = prepare((String) a[0]);
			return statement((Statement) call(raw, m, a), m.getReturnType());
		}
		case "getSchema":
			return schema;
		case "setSchema":
			setSchema((String) a[0]);
			return null;
		case "getMetaData":
			DatabaseMetaData md = raw.getMetaData();
			return proxy(DatabaseMetaData.class, (p2, m2, a2) -> onMetaData(md, p2, m2, a2));
		case "toString":
			return "DB2 stand-in connection " + url;
		}
		return call(raw, m, a);
	}

	private Object onMetaData(DatabaseMetaData md, Object p, Method m, Object[] a) throws Throwable {
		Matcher level = LEVEL.matcher(version);
		boolean known = level.matches();
		switch (m.getName()) {
		case "getDatabaseProductName":
			return product;
		case "getDatabaseProductVersion":
			return version;
		case "getDatabaseMajorVersion":
			// A version that LEVEL does not match gives 0 here and for the minor version, whereas
			// the IBM driver reports the server's real levels; SQL11058 gives 11 and 5.
			return known ? Integer.parseInt(level.group(1) != null ? level.group(1) : level.group(3)) : 0;
		case "getDatabaseMinorVersion":
			return known ? Integer.parseInt(level.group(2) != null ? level.group(2) : level.group(4)) : 0;
		case "getDriverName":
			// A fixed name, unlike the IBM driver, which reports its own name.
			return "DB2 server stand-in (HSQLDB)";
		case "getURL":
			return url;
		case "getUserName":
			return user;
		case "getConnection":
			return connection;
		}
		return call(md, m, a);
	}

	/** A statement of HSQLDB whose SQL text goes through Commands first. */
	private Object statement(Statement st, Class<?> type) {
		return proxy(type, (p, m, a) -> {
			String n = m.getName();
			if (a != null && a.length > 0 && a[0] instanceof String && (n.startsWith("execute") || n.equals("addBatch"))) {
				Commands.Cmd cmd = commands.parse((String) a[0]);
				if (cmd != null) {
					if (n.equals("executeQuery") || n.equals("addBatch"))
						throw error("DB2 stand-in: " + n + " cannot run this statement, use execute", "42601", -104);
					run(cmd, (String) a[0], new HashMap<>());
					return zero(m.getReturnType());
				}
				a = a.clone();
				a[0] = prepare((String) a[0]);
			}
			switch (n) {
			case "getConnection":
				return connection;
			}
			return call(st, m, a);
		});
	}

	/** A statement Commands runs: parameters are kept, OUT values are answered by the getters. */
	private Object held(Commands.Cmd cmd, String sql) {
		Map<Integer, Object> in = new HashMap<>();
		List<Map<Integer, Object>> out = new ArrayList<>(List.of(new HashMap<>()));
		boolean[] wasNull = { false };
		return proxy(CallableStatement.class, (p, m, a) -> {
			String n = m.getName();
			switch (n) {
			case "execute":
			case "executeUpdate":
			case "executeLargeUpdate":
				Map<Integer, Object> values = run(cmd, sql, in);
				out.set(0, values == null ? new HashMap<>() : values);
				return zero(m.getReturnType());
			case "executeQuery":
				throw error("DB2 stand-in: executeQuery cannot run this statement, use execute", "42601", -104);
			case "clearParameters":
				in.clear();
				return null;
			case "registerOutParameter":
				in.putIfAbsent((Integer) a[0], null);
				return null;
			case "getConnection":
				return connection;
			case "getUpdateCount":
				return -1;
			case "wasNull":
				return wasNull[0];
			}
			if (n.startsWith("set") && a != null && a.length >= 2 && a[0] instanceof Integer) {
				in.put((Integer) a[0], n.equals("setNull") ? null : a[1]);
				return null;
			}
			if (n.startsWith("get") && a != null && a.length == 1 && a[0] instanceof Integer) {
				Object v = out.get(0).get(a[0]);
				wasNull[0] = v == null;
				Class<?> t = m.getReturnType();
				if (v == null)
					return zero(t);
				if (v instanceof byte[] && (t == Blob.class || t == Object.class))
					return new SerialBlob((byte[]) v);
				return t == String.class ? String.valueOf(v) : t == int.class ? ((Number) v).intValue() : v;
			}
			// Calls not listed above, including close and isClosed, answer false, 0 or null, so
			// isClosed stays false after close, unlike a JDBC statement.
			return zero(m.getReturnType());
		});
	}

	/** Runs cmd once every parameter marker of sql has a value or is an OUT parameter, as a DB2 driver does. */
	private static Map<Integer, Object> run(Commands.Cmd cmd, String sql, Map<Integer, Object> in) throws SQLException {
		for (int i = 1; i <= Commands.markers(sql); i++)
			if (!in.containsKey(i))
				throw error("DB2 stand-in: parameter " + i + " of the statement is not set", "07004", -313);
		return cmd.run(in);
	}

	// --- session schema

	/** Readies SQL for HSQLDB: creates the schema a CREATE needs, follows CURRENT SCHEMA, rewrites DB2 registers. */
	private String prepare(String sql) throws SQLException {
		Matcher m = CREATE_OBJECT.matcher(sql);
		if (m.lookingAt())
			ensureSchema(m.group(1) == null ? schema : Commands.ident(m.group(1)));
		sync();
		return Commands.registers(sql).replaceAll("(?i)\\bCURRENT_SCHEMA\\b", "'" + schema.replace("'", "''") + "'");
	}

	void setSchema(String s) throws SQLException {
		schema = s;
		pending = true;
		sync();
	}

	private void sync() throws SQLException {
		if (pending && exists(schema)) {
			update(raw, "SET SCHEMA " + Commands.quote(schema));
			pending = false;
		}
	}

	/** Creates schema s when missing, as DB2 does for the first object created in it. */
	void ensureSchema(String s) throws SQLException {
		if (!exists(s))
			update(raw, "CREATE SCHEMA " + Commands.quote(s));
		sync();
	}

	private boolean exists(String s) throws SQLException {
		return !query(raw, "SELECT 1 FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = ?", s).isEmpty();
	}

	/** Commits the stand-in's catalog writes at once, as HSQLDB does for DDL. */
	void done() throws SQLException {
		if (!raw.getAutoCommit())
			raw.commit();
	}

	// --- helpers

	static List<Object[]> query(Connection c, String sql, Object... args) throws SQLException {
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			List<Object[]> rows = new ArrayList<>();
			try (ResultSet rs = ps.executeQuery()) {
				int n = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					Object[] row = new Object[n];
					for (int i = 0; i < n; i++) {
						Object v = rs.getObject(i + 1);
						row[i] = v instanceof Clob ? ((Clob) v).getSubString(1, (int) ((Clob) v).length())
								: v instanceof Blob ? ((Blob) v).getBytes(1, (int) ((Blob) v).length()) : v;
					}
					rows.add(row);
				}
			}
			return rows;
		}
	}

	static int update(Connection c, String sql, Object... args) throws SQLException {
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			return ps.executeUpdate();
		}
	}

	static SQLException error(String message, String state, int code) {
		return new SQLException(message, state, code);
	}

	private static Object call(Object target, Method m, Object[] a) throws Throwable {
		try {
			return m.invoke(target, a);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	private static Object zero(Class<?> t) {
		if (t == boolean.class)
			return Boolean.FALSE;
		return t == int.class ? (Object) 0 : t == long.class ? (Object) 0L : null;
	}

	/** A proxy of type whose equals and hashCode are those of identity; h answers every other call. */
	private <T> T proxy(Class<T> type, InvocationHandler h) {
		return type.cast(Proxy.newProxyInstance(StandIn.class.getClassLoader(), new Class<?>[] { type },
				(p, m, a) -> m.getName().equals("equals") ? p == a[0]
						: m.getName().equals("hashCode") ? System.identityHashCode(p) : h.invoke(p, m, a)));
	}
}
