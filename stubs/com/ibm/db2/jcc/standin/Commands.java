/* Stand-in for the DB2 server: the DB2 statements HSQLDB lacks — SET [CURRENT] SCHEMA, CREATE/DROP PROCEDURE and FUNCTION
 * (SQL ones created in HSQLDB, others only registered), CALL SQLJ.INSTALL_JAR/REPLACE_JAR,
 * SYSFUN.GET_ROUTINE_SAR/PUT_ROUTINE_SAR, CREATE WRAPPER and SERVER — kept in the stand-in's catalog. */
package com.ibm.db2.jcc.standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

final class Commands {
	/** A statement the stand-in runs itself: IN values by marker number in, OUT values by marker number out. */
	interface Cmd {
		Map<Integer, Object> run(Map<Integer, Object> in) throws SQLException;
	}

	static final String NAME = "(?:\"(?:[^\"]|\"\")+\"|[A-Za-z_$#@][\\w$#@]*)";
	private static final String QNAME = NAME + "(?:\\s*\\.\\s*" + NAME + ")?";
	private static final Pattern SET_SCHEMA = Pattern.compile("(?is)SET\\s+(?:CURRENT\\s+)?SCHEMA\\s*(?:=\\s*)?(\\?|'(?:[^']|'')*'|"
			+ NAME + ")\\s*;?");
	private static final Pattern SET_IGNORED = Pattern.compile("(?is)SET\\s+(?:CURRENT\\s+(?:FUNCTION\\s+)?PATH|PATH|CURRENT\\s+SQLID"
			+ "|CURRENT\\s+PACKAGESET|CURRENT\\s+PACKAGE\\s+PATH)\\b.*");
	private static final Pattern CREATE_ROUTINE = Pattern.compile("(?is)CREATE\\s+(PROCEDURE|FUNCTION)\\s+");
	private static final Pattern DROP_ROUTINE = Pattern.compile("(?is)DROP\\s+(SPECIFIC\\s+)?(PROCEDURE|FUNCTION)\\s+(" + QNAME
			+ ")\\s*(?:RESTRICT)?\\s*;?");
	private static final Pattern CALL = Pattern.compile("(?is)CALL\\s+(" + QNAME + ")\\s*(?:\\((.*)\\))?\\s*;?");
	private static final Pattern CREATE_WRAPPER = Pattern.compile("(?is)CREATE\\s+WRAPPER\\s+(" + NAME
			+ ")(?:\\s+LIBRARY\\s+'([^']*)')?(?:\\s+OPTIONS\\s*\\(.*\\))?\\s*;?");
	private static final Pattern CREATE_SERVER = Pattern.compile("(?is)CREATE\\s+SERVER\\s+(" + NAME + ")(?:\\s+TYPE\\s+(\\S+))?"
			+ "(?:\\s+VERSION\\s+('[^']*'|\\S+))?(?:\\s+WRAPPER\\s+(" + NAME + "))?(?:\\s+AUTHORIZATION\\s+\\S+\\s+PASSWORD\\s+\\S+)?"
			+ "(?:\\s+OPTIONS\\s*\\(.*\\))?\\s*;?");
	private static final Set<String> RELATIONAL = Set.of("DRDA", "NET8", "SQLNET", "ODBC", "OLEDB", "INFORMIX", "SYBASE", "CTLIB",
			"DBLIB", "MSSQLODBC3", "TERADATA", "JDBC");
	/** Routine clauses: key of the value kept (null: accepted and ignored), pattern whose first non-null group is the value. */
	private static final String[][] OPTIONS = {
			{ "SPECIFIC", "SPECIFIC\\s+(" + QNAME + ")" },
			{ "LANGUAGE", "LANGUAGE\\s+(\\w+)" },
			{ "DETERMINISTIC", "(NOT\\s+DETERMINISTIC|DETERMINISTIC)" },
			{ "DATA", "(NO\\s+SQL|CONTAINS\\s+SQL|READS\\s+SQL\\s+DATA|MODIFIES\\s+SQL\\s+DATA)" },
			{ "RESULT_SETS", "(?:DYNAMIC\\s+)?RESULT\\s+SETS?\\s+(\\d+)" },
			{ "FENCED", "(NOT\\s+FENCED|FENCED)(?:\\s+(?:NOT\\s+)?THREADSAFE)?" },
			{ "PARAMETER_STYLE", "PARAMETER\\s+STYLE\\s+(GENERAL\\s+WITH\\s+NULLS|GENERAL|DB2SQL|SQL|JAVA|DB2GENERAL|DB2GENRL)" },
			{ "EXTERNAL_SECURITY", "EXTERNAL\\s+SECURITY\\s+(DB2|USER|DEFINER)" },
			{ null, "(?:NO\\s+)?EXTERNAL\\s+ACTION" },
			{ "EXTERNAL_NAME", "EXTERNAL(?:\\s+NAME\\s+('(?:[^']|'')*'|\"(?:[^\"]|\"\")*\"|[\\w$#@.:!]+))?" },
			{ "WLM_ENVIRONMENT", "NO\\s+WLM\\s+ENVIRONMENT|WLM\\s+ENVIRONMENT\\s+(?:\\(\\s*([\\w$#@]+)\\s*,\\s*\\*\\s*\\)|([\\w$#@]+))" },
			{ "COLLID", "NO\\s+COLLID|COLLID\\s+([\\w$#@]+)" },
			{ "ASUTIME", "ASUTIME\\s+(?:NO\\s+LIMIT|LIMIT\\s+(\\d+))" },
			{ "STAYRESIDENT", "STAY\\s+RESIDENT\\s+(YES|NO)" },
			{ "PROGRAM_TYPE", "PROGRAM\\s+TYPE\\s+(MAIN|SUB)" },
			{ "COMMIT_ON_RETURN", "COMMIT\\s+ON\\s+RETURN\\s+(YES|NO)" },
			{ "RUNOPTS", "RUN\\s+OPTIONS\\s+('(?:[^']|'')*')" },
			{ null, "CALLED\\s+ON\\s+NULL\\s+INPUT|RETURNS\\s+NULL\\s+ON\\s+NULL\\s+INPUT|(?:NOT\\s+)?NULL\\s+CALL|(?:OLD|NEW)\\s+"
					+ "SAVEPOINT\\s+LEVEL|(?:NO\\s+)?DBINFO|INHERIT\\s+SPECIAL\\s+REGISTERS|(?:ALLOW|DISALLOW)\\s+PARALLEL|(?:NO\\s+)?"
					+ "FINAL\\s+CALL|NO\\s+SCRATCHPAD|SCRATCHPAD(?:\\s+\\d+)?|PARAMETER\\s+CCSID\\s+\\w+|STATIC\\s+DISPATCH|STOP\\s+"
					+ "AFTER\\s+(?:SYSTEM\\s+DEFAULT|\\d+)\\s+FAILURES|CONTINUE\\s+AFTER\\s+FAILURE|(?:ALLOW|DISALLOW|DISABLE)\\s+"
					+ "DEBUG\\s+MODE|SECURITY\\s+(?:DB2|USER|DEFINER)" } };
	private static final Pattern[] OPTION_PATTERNS = Arrays.stream(OPTIONS)
			.map(o -> Pattern.compile("(?is)(?:" + o[1] + ")(?![\\w$#@])")).toArray(Pattern[]::new);
	private static final Pattern TYPE = Pattern.compile("(?is)(" + QNAME + "(?:\\s+(?:PRECISION|VARYING|VARCHAR|VARGRAPHIC|LARGE\\s+"
			+ "OBJECT))?)\\s*(?:\\(\\s*(\\d+)\\s*([KMG])?\\s*(?:,\\s*(\\d+)\\s*)?\\))?((?:\\s+FOR\\s+\\w+\\s+DATA|\\s+CCSID\\s+\\w+"
			+ "|\\s+AS\\s+LOCATOR)*)\\s*");
	private static final AtomicInteger SEQUENCE = new AtomicInteger();

