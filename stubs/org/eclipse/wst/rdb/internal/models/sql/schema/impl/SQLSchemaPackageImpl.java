/* Stand-in for the wst rdb SQL schema model's package implementation (org.eclipse.wst.rdb.internal.models.sql.schema.impl); its
   classes are created by DB2ModelPackageImpl. */
package org.eclipse.wst.rdb.internal.models.sql.schema.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.wst.rdb.internal.models.sql.schema.SQLSchemaPackage;

public class SQLSchemaPackageImpl extends EPackageImpl implements SQLSchemaPackage {
	public EClass getSchema() {
		return (EClass) getEClassifier("Schema");
	}
}
