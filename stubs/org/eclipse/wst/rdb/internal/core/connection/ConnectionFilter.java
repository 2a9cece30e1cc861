/* Stand-in for the data tools connection layer's ConnectionFilter: a catalog filter whose predicate text is
   appended after a column name, e.g. "LIKE 'APP%'". */
package org.eclipse.wst.rdb.internal.core.connection;

public interface ConnectionFilter {
	String getPredicate();
}