	private final StandIn s;

	Commands(StandIn s) {
		this.s = s;
	}

	/** The command for sql, or null when HSQLDB runs it. */
	Cmd parse(String sql) throws SQLException {
		String t = sql.substring(skip(sql, 0)).replaceFirst("[\\s;]+$", "");
		if (t.startsWith("{") && t.endsWith("}"))
			t = t.substring(1, t.length() - 1).trim();
		String text = t;
		Matcher m;
		if ((m = SET_SCHEMA.matcher(t)).matches()) {
			String v = m.group(1);
			return in -> {
				Object value = v.equals("?") ? in.get(1) : v.startsWith("'") ? unquote(v) : v.equalsIgnoreCase("USER") ? s.user
						: ident(v);
				if (value == null)
					throw StandIn.error("SET SCHEMA: no schema given", "42815", -408);
				s.setSchema(value.toString().trim());
				return null;
			};
		}
		// SET CURRENT PATH, CURRENT FUNCTION PATH, CURRENT SQLID, CURRENT PACKAGESET and CURRENT
		// PACKAGE PATH are accepted and do nothing here, whereas DB2 changes that special
		// register; later statements and routine lookups never see the value given.
		if (SET_IGNORED.matcher(t).matches())
			return in -> null;
		if (CREATE_ROUTINE.matcher(t).lookingAt())
			return in -> {
				create(text, null, null, s.user);
				return null;
			};
		if ((m = DROP_ROUTINE.matcher(t)).matches()) {
			boolean specific = m.group(1) != null;
			String type = m.group(2).substring(0, 1).toUpperCase();
			String[] q = qualified(m.group(3));
			return in -> {
				drop(q, specific, type);
				return null;
			};
		}
		if ((m = CALL.matcher(t)).matches())
			return call(qualified(m.group(1)), m.group(2) == null || m.group(2).isBlank() ? List.of() : split(m.group(2)));
		if ((m = CREATE_WRAPPER.matcher(t)).matches()) {
			String name = ident(m.group(1)), library = m.group(2);
			return in -> {
				// Only the wrapper name, its relational flag and the library reach
				// SYSCAT.WRAPPERS; an OPTIONS clause is matched and dropped, unlike DB2, which
				// records wrapper options in SYSCAT.WRAPOPTIONS.
				insertOnce("SYSCAT.WRAPPERS", "WRAPNAME", name, "INSERT INTO SYSCAT.WRAPPERS VALUES (?, ?, 0, ?, NULL)", name,
						RELATIONAL.contains(name) ? "R" : "N", library);
				return null;
			};
		}
		if ((m = CREATE_SERVER.matcher(t)).matches()) {
			String name = ident(m.group(1)), type = m.group(2) == null ? null : m.group(2).toUpperCase();
			String version = m.group(3) == null ? null : m.group(3).startsWith("'") ? unquote(m.group(3)) : m.group(3);
			String wrapper = m.group(4) != null ? ident(m.group(4)) : type != null && type.startsWith("DB2") ? "DRDA" : null;
			return in -> {
				if (wrapper == null || StandIn.query(s.raw, "SELECT 1 FROM SYSCAT.WRAPPERS WHERE WRAPNAME = ?", wrapper).isEmpty())
					throw StandIn.error("Wrapper " + wrapper + " of server " + name + " does not exist", "42704", -204);
				// The AUTHORIZATION ... PASSWORD and OPTIONS clauses are matched but never stored,
				// unlike DB2, which keeps server options in SYSCAT.SERVEROPTIONS; only wrapper,
				// name, type and version are inserted.
				insertOnce("SYSCAT.SERVERS", "SERVERNAME", name, "INSERT INTO SYSCAT.SERVERS VALUES (?, ?, ?, ?, NULL)", wrapper,
						name, type, version);
				return null;
			};
		}
		return null;
	}

