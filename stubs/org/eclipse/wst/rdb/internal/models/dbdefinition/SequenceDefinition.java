/* Stand-in for the wst rdb vendor definition model's SequenceDefinition (org.eclipse.wst.rdb.internal.models.dbdefinition), read
   from <product>_<version>.xmi. */
package org.eclipse.wst.rdb.internal.models.dbdefinition;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.common.util.EList;

public interface SequenceDefinition extends EObject {
	EList getPredefinedDataTypeDefinitions();
}
