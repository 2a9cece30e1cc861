/* Stand-in for the wst rdb vendor definition model's QueryDefinition (org.eclipse.wst.rdb.internal.models.dbdefinition), read
   from <product>_<version>.xmi. */
package org.eclipse.wst.rdb.internal.models.dbdefinition;

import org.eclipse.emf.ecore.EObject;

public interface QueryDefinition extends EObject {
	String getIdentifierQuoteString();
	String getHostVariableMarker();
	boolean isHostVariableMarkerSupported();
	boolean isCastExpressionSupported();
	boolean isDefaultKeywordForInsertValueSupported();
	boolean isExtendedGroupingSupported();
	boolean isTableAliasInDeleteSupported();
}