	// --- CALL

	private Cmd call(String[] q, List<String> args) throws SQLException {
		String name = q[1], schema = q[0];
		int[] marker = new int[args.size()];
		for (int i = 0, k = 0; i < args.size(); i++)
			marker[i] = args.get(i).equals("?") ? ++k : 0;
		boolean sysfun = schema == null || schema.equals("SYSFUN") || schema.equals("SYSPROC");
		if ("SQLJ".equals(schema) && name.matches("INSTALL_JAR|REPLACE_JAR"))
			return in -> {
				Object[] v = values(args, marker, in);
				jar(bytes(v[0]), (String) v[1], name.equals("INSTALL_JAR"));
				return null;
			};
		if (sysfun && name.equals("GET_ROUTINE_SAR"))
			return in -> {
				Object[] v = values(args, marker, in);
				Map<Integer, Object> out = new HashMap<>();
				out.put(marker[0], getSar((String) v[1], (String) v[2]));
				return out;
			};
		if (sysfun && name.equals("PUT_ROUTINE_SAR"))
			return in -> {
				Object[] v = values(args, marker, in);
				putSar(bytes(v[0]), v.length > 1 && v[1] != null ? v[1].toString().trim() : null,
						v.length > 2 && "1".equals(String.valueOf(v[2]).trim()));
				return null;
			};
		// A CALL whose schema, name and argument count match a registered non-SQL procedure fails
		// with SQLCODE -444 here, while DB2 would load and run that routine; any other CALL
		// returns null and goes to HSQLDB, which only holds the SQL routines that create() built.
		String sch = schema == null ? s.schema : schema;
		for (Object[] r : StandIn.query(s.raw, "SELECT LANGUAGE FROM SYSSTANDIN.ROUTINES WHERE ROUTINESCHEMA = ? AND "
				+ "ROUTINENAME = ? AND ROUTINETYPE = 'P' AND PARM_COUNT = ? AND LANGUAGE <> 'SQL'", sch, name, args.size()))
			return in -> {
				throw StandIn.error(sch + "." + name + " is a LANGUAGE " + r[0] + " routine: " + (r[0].equals("JAVA") ? "Java"
						: "external") + " routines are not run by the DB2 stand-in", "42724", -444);
			};
		return null;
	}

	private static Object[] values(List<String> args, int[] marker, Map<Integer, Object> in) {
		Object[] v = new Object[args.size()];
		for (int i = 0; i < v.length; i++) {
			String a = args.get(i);
			v[i] = marker[i] > 0 ? in.get(marker[i]) : a.startsWith("'") ? unquote(a) : a.equalsIgnoreCase("NULL") ? null
					: a.matches("-?\\d+") ? Integer.valueOf(a) : a;
		}
		return v;
	}

	// --- CREATE / DROP routines

	/** A parsed CREATE PROCEDURE / FUNCTION statement. */
	private static final class Def {
		String schema, name, type, params = "", returns, body = "";
		int nameStart, nameEnd;
		final Map<String, String> opt = new HashMap<>();
	}

