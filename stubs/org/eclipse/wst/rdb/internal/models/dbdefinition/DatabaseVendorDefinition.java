/* Stand-in for the wst rdb vendor definition model's DatabaseVendorDefinition
   (org.eclipse.wst.rdb.internal.models.dbdefinition), read from <product>_<version>.xmi. */
package org.eclipse.wst.rdb.internal.models.dbdefinition;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.common.util.EList;

/**
 * Declares only some of the real vendor definition's features, with no setters; the generated EMF
 * interface also has vendor and version getters and a setter for each changeable feature.
 */
public interface DatabaseVendorDefinition extends EObject {
	EList getPredefinedDataTypeDefinitions();
	boolean isSchemaSupported();
	boolean isAliasSupported();
	boolean isSynonymSupported();
	boolean isSequenceSupported();
	boolean isMQTSupported();
	boolean isUserDefinedTypeSupported();
	boolean isConstraintsSupported();
	boolean isTriggerSupported();
	boolean isSnapshotViewSupported();
	boolean isViewTriggerSupported();
	boolean isQuotedDMLSupported();
	boolean isQuotedDDLSupported();
	boolean isXmlSupported();
	boolean isSQLStatementSupported();
	boolean isNicknameSupported();
	int getMaximumCommentLength();
	int getMaximumIdentifierLength();
	SequenceDefinition getSequenceDefinition();
	ColumnDefinition getColumnDefinition();
	ConstraintDefinition getConstraintDefinition();
	IndexDefinition getIndexDefinition();
	TriggerDefinition getTriggerDefinition();
	StoredProcedureDefinition getStoredProcedureDefinition();
	QueryDefinition getQueryDefinition();
	SQLSyntaxDefinition getSQLSyntaxDefinition();
	NicknameDefinition getNicknameDefinition();
}
