/* Stand-in for the DB2 z/OS model's factory implementation (com.ibm.db.models.db2.zSeries.impl). */
package com.ibm.db.models.db2.zSeries.impl;

import com.ibm.db.models.db2.zSeries.ZSeriesFactory;
import com.ibm.db.models.db2.zSeries.ZSeriesRoutineExtOptions;

import org.eclipse.wst.rdb.internal.models.sql.schema.impl.StandInFactory;

public class ZSeriesFactoryImpl extends StandInFactory implements ZSeriesFactory {
	public ZSeriesRoutineExtOptions createZSeriesRoutineExtOptions() {
		return new ZSeriesRoutineExtOptionsImpl();
	}
}
