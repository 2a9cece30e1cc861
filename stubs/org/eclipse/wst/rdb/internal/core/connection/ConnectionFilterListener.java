/* Stand-in for the data tools connection layer's ConnectionFilterListener: told when a filter is added to or
   removed from a connection. */
package org.eclipse.wst.rdb.internal.core.connection;

public interface ConnectionFilterListener {
	void connectionFilterAdded(String filterKey);
	void connectionFilterRemoved(String filterKey);
}
