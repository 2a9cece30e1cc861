/* Stand-in for the routine services BuildUtilities: pieces that every platform's build shares.
   - jarexist: is a jar in the server's jar catalog.
   - buildJar: compiles a Java routine's source with the JDK of the build options (bin/javac, plus the javac
     options in the routine's compile options) and jars the classes with the source; or writes the given jar bytes (jarStream).
   - getSQLName / getParameterList / getDataAccess / getJavaMethod: the parts of CREATE PROCEDURE / FUNCTION text
     that are the same on every platform (each platform adds its own clauses around them). */
package com.ibm.datatools.routines.dbservices.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.wst.rdb.internal.models.sql.routines.DataAccess;
import org.eclipse.wst.rdb.internal.models.sql.routines.Parameter;
import org.eclipse.wst.rdb.internal.models.sql.routines.Routine;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.common.util.RoutineUtilities;
import com.ibm.datatools.common.util.SQLIdentifier;
import com.ibm.datatools.routines.core.model.ModelUtil;
import com.ibm.datatools.routines.dbservices.BuildOptions;
import com.ibm.db.models.db2.DB2ExtendedOptions;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.db.models.db2.DB2Source;

public class BuildUtilities {
	private static final Pattern PUBLIC_CLASS = Pattern.compile("public\\s+(?:final\\s+|abstract\\s+)*class\\s+(\\w+)");

