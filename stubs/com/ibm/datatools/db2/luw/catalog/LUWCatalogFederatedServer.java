/* Stand-in for the DB2 LUW catalog model's LUWCatalogFederatedServer (com.ibm.datatools.db2.luw.catalog): a federated server of an
   LUW database (EClass luw LUWServer, contained in LUWDatabase.servers). */
package com.ibm.datatools.db2.luw.catalog;

import org.eclipse.wst.rdb.internal.models.sql.schema.impl.SQLObjectImpl;

public class LUWCatalogFederatedServer extends SQLObjectImpl {
	public String getServerType() {
		return mStr("serverType");
	}

	public void setServerType(String value) {
		mSet("serverType", value);
	}

	public String getServerVersion() {
		return mStr("serverVersion");
	}

	public void setServerVersion(String value) {
		mSet("serverVersion", value);
	}
}