	private static Def parseRoutine(String text) throws SQLException {
		Def d = new Def();
		Matcher m = CREATE_ROUTINE.matcher(text);
		m.lookingAt();
		d.type = m.group(1).substring(0, 1).toUpperCase();
		m = Pattern.compile(QNAME).matcher(text).region(m.end(), text.length());
		if (!m.lookingAt())
			throw syntax(text);
		d.nameStart = m.start();
		d.nameEnd = m.end();
		String[] q = qualified(m.group());
		d.schema = q[0];
		d.name = q[1];
		int pos = skip(text, m.end());
		if (pos < text.length() && text.charAt(pos) == '(') {
			int end = close(text, pos);
			d.params = text.substring(pos + 1, end);
			pos = end + 1;
		}
		if (d.type.equals("F")) {
			m = Pattern.compile("(?is)\\s*RETURNS\\s+").matcher(text).region(pos, text.length());
			if (!m.lookingAt())
				throw syntax(text);
			pos = m.end();
			m = TYPE.matcher(text).region(pos, text.length());
			m.lookingAt();
			d.returns = text.substring(pos, m.end());
			pos = m.end();
		}
		outer: while ((pos = skip(text, pos)) < text.length()) {
			for (int i = 0; i < OPTIONS.length; i++) {
				m = OPTION_PATTERNS[i].matcher(text).region(pos, text.length());
				if (m.lookingAt()) {
					if (OPTIONS[i][0] != null) {
						String v = null;
						for (int g = 1; g <= m.groupCount() && v == null; g++)
							v = m.group(g);
						d.opt.put(OPTIONS[i][0], v == null ? null : v.replaceAll("\\s+", " ").trim());
					}
					pos = m.end();
					continue outer;
				}
			}
			d.body = text.substring(pos).trim();
			break;
		}
		return d;
	}

	/**
	 * Creates or registers the routine text defines for definer; schema and specific override the text's (PUT_ROUTINE_SAR).
	 */
	private void create(String text, String schema, String specific, String definer) throws SQLException {
		Def d = parseRoutine(text);
		String sch = schema != null ? schema : d.schema != null ? d.schema : s.schema;
		if (schema != null && !schema.equals(d.schema))
			text = text.substring(0, d.nameStart) + plain(sch) + "." + plain(d.name) + text.substring(d.nameEnd);
		Map<String, String> o = d.opt;
		String lang = o.getOrDefault("LANGUAGE", "SQL").toUpperCase();
		boolean sql = lang.equals("SQL"), proc = d.type.equals("P");
		if (sql == d.body.isEmpty())
			throw StandIn.error((sql ? "No routine body" : "Unexpected text \"" + d.body + "\"") + " in: " + text, "42601", -104);
		if (specific == null && o.get("SPECIFIC") != null)
			specific = qualified(o.get("SPECIFIC"))[1];
		List<Object[]> parms = new ArrayList<>();
		for (String p : d.params.isBlank() ? List.<String>of() : split(d.params))
			parms.add(parameter(p, sch, proc));
		// Routines are told apart only by schema, name, type and parameter count, so a second
		// function with as many parameters but other types is refused with -454 here, although DB2
		// accepts such an overload when the parameter types differ.
		if (!StandIn.query(s.raw, "SELECT 1 FROM SYSSTANDIN.ROUTINES WHERE ROUTINESCHEMA = ? AND ROUTINENAME = ? AND "
				+ "ROUTINETYPE = ? AND PARM_COUNT = ?", sch, d.name, d.type, parms.size()).isEmpty())
			throw StandIn.error("A routine " + sch + "." + d.name + " with " + parms.size() + " parameters already exists",
					"42723", -454);
		if (specific != null && !StandIn.query(s.raw, "SELECT 1 FROM SYSSTANDIN.ROUTINES WHERE ROUTINESCHEMA = ? AND "
				+ "SPECIFICNAME = ?", sch, specific).isEmpty())
			throw StandIn.error("Specific name " + sch + "." + specific + " already exists", "42710", -601);
		while (specific == null || !StandIn.query(s.raw, "SELECT 1 FROM SYSSTANDIN.ROUTINES WHERE ROUTINESCHEMA = ? AND "
				+ "SPECIFICNAME = ?", sch, specific).isEmpty())
			specific = "SQL" + new SimpleDateFormat("yyMMddHHmmss").format(new Date())
					+ String.format("%03d", SEQUENCE.incrementAndGet() % 1000);
		String data = o.containsKey("DATA") ? o.get("DATA").toUpperCase() : proc ? "MODIFIES SQL DATA" : "READS SQL DATA";
		String style = o.containsKey("PARAMETER_STYLE") ? o.get("PARAMETER_STYLE").toUpperCase() : lang.equals("JAVA") ? "JAVA" : "SQL";
		String ext = o.get("EXTERNAL_NAME"), jarSchema = null, jarId = null, cls = null, method = null;
		if (ext != null && (ext.startsWith("'") || ext.startsWith("\"")))
			ext = unquote(ext);
		if (ext != null && lang.equals("JAVA")) {
			String c = ext;
			int colon = c.indexOf(':');
			if (colon > 0) {
				String[] jar = qualified(c.substring(0, colon).trim());
				jarSchema = jar[0] != null ? jar[0] : s.schema;
				jarId = jar[1];
				c = c.substring(colon + 1).trim();
			}
			if (c.indexOf('(') > 0)
				c = c.substring(0, c.indexOf('('));
			int dot = c.indexOf('!') > 0 ? c.indexOf('!') : c.lastIndexOf('.');
			cls = dot > 0 ? c.substring(0, dot) : c;
			method = dot > 0 ? c.substring(dot + 1) : null;
		}
		String asu = o.get("ASUTIME");
		s.ensureSchema(sch);
		StandIn.update(s.raw, "INSERT INTO SYSSTANDIN.ROUTINES (ROUTINESCHEMA, ROUTINENAME, SPECIFICNAME, ROUTINETYPE, ORIGIN, "
				+ "FUNCTIONTYPE, LANGUAGE, PARAMETER_STYLE, DETERMINISTIC, FENCED, SQL_DATA_ACCESS, RESULT_SETS, PARM_COUNT, "
				+ "RESULT_COLS, EXTERNAL_NAME, JARSCHEMA, JAR_ID, CLASS, METHOD, WLM_ENVIRONMENT, COLLID, ASUTIME, STAYRESIDENT, "
				+ "COMMIT_ON_RETURN, EXTERNAL_SECURITY, PROGRAM_TYPE, RUNOPTS, DEFINER, TEXT) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
				+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", sch, d.name, specific, d.type, sql ? "Q" : "E",
				proc ? " " : "S", lang, style.equals("DB2GENRL") ? "DB2GENERAL" : style,
				yes("DETERMINISTIC".equalsIgnoreCase(o.get("DETERMINISTIC"))), yes(!"NOT FENCED".equalsIgnoreCase(o.get("FENCED"))),
				data.startsWith("MODIFIES") ? "M" : data.startsWith("READS") ? "R" : data.startsWith("CONTAINS") ? "C" : "N",
				Integer.valueOf(o.getOrDefault("RESULT_SETS", "0")), parms.size(),
				proc ? 0 : 1,
				ext, jarSchema, jarId, cls, method, o.get("WLM_ENVIRONMENT"), o.get("COLLID"), asu == null ? 0 : Integer.parseInt(asu),
				yes("YES".equalsIgnoreCase(o.get("STAYRESIDENT"))), yes("YES".equalsIgnoreCase(o.get("COMMIT_ON_RETURN"))),
				o.containsKey("EXTERNAL_SECURITY") ? o.get("EXTERNAL_SECURITY").toUpperCase() : null,
				"MAIN".equalsIgnoreCase(o.get("PROGRAM_TYPE")) ? "M" : "S", o.get("RUNOPTS") == null ? null : unquote(o.get("RUNOPTS")),
				definer, text);
		if (!proc)
			parms.add(0, parameter(d.returns, sch, false));
		for (Object[] p : parms)
			StandIn.update(s.raw, "INSERT INTO SYSSTANDIN.PARMS VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", sch, specific, d.name,
					parms.indexOf(p) + (proc ? 1 : 0), p[0], p == parms.get(0) && !proc ? "C" : p[1], p[2], p[3],
					p[4], p[5], p[6], p[7]);
		// Only LANGUAGE SQL routines become HSQLDB routines, and hsql() rewrites their parameters
		// and body first: GRAPHIC, VARGRAPHIC and DBCLOB turn into character types, LONG VARCHAR
		// into VARCHAR(32700), AS LOCATOR is dropped and a plain or NOT ATOMIC BEGIN becomes BEGIN
		// ATOMIC. The routine that runs therefore has neither DB2's types nor its non-atomic
		// compound statement, while SYSSTANDIN.PARMS still lists the DB2 types.
		if (sql) {
			try {
				StandIn.update(s.raw, "CREATE " + (proc ? "PROCEDURE " : "FUNCTION ") + quote(sch) + "." + quote(d.name) + "("
						+ hsql(d.params) + ")" + (proc ? "" : " RETURNS " + hsql(d.returns)) + " SPECIFIC " + quote(sch) + "."
						+ quote(specific) + " LANGUAGE SQL " + ("DETERMINISTIC".equalsIgnoreCase(o.get("DETERMINISTIC")) ? ""
						: "NOT ") + "DETERMINISTIC " + data + (proc && o.containsKey("RESULT_SETS") ? " DYNAMIC RESULT SETS "
						+ o.get("RESULT_SETS") : "") + " " + hsql(registers(d.body)));
			} catch (SQLException e) {
				StandIn.update(s.raw, "DELETE FROM SYSSTANDIN.PARMS WHERE ROUTINESCHEMA = ? AND SPECIFICNAME = ?", sch, specific);
				StandIn.update(s.raw, "DELETE FROM SYSSTANDIN.ROUTINES WHERE ROUTINESCHEMA = ? AND SPECIFICNAME = ?", sch, specific);
				s.done();
				throw e;
			}
		}
		s.done();
	}