	/** True when the server's jar catalog (Derby SYS.SYSFILES, DB2 SYSIBM.SYSJAROBJECTS) holds the jar jarSchema.jarId (catalog names). */
	public static boolean jarexist(DB2Version version, Connection connection, String jarSchema, String jarId) throws SQLException {
		String sql;
		if (version.isIBMCloudscape() || version.isDerby())
			sql = "SELECT 1 FROM SYS.SYSFILES F, SYS.SYSSCHEMAS S WHERE F.SCHEMAID = S.SCHEMAID AND S.SCHEMANAME = ? AND F.FILENAME = ?";
		else
			sql = "SELECT 1 FROM SYSIBM.SYSJAROBJECTS WHERE JARSCHEMA = ? AND JAR_ID = ?";
		try (PreparedStatement ps = connection.prepareStatement(sql)) {
			ps.setString(1, jarSchema);
			ps.setString(2, jarId);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next();
			}
		}
	}

	/** "SCHEMA.NAME" (catalog names; NAME alone when the routine has no schema), for messages */
	public static String getQualifiedName(Routine routine) {
		return routine.getSchema() == null ? routine.getName() : routine.getSchema().getName() + "." + routine.getName();
	}

	/** the routine's qualified name as SQL text, names delimited where needed */
	public static String getSQLName(Routine routine) {
		String name = SQLIdentifier.toSQLFormat(routine.getName());
		return routine.getSchema() == null ? name : SQLIdentifier.toSQLFormat(routine.getSchema().getName()) + "." + name;
	}

	/** "(IN P1 INTEGER, OUT P2 VARCHAR(20))": mode (when modes is true), name and data type of each parameter */
	public static String getParameterList(Routine routine, boolean modes) {
		StringBuilder sb = new StringBuilder("(");
		for (Iterator it = routine.getParameters().iterator(); it.hasNext();) {
			Parameter p = (Parameter) it.next();
			if (modes && p.getMode() != null)
				sb.append(p.getMode().getLiteral()).append(' ');
			if (p.getName() != null && p.getName().length() > 0)
				sb.append(SQLIdentifier.toSQLFormat(p.getName())).append(' ');
			sb.append(ModelUtil.getDataTypeText(p)).append(it.hasNext() ? ", " : "");
		}
		return sb.append(')').toString();
	}

	/** "NO SQL", "CONTAINS SQL", "READS SQL DATA", "MODIFIES SQL DATA", or null when the routine does not say */
	public static String getDataAccess(Routine routine) {
		DataAccess access = routine.getSqlDataAccess();
		return access == null ? null : access.getLiteral().replace('_', ' ');
	}

	/** "package.Class.method" of a Java routine's external name ("jarid:package.Class!method" or "package.Class.method") */
	public static String getJavaMethod(Routine routine) {
		String name = routine.getExternalName() == null ? "" : routine.getExternalName().trim();
		return name.substring(name.indexOf(':') + 1).replace('!', '.');
	}

	/**
	 * The jar of a Java routine, made in workDir: the options' jar bytes when set; else its source (the DB2Source
	 * file, or the source body when there is no such file) compiled with optionsJdk/bin/javac (the running JDK
	 * when the options name none) and the javac options of the routine's compile options, classes jarred.
	 * Compiler errors are thrown with javac's output.
	 */
	public static File buildJar(DB2Routine routine, BuildOptions options, File workDir) throws Exception {
		File jar = new File(workDir, routine.getName() + ".jar");
		if (options.getJarStream() != null) {
			Files.write(jar.toPath(), options.getJarStream());
			return jar;
		}
		DB2Source source = (DB2Source) routine.getSource();
		String fileName = source == null ? null : source.getFileName();
		File java;
		if (fileName != null && new File(fileName).isFile()) {
			java = new File(fileName);
		} else if (source != null && source.getBody() != null && source.getBody().trim().length() > 0) {
			String body = source.getBody();
			Matcher m = PUBLIC_CLASS.matcher(body);
			String method = getJavaMethod(routine);
			String className = m.find() ? m.group(1) : method.substring(method.lastIndexOf('.', method.lastIndexOf('.') - 1) + 1, method.lastIndexOf('.'));
			String pkg = RoutineUtilities.getPackagenameFromJavaSource(body);
			File dir = new File(workDir, "src" + (pkg == null ? "" : File.separator + pkg.replace('.', File.separatorChar)));
			dir.mkdirs();
			java = new File(dir, className + ".java");
			Files.write(java.toPath(), body.getBytes(StandardCharsets.UTF_8));
		} else {
			throw new FileNotFoundException("Java source of " + getQualifiedName(routine) + " not found: " + fileName);
		}
		File classes = new File(workDir, "classes");
		classes.mkdirs();
		String jdk = options.getJdkHome() == null || options.getJdkHome().isEmpty() ? System.getProperty("java.home") : options.getJdkHome();
		List<String> command = new ArrayList<String>();
		command.add(new File(new File(jdk, "bin"), File.separatorChar == '\\' ? "javac.exe" : "javac").getPath());
		if (!routine.getExtendedOptions().isEmpty()) {
			String opts = ((DB2ExtendedOptions) routine.getExtendedOptions().get(0)).getCompileOpts();
			if (opts != null && opts.trim().length() > 0)
				command.addAll(Arrays.asList(opts.trim().split("\\s+")));
		}
		command.addAll(Arrays.asList("-encoding", "UTF-8", "-d", classes.getPath(), java.getPath()));
		Process javac = new ProcessBuilder(command).directory(workDir).redirectErrorStream(true).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = javac.getInputStream()) {
			in.transferTo(out);
		}
		if (javac.waitFor() != 0)
			throw new Exception("javac " + java.getName() + " failed:\n" + out.toString().trim());
		// the source travels in the jar beside its classes, as the server's jar catalog keeps it (class source)
		String pkg = RoutineUtilities.getPackagenameFromJavaSource(Files.readString(java.toPath()));
		Files.copy(java.toPath(), new File(pkg == null || pkg.isEmpty() ? classes : new File(classes, pkg.replace('.', File.separatorChar)), java.getName()).toPath());
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		try (JarOutputStream jos = new JarOutputStream(new FileOutputStream(jar), manifest)) {
			addToJar(jos, classes, "");
		}
		return jar;
	}

	private static void addToJar(JarOutputStream jos, File dir, String prefix) throws IOException {
		File[] files = dir.listFiles();
		Arrays.sort(files);
		for (File f : files) {
			if (f.isDirectory()) {
				jos.putNextEntry(new JarEntry(prefix + f.getName() + "/"));
				jos.closeEntry();
				addToJar(jos, f, prefix + f.getName() + "/");
			} else {
				jos.putNextEntry(new JarEntry(prefix + f.getName()));
				Files.copy(f.toPath(), jos);
				jos.closeEntry();
			}
		}
	}

	/** deletes a file or a folder with its content */
	public static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null)
			for (File f : files)
				delete(f);
		file.delete();
	}
}
