/* Stand-in for the routine tools Encoder (com.ibm.datatools.routines.core.util): decodes passwords written into
   build files as "encoded:" + Base64 (RFC 4648, standard alphabet) of the password's UTF-8 bytes, e.g. "secret" is
   "encoded:c2VjcmV0" (printf %s secret | base64). */
package com.ibm.datatools.routines.core.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Encoder {
	public static final String PREFIX = "encoded:";

	/** The password of an "encoded:" value (the prefix is optional); IllegalArgumentException if it is not Base64. */
	public static String decode(String value) {
		String text = value.startsWith(PREFIX) ? value.substring(PREFIX.length()) : value;
		return new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
	}
}