	/** {PARMNAME, ROWTYPE, TYPESCHEMA, TYPENAME, LENGTH, SCALE, SUBTYPE, LOCATOR} of one parameter (or a return type). */
	private static Object[] parameter(String p, String schema, boolean proc) throws SQLException {
		Matcher m = Pattern.compile("(?is)\\s*(?:(INOUT|IN|OUT)\\s+)?(" + NAME + ")\\s*(.*)").matcher(p);
		if (!m.matches())
			throw syntax(p);
		String mode = m.group(1) == null ? "IN" : m.group(1).toUpperCase(), name = m.group(2), rest = m.group(3);
		String r = rest.toUpperCase();
		if (rest.isEmpty() || rest.startsWith("(") || rest.startsWith(".") || r.matches("(FOR|AS|CCSID)\\b.*")
				|| name.toUpperCase().matches("DOUBLE|LONG|CHAR|CHARACTER|BINARY") && r.matches("(PRECISION|VARYING|VARCHAR"
				+ "|VARGRAPHIC|LARGE)\\b.*")) {
			rest = p.trim().replaceFirst("(?i)^(INOUT|IN|OUT)\\s+", "");
			name = null;
		} else
			name = ident(name);
		m = TYPE.matcher(rest);
		if (!m.matches())
			throw syntax(p);
		String base = m.group(1).replaceAll("\\s+", " ").toUpperCase(), suffix = m.group(5).toUpperCase();
		long n = m.group(2) == null ? -1 : Long.parseLong(m.group(2)) * ("K".equalsIgnoreCase(m.group(3)) ? 1024
				: "M".equalsIgnoreCase(m.group(3)) ? 1048576 : "G".equalsIgnoreCase(m.group(3)) ? 1073741824 : 1);
		int scale = m.group(4) == null ? 0 : Integer.parseInt(m.group(4));
		String type = base;
		long length;
		switch (base) {
		case "INT": case "INTEGER": type = "INTEGER"; length = 4; break;
		case "SMALLINT": length = 2; break;
		case "BIGINT": length = 8; break;
		case "DEC": case "DECIMAL": case "NUM": case "NUMERIC": type = "DECIMAL"; length = n < 0 ? 5 : n; break;
		case "REAL": type = "FLOAT"; length = 4; break;
		case "FLOAT": length = n >= 0 && n <= 24 ? 4 : 8; break;
		case "DOUBLE": case "DOUBLE PRECISION": type = "FLOAT"; length = 8; break;
		case "DECFLOAT": length = n == 16 ? 8 : 16; break;
		case "CHAR": case "CHARACTER": case "GRAPHIC": case "BINARY": type = base.equals("CHARACTER") ? "CHAR" : base;
			length = n < 0 ? 1 : n; break;
		case "VARCHAR": case "CHAR VARYING": case "CHARACTER VARYING": case "VARGRAPHIC": case "VARBINARY":
			type = base.endsWith("VARYING") ? "VARCHAR" : base; length = n; break;
		case "LONG VARCHAR": length = 32700; break;
		case "LONG VARGRAPHIC": length = 16350; break;
		case "CLOB": case "CHAR LARGE OBJECT": case "CHARACTER LARGE OBJECT": case "BLOB": case "BINARY LARGE OBJECT": case "DBCLOB":
			type = base.startsWith("BINARY") ? "BLOB" : base.startsWith("CHAR") ? "CLOB" : base; length = n < 0 ? 1048576 : n; break;
		case "DATE": length = 4; break;
		case "TIME": length = 3; break;
		case "TIMESTAMP": length = 10; break;
		case "ROWID": length = 40; break;
		case "XML": length = 0; break;
		default:
			String[] q = qualified(m.group(1));
			return new Object[] { name, rowtype(mode), q[0] != null ? q[0] : schema, q[1], 0, 0, " ", yes(suffix.contains("LOCATOR")) };
		}
		String subtype = type.matches("CHAR|VARCHAR|LONG VARCHAR|CLOB") ? suffix.contains("FOR BIT DATA") ? "B" : "S" : " ";
		return new Object[] { name, rowtype(mode), "SYSIBM", type, (int) length, scale, subtype, yes(suffix.contains("LOCATOR")) };
	}

