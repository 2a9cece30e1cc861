/* Stand-in for the data tools runtime layer's JDBCProvider: the catalog provider of a vendor definition that reads
   catalogs through plain JDBC. Only constructed (DatabaseDefinitionDeploy.getDatabaseCatalogProvider). */
package org.eclipse.wst.rdb.internal.core.rte.jdbc;

import org.eclipse.wst.rdb.internal.core.definition.DatabaseDefinition;
import org.eclipse.wst.rdb.internal.core.rte.ICatalogProvider;

public class JDBCProvider implements ICatalogProvider {
	public JDBCProvider(DatabaseDefinition definition) {
	}
}
