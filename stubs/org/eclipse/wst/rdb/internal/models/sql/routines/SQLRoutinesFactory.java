/* Stand-in for the wst rdb SQL routines model's EMF factory (org.eclipse.wst.rdb.internal.models.sql.routines). */
package org.eclipse.wst.rdb.internal.models.sql.routines;

import com.ibm.db.models.db2.impl.DB2ModelPackageImpl;

import org.eclipse.emf.ecore.EFactory;

public interface SQLRoutinesFactory extends EFactory {
	SQLRoutinesFactory eINSTANCE = (SQLRoutinesFactory) DB2ModelPackageImpl.ePackage("routines").getEFactoryInstance();

	Parameter createParameter();
	Source createSource();
}
