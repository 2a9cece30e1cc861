/* Stand-in for the wst rdb SQL routines model's package implementation (org.eclipse.wst.rdb.internal.models.sql.routines.impl);
   its classes are created by DB2ModelPackageImpl. */
package org.eclipse.wst.rdb.internal.models.sql.routines.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.wst.rdb.internal.models.sql.routines.SQLRoutinesPackage;

public class SQLRoutinesPackageImpl extends EPackageImpl implements SQLRoutinesPackage {
	public EClass getProcedure() {
		return (EClass) getEClassifier("Procedure");
	}

	public EClass getUserDefinedFunction() {
		return (EClass) getEClassifier("UserDefinedFunction");
	}
}
