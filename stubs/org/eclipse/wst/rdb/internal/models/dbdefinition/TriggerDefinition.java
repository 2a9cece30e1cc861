/* Stand-in for the wst rdb vendor definition model's TriggerDefinition (org.eclipse.wst.rdb.internal.models.dbdefinition), read
   from <product>_<version>.xmi. */
package org.eclipse.wst.rdb.internal.models.dbdefinition;

import org.eclipse.emf.ecore.EObject;

public interface TriggerDefinition extends EObject {
	int getMaximumReferencePartLength();
	int getMaximumActionBodyLength();
	boolean isTypeSupported();
	boolean isInsteadOfTriggerSupported();
	boolean isPerColumnUpdateTriggerSupported();
	boolean isReferencesClauseSupported();
	boolean isRowTriggerReferenceSupported();
	boolean isTableTriggerReferenceSupported();
	boolean isWhenClauseSupported();
	boolean isGranularitySupported();
}
