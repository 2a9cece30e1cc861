/* Stand-in for the DB2 LUW model's LUWDatabase implementation (com.ibm.db.models.db2.luw.impl); servers, groups, bufferpools and
   federated are field-backed (the catalog subclass fills or overrides them). */
package com.ibm.db.models.db2.luw.impl;

import com.ibm.db.models.db2.impl.DB2DatabaseImpl;

import org.eclipse.emf.common.util.EList;

public class LUWDatabaseImpl extends DB2DatabaseImpl {
	protected EList servers;
	protected EList groups;
	protected EList bufferpools;
	protected boolean federated;

	public EList getServers() {
		if (servers == null)
			servers = mNewList("servers");
		return servers;
	}
}
