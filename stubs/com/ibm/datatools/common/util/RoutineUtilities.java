/* Stand-in for the data tools common RoutineUtilities (com.ibm.datatools.common.util): facts read from routine
   source text. */
package com.ibm.datatools.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RoutineUtilities {
	private static final Pattern COMMENTS = Pattern.compile("//[^\\n]*|/\\*.*?\\*/", Pattern.DOTALL);
	private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.$]+)\\s*;", Pattern.MULTILINE);

	/** The package declared by Java (or SQLJ) source text, or null when it declares none. */
	public static String getPackagenameFromJavaSource(String javaSource) {
		if (javaSource == null)
			return null;
		Matcher m = PACKAGE.matcher(COMMENTS.matcher(javaSource).replaceAll(""));
		return m.find() ? m.group(1) : null;
	}
}
