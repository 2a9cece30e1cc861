/* Stand-in for the wst rdb vendor definition model's StoredProcedureDefinition
   (org.eclipse.wst.rdb.internal.models.dbdefinition), read from <product>_<version>.xmi. */
package org.eclipse.wst.rdb.internal.models.dbdefinition;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface StoredProcedureDefinition extends EObject {
	int getMaximumActionBodyLength();
	boolean isNullInputActionSupported();
	List getLanguageType();
	List getFunctionLanguageType();
}
