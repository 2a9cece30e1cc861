/* Stand-in for the DB2 routine model's EMF factory (com.ibm.db.models.db2). */
package com.ibm.db.models.db2;

import com.ibm.db.models.db2.impl.DB2ModelPackageImpl;

import org.eclipse.emf.ecore.EFactory;

public interface DB2ModelFactory extends EFactory {
	DB2ModelFactory eINSTANCE = (DB2ModelFactory) DB2ModelPackageImpl.ePackage("db2").getEFactoryInstance();

	DB2Database createDB2Database();
	DB2Schema createDB2Schema();
	DB2Procedure createDB2Procedure();
	DB2Source createDB2Source();
	DB2Jar createDB2Jar();
	DB2JavaOptions createDB2JavaOptions();
	DB2ExtendedOptions createDB2ExtendedOptions();
}
