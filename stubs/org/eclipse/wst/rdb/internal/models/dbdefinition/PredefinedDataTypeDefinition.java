/* Stand-in for the wst rdb vendor definition model's PredefinedDataTypeDefinition
   (org.eclipse.wst.rdb.internal.models.dbdefinition), read from <product>_<version>.xmi. */
package org.eclipse.wst.rdb.internal.models.dbdefinition;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.common.util.EList;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.PrimitiveType;

public interface PredefinedDataTypeDefinition extends EObject {
	EList getName();
	PrimitiveType getPrimitiveType();
	int getJdbcEnumType();
	boolean isKeyConstraintSupported();
	boolean isLengthSupported();
	boolean isPrecisionSupported();
	boolean isScaleSupported();
}
