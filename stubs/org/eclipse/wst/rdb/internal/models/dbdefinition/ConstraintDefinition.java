/* Stand-in for the wst rdb vendor definition model's ConstraintDefinition (org.eclipse.wst.rdb.internal.models.dbdefinition),
   read from <product>_<version>.xmi. */
package org.eclipse.wst.rdb.internal.models.dbdefinition;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface ConstraintDefinition extends EObject {
	boolean isDeferrableConstraintSupported();
	boolean isInformationalConstraintSupported();
	boolean isUniqueKeyNullable();
	List getParentDeleteDRIRuleType();
	List getParentUpdateDRIRuleType();
	int getMaximumCheckExpressionLength();
}
