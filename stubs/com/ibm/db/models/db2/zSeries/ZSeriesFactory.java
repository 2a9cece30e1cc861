/* Stand-in for the DB2 z/OS model's EMF factory (com.ibm.db.models.db2.zSeries). */
package com.ibm.db.models.db2.zSeries;

import com.ibm.db.models.db2.impl.DB2ModelPackageImpl;

import org.eclipse.emf.ecore.EFactory;

public interface ZSeriesFactory extends EFactory {
	ZSeriesFactory eINSTANCE = (ZSeriesFactory) DB2ModelPackageImpl.ePackage("zSeries").getEFactoryInstance();

	ZSeriesRoutineExtOptions createZSeriesRoutineExtOptions();
}
