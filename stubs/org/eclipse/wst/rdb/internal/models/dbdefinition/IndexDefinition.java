/* Stand-in for the wst rdb vendor definition model's IndexDefinition (org.eclipse.wst.rdb.internal.models.dbdefinition), read
   from <product>_<version>.xmi. */
package org.eclipse.wst.rdb.internal.models.dbdefinition;

import org.eclipse.emf.ecore.EObject;

public interface IndexDefinition extends EObject {
	boolean isClusteringSupported();
}
