/* Stand-in for the data tools common SQLIdentifier (com.ibm.datatools.common.util): conversions between identifiers
   as a user types them in SQL and the form the catalogs store. */
package com.ibm.datatools.common.util;

import java.util.Locale;

import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;

public class SQLIdentifier {

	/**
	 * Catalog form of a user-typed identifier: wrapped in the connection's quote string (a double quote when the
	 * info has none) it loses the quotes, doubled embedded quotes become single, case is kept; otherwise it is
	 * trimmed and upper-cased. null stays null.
	 */
	public static String toCatalogFormat(String identifier, ConnectionInfo info) {
		if (identifier == null)
			return null;
		String q = info == null || info.getIdentifierQuoteString() == null || info.getIdentifierQuoteString().trim().isEmpty()
				? "\"" : info.getIdentifierQuoteString().trim();
		String id = identifier.trim();
		if (id.length() >= 2 * q.length() && id.startsWith(q) && id.endsWith(q))
			return id.substring(q.length(), id.length() - q.length()).replace(q + q, q);
		return id.toUpperCase(Locale.ROOT);
	}

	/** SQL form of a catalog name: a delimited identifier (in double quotes), so reserved words and case are kept. */
	public static String toSQLFormat(String catalogName) {
		return '"' + catalogName.replace("\"", "\"\"") + '"';
	}
}