	private static String rowtype(String mode) {
		return mode.equals("OUT") ? "O" : mode.equals("INOUT") ? "B" : "P";
	}

	private void drop(String[] q, boolean specific, String type) throws SQLException {
		String sch = q[0] != null ? q[0] : s.schema;
		List<Object[]> found = StandIn.query(s.raw, "SELECT SPECIFICNAME, LANGUAGE, ROUTINENAME FROM SYSSTANDIN.ROUTINES WHERE "
				+ "ROUTINESCHEMA = ? AND ROUTINETYPE = ? AND " + (specific ? "SPECIFICNAME" : "ROUTINENAME") + " = ?", sch, type, q[1]);
		String what = (type.equals("P") ? "Procedure " : "Function ") + sch + "." + q[1];
		if (found.isEmpty())
			throw StandIn.error(what + " does not exist", "42704", -204);
		if (found.size() > 1)
			throw StandIn.error(what + " is not unique: give its specific name", "42725", -476);
		dropSpecific(sch, found.get(0));
		s.done();
	}

	/** Drops the routine of registry row {SPECIFICNAME, LANGUAGE, ROUTINENAME} in schema. */
	private void dropSpecific(String schema, Object[] r) throws SQLException {
		if ("SQL".equals(r[1]))
			StandIn.update(s.raw, "DROP SPECIFIC ROUTINE " + quote(schema) + "." + quote((String) r[0]));
		StandIn.update(s.raw, "DELETE FROM SYSSTANDIN.PARMS WHERE ROUTINESCHEMA = ? AND SPECIFICNAME = ?", schema, r[0]);
		StandIn.update(s.raw, "DELETE FROM SYSSTANDIN.ROUTINES WHERE ROUTINESCHEMA = ? AND SPECIFICNAME = ?", schema, r[0]);
		StandIn.update(s.raw, "DELETE FROM SYSIBM.SYSROUTINES_OPTS WHERE SCHEMA = ? AND ROUTINENAME = ?", schema, r[2]);
	}

	// --- routine archives

