/* Stand-in for the routine tools JavaSPHelper (com.ibm.datatools.routines.core.util): facts about Java routines
   read from their build options. */
package com.ibm.datatools.routines.core.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JavaSPHelper {
	private static final Pattern ROOT_PACKAGE = Pattern.compile("-rootpkgname\\s+(\\S+)", Pattern.CASE_INSENSITIVE);

	/** The DB2 package name that SQLJ precompile (customize) options set with "-rootPkgName NAME", or null. */
	public static String extractDb2PackageName(String precompileOptions) {
		if (precompileOptions == null)
			return null;
		Matcher m = ROOT_PACKAGE.matcher(precompileOptions);
		return m.find() ? m.group(1) : null;
	}
}
