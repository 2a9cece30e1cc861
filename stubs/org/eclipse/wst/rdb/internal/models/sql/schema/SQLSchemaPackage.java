/* Stand-in for the wst rdb SQL schema model's EMF package (org.eclipse.wst.rdb.internal.models.sql.schema), built in code by
   DB2ModelPackageImpl. */
package org.eclipse.wst.rdb.internal.models.sql.schema;

import com.ibm.db.models.db2.impl.DB2ModelPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

public interface SQLSchemaPackage extends EPackage {
	SQLSchemaPackage eINSTANCE = (SQLSchemaPackage) DB2ModelPackageImpl.ePackage("schema");

	EClass getSchema();
}