	private byte[] getSar(String type, String name) throws SQLException {
		String[] q = qualified(name == null ? "" : name.trim());
		String sch = q[0] != null ? q[0] : s.schema;
		List<Object[]> rows = StandIn.query(s.raw, "SELECT ROUTINENAME, TEXT, DEFINER FROM SYSSTANDIN.ROUTINES WHERE ROUTINESCHEMA = ? AND "
				+ "SPECIFICNAME = ? AND ROUTINETYPE = ?", sch, q[1], "SP".equalsIgnoreCase(type) ? "P" : "F");
		if (rows.isEmpty())
			throw StandIn.error("Routine with specific name " + sch + "." + q[1] + " does not exist", "42704", -204);
		Properties p = new Properties();
		p.setProperty("schema", sch);
		p.setProperty("name", (String) rows.get(0)[0]);
		p.setProperty("specificname", q[1]);
		p.setProperty("type", type);
		p.setProperty("definer", (String) rows.get(0)[2]);
		// The archive is a zip holding routine.properties and the routine's CREATE text, not DB2's
		// archive with the compiled routine and its bind file. putSar accepts only this form: it
		// re-creates the routine from the text and fails with -443 when either entry is missing.
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(b)) {
				z.putNextEntry(new ZipEntry("routine.properties"));
				p.store(z, "DB2 stand-in routine archive");
				z.putNextEntry(new ZipEntry("routine.sql"));
				z.write(((String) rows.get(0)[1]).getBytes(StandardCharsets.UTF_8));
			}
			return b.toByteArray();
		} catch (java.io.IOException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Recreates the routine of archive sar for newOwner (null: its definer), in CURRENT SCHEMA when useRegisters, else
	 * in the archive's schema.
	 */
	private void putSar(byte[] sar, String newOwner, boolean useRegisters) throws SQLException {
		Map<String, byte[]> entries = unzip(sar);
		if (!entries.containsKey("routine.sql") || !entries.containsKey("routine.properties"))
			throw StandIn.error("Not a routine archive of the DB2 stand-in", "38000", -443);
		Properties p = new Properties();
		try {
			p.load(new ByteArrayInputStream(entries.get("routine.properties")));
		} catch (java.io.IOException e) {
			throw new SQLException(e);
		}
		create(new String(entries.get("routine.sql"), StandardCharsets.UTF_8), useRegisters ? s.schema : p.getProperty("schema"),
				p.getProperty("specificname"), newOwner != null ? newOwner : p.getProperty("definer"));
	}

	// --- jars

	private void jar(byte[] data, String id, boolean install) throws SQLException {
		String[] q = qualified(id == null ? "" : id.trim());
		String sch = q[0] != null ? q[0] : s.schema, name = sch + "." + q[1];
		boolean exists = !StandIn.query(s.raw, "SELECT 1 FROM SYSIBM.SYSJAROBJECTS WHERE JARSCHEMA = ? AND JAR_ID = ?", sch, q[1])
				.isEmpty();
		if (exists == install)
			throw StandIn.error("Jar " + name + (exists ? " already exists" : " does not exist"), exists ? "46002" : "46008",
					exists ? -20201 : -20204);
		Map<String, byte[]> entries = unzip(data);
		if (entries.isEmpty())
			throw StandIn.error("Jar " + name + ": no jar data", "46001", -20200);
		StandIn.update(s.raw, "DELETE FROM SYSIBM.SYSJARCONTENTS WHERE JARSCHEMA = ? AND JAR_ID = ?", sch, q[1]);
		if (exists)
			StandIn.update(s.raw, "UPDATE SYSIBM.SYSJAROBJECTS SET JAR_DATA = ? WHERE JARSCHEMA = ? AND JAR_ID = ?", data, sch, q[1]);
		else
			StandIn.update(s.raw, "INSERT INTO SYSIBM.SYSJAROBJECTS (JARSCHEMA, JAR_ID, OWNER, JAR_DATA) VALUES (?, ?, ?, ?)",
					sch, q[1], s.user, data);
		// Only each class name and any .sqlj or .java source beside it go into
		// SYSIBM.SYSJARCONTENTS. No class is loaded, since Java routines are never run here.
		for (String e : entries.keySet())
			if (e.endsWith(".class")) {
				String base = e.substring(0, e.length() - 6);
				byte[] src = entries.containsKey(base + ".sqlj") ? entries.get(base + ".sqlj") : entries.get(base + ".java");
				StandIn.update(s.raw, "INSERT INTO SYSIBM.SYSJARCONTENTS VALUES (?, ?, ?, ?)", sch, q[1], base.replace('/', '.'),
						src == null ? null : new String(src, StandardCharsets.UTF_8));
			}
		s.done();
	}

	/** Bytes of a jar or archive given as byte[] or Blob. */
	private static byte[] bytes(Object v) throws SQLException {
		if (v instanceof byte[])
			return (byte[]) v;
		if (v instanceof Blob)
			return ((Blob) v).getBytes(1, (int) ((Blob) v).length());
		throw StandIn.error("No jar or archive data given", "46001", -20200);
	}

	private static Map<String, byte[]> unzip(byte[] data) throws SQLException {
		Map<String, byte[]> entries = new LinkedHashMap<>();
		try (ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(data))) {
			for (ZipEntry e; (e = z.getNextEntry()) != null;)
				if (!e.isDirectory())
					entries.put(e.getName(), z.readAllBytes());
		} catch (java.io.IOException e) {
			throw StandIn.error("Not a jar or archive: " + e, "46001", -20200);
		}
		return entries;
	}

	// --- federated objects

	private void insertOnce(String table, String key, String name, String insert, Object... args) throws SQLException {
		if (!StandIn.query(s.raw, "SELECT 1 FROM " + table + " WHERE " + key + " = ?", name).isEmpty())
			throw StandIn.error(name + " already exists in " + table, "42710", -601);
		StandIn.update(s.raw, insert, args);
		s.done();
	}

	// --- text helpers

	/** Unquoted names upper-cased, "quoted" ones as written. */
	static String ident(String t) {
		t = t.trim();
		return t.startsWith("\"") ? t.substring(1, t.length() - 1).replace("\"\"", "\"") : t.toUpperCase();
	}

	/** {schema or null, name} of a possibly qualified name. */
	static String[] qualified(String t) {
		Matcher m = Pattern.compile("(" + NAME + ")(?:\\s*\\.\\s*(" + NAME + "))?").matcher(t.trim());
		if (!m.matches())
			return new String[] { null, t.trim() };
		return m.group(2) == null ? new String[] { null, ident(m.group(1)) } : new String[] { ident(m.group(1)), ident(m.group(2)) };
	}

	/** Number of parameter markers in sql, quoted text and comments left out. */
	static int markers(String sql) {
		return sql.replaceAll("'(?:[^']|'')*'|\"(?:[^\"]|\"\")*\"|--[^\\n]*|(?s)/\\*.*?\\*/", "").replaceAll("[^?]", "").length();
	}

	static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	private static String plain(String name) {
		return name.matches("[A-Z_$#@][A-Z0-9_$#@]*") ? name : quote(name);
	}

	private static String unquote(String t) {
		return t.substring(1, t.length() - 1).replace(t.substring(0, 1) + t.substring(0, 1), t.substring(0, 1));
	}

	private static String yes(boolean b) {
		return b ? "Y" : "N";
	}

	/** DB2 special registers in HSQLDB's spelling. */
	static String registers(String sql) {
		return sql.replaceAll("(?i)\\bCURRENT\\s+(DATE|TIMESTAMP|TIME|SCHEMA|PATH)\\b", "CURRENT_$1")
				.replaceAll("(?i)\\bCURRENT\\s+SQLID\\b", "CURRENT_SCHEMA");
	}

	/** DB2 types and compound statements in forms HSQLDB runs. */
	private static String hsql(String sql) {
		return sql.replaceAll("(?i)\\bLONG\\s+VARCHAR\\s+FOR\\s+BIT\\s+DATA\\b", "VARBINARY(32700)")
				.replaceAll("(?i)\\bLONG\\s+VARCHAR\\b", "VARCHAR(32700)").replaceAll("(?i)\\bLONG\\s+VARGRAPHIC\\b", "VARCHAR(16350)")
				.replaceAll("(?i)\\bVARGRAPHIC\\b", "VARCHAR").replaceAll("(?i)\\bGRAPHIC\\b", "CHAR")
				.replaceAll("(?i)\\bDBCLOB\\b", "CLOB").replaceAll("(?i)\\s+AS\\s+LOCATOR\\b", "")
				.replaceAll("(?i)\\bBEGIN(?:\\s+NOT\\s+ATOMIC)?\\b(?!\\s+ATOMIC)", "BEGIN ATOMIC");
	}

	private static SQLException syntax(String text) {
		return StandIn.error("DB2 stand-in cannot read: " + text, "42601", -104);
	}

	/** Index after blanks, -- and slash-star comments from pos. */
	private static int skip(String t, int pos) {
		while (pos < t.length()) {
			if (Character.isWhitespace(t.charAt(pos)))
				pos++;
			else if (t.startsWith("--", pos))
				pos = t.indexOf('\n', pos) < 0 ? t.length() : t.indexOf('\n', pos);
			else if (t.startsWith("/*", pos))
				pos = t.indexOf("*/", pos) < 0 ? t.length() : t.indexOf("*/", pos) + 2;
			else
				break;
		}
		return pos;
	}

	/** Index of the parenthesis closing the one at open, quotes skipped. */
	private static int close(String t, int open) throws SQLException {
		int depth = 0;
		for (int i = open; i < t.length(); i++) {
			char c = t.charAt(i);
			if (c == '\'' || c == '"')
				i = t.indexOf(c, i + 1) < 0 ? t.length() : t.indexOf(c, i + 1);
			else if (c == '(')
				depth++;
			else if (c == ')' && --depth == 0)
				return i;
		}
		throw syntax(t);
	}

	/** The top-level comma-separated items of a list, trimmed. */
	private static List<String> split(String t) {
		List<String> items = new ArrayList<>();
		int depth = 0, start = 0;
		for (int i = 0; i < t.length(); i++) {
			char c = t.charAt(i);
			if (c == '\'' || c == '"')
				i = t.indexOf(c, i + 1) < 0 ? t.length() : t.indexOf(c, i + 1);
			else if (c == '(')
				depth++;
			else if (c == ')')
				depth--;
			else if (c == ',' && depth == 0) {
				items.add(t.substring(start, i).trim());
				start = i + 1;
			}
		}
		items.add(t.substring(start).trim());
		return items;
	}
}
