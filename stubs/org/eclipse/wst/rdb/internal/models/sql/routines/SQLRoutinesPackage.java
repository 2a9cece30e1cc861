/* Stand-in for the wst rdb SQL routines model's EMF package (org.eclipse.wst.rdb.internal.models.sql.routines), built in code by
   DB2ModelPackageImpl. */
package org.eclipse.wst.rdb.internal.models.sql.routines;

import com.ibm.db.models.db2.impl.DB2ModelPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

public interface SQLRoutinesPackage extends EPackage {
	SQLRoutinesPackage eINSTANCE = (SQLRoutinesPackage) DB2ModelPackageImpl.ePackage("routines");

	EClass getProcedure();
	EClass getUserDefinedFunction();
}
