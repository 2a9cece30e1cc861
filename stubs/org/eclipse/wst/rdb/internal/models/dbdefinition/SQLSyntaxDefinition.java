/* Stand-in for the wst rdb vendor definition model's SQLSyntaxDefinition (org.eclipse.wst.rdb.internal.models.dbdefinition),
   read from <product>_<version>.xmi. */
package org.eclipse.wst.rdb.internal.models.dbdefinition;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface SQLSyntaxDefinition extends EObject {
	List getKeywords();
	List getOperators();
}
