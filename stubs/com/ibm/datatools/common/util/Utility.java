/* Stand-in for the data tools common Utility (com.ibm.datatools.common.util): parsing of DB2 for z/OS option
   strings. */
package com.ibm.datatools.common.util;

import java.util.ArrayList;
import java.util.List;

public class Utility {

	/**
	 * Splits z/OS bind or build options such as "PACKAGE(COLL.PKG) ISOLATION(CS) VALIDATE(BIND),DEGREE(1) NODEFER"
	 * into String[]{key, value} (value with its parentheses, e.g. "(COLL.PKG)") or String[]{key} for a bare
	 * keyword, in order.
	 */
	public static List get390Options(String options) {
		List<String[]> result = new ArrayList<String[]>();
		int i = 0, n = options == null ? 0 : options.length();
		while (i < n) {
			char c = options.charAt(i);
			if (Character.isWhitespace(c) || c == ',') {
				i++;
				continue;
			}
			int start = i;
			while (i < n && !Character.isWhitespace(options.charAt(i)) && options.charAt(i) != '(' && options.charAt(i) != ',')
				i++;
			String key = options.substring(start, i);
			int j = i;
			while (j < n && Character.isWhitespace(options.charAt(j)))
				j++;
			if (j < n && options.charAt(j) == '(') {
				int depth = 0, k = j;
				do {
					if (options.charAt(k) == '(') depth++;
					else if (options.charAt(k) == ')') depth--;
					k++;
				} while (k < n && depth > 0);
				result.add(new String[] { key, options.substring(j, k) });
				i = k;
			} else {
				result.add(new String[] { key });
			}
		}
		return result;
	}
}
