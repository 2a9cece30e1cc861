/* Stand-in for the DB2 z/OS model's ZSeriesDatabase implementation (com.ibm.db.models.db2.zSeries.impl); storageGroups and vcats
   are field-backed, tablespaces lives in EMF's dynamic storage. */
package com.ibm.db.models.db2.zSeries.impl;

import com.ibm.db.models.db2.impl.DB2DatabaseImpl;

import org.eclipse.emf.common.util.EList;

public class ZSeriesDatabaseImpl extends DB2DatabaseImpl {
	protected EList storageGroups;
	protected EList vcats;
}
