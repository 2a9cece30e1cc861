/* Stand-in for the wst rdb vendor definition model's implementation classes
   (org.eclipse.wst.rdb.internal.models.dbdefinition.impl), as nested classes; every feature lives in EMF's dynamic storage
   (objects are read from <product>_<version>.xmi). */
package org.eclipse.wst.rdb.internal.models.dbdefinition.impl;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.wst.rdb.internal.models.dbdefinition.*;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.PrimitiveType;
import org.eclipse.wst.rdb.internal.models.sql.schema.impl.StandInEObject;

/**
 * The getters here do not keep features in their own fields, and no setters are declared. The
 * generated EMF implementation classes keep each feature in a field, offer a setter for each
 * changeable one, and override eGet, eSet and eIsSet to reach those fields.
 */
public class DefinitionImpls {
	public static class DatabaseVendorDefinitionImpl extends StandInEObject implements DatabaseVendorDefinition {
		public EList getPredefinedDataTypeDefinitions() {
			return mList("predefinedDataTypeDefinitions");
		}

		public boolean isSchemaSupported() {
			return mBool("schemaSupported");
		}

		public boolean isAliasSupported() {
			return mBool("aliasSupported");
		}

		public boolean isSynonymSupported() {
			return mBool("synonymSupported");
		}

		public boolean isSequenceSupported() {
			return mBool("sequenceSupported");
		}

		public boolean isMQTSupported() {
			return mBool("MQTSupported");
		}

		public boolean isUserDefinedTypeSupported() {
			return mBool("userDefinedTypeSupported");
		}

		public boolean isConstraintsSupported() {
			return mBool("constraintsSupported");
		}

		public boolean isTriggerSupported() {
			return mBool("triggerSupported");
		}

		public boolean isSnapshotViewSupported() {
			return mBool("snapshotViewSupported");
		}

		public boolean isViewTriggerSupported() {
			return mBool("viewTriggerSupported");
		}

		public boolean isQuotedDMLSupported() {
			return mBool("quotedDMLSupported");
		}

		public boolean isQuotedDDLSupported() {
			return mBool("quotedDDLSupported");
		}

		public boolean isXmlSupported() {
			return mBool("xmlSupported");
		}

		public boolean isSQLStatementSupported() {
			return mBool("SQLStatementSupported");
		}

		public boolean isNicknameSupported() {
			return mBool("nicknameSupported");
		}

		public int getMaximumCommentLength() {
			return mInt("maximumCommentLength");
		}

		public int getMaximumIdentifierLength() {
			return mInt("maximumIdentifierLength");
		}

		public SequenceDefinition getSequenceDefinition() {
			return (SequenceDefinition) mGet("sequenceDefinition");
		}

		public ColumnDefinition getColumnDefinition() {
			return (ColumnDefinition) mGet("columnDefinition");
		}

		public ConstraintDefinition getConstraintDefinition() {
			return (ConstraintDefinition) mGet("constraintDefinition");
		}

		public IndexDefinition getIndexDefinition() {
			return (IndexDefinition) mGet("indexDefinition");
		}

		public TriggerDefinition getTriggerDefinition() {
			return (TriggerDefinition) mGet("triggerDefinition");
		}

		public StoredProcedureDefinition getStoredProcedureDefinition() {
			return (StoredProcedureDefinition) mGet("storedProcedureDefinition");
		}

		public QueryDefinition getQueryDefinition() {
			return (QueryDefinition) mGet("queryDefinition");
		}

		public SQLSyntaxDefinition getSQLSyntaxDefinition() {
			return (SQLSyntaxDefinition) mGet("SQLSyntaxDefinition");
		}

		public NicknameDefinition getNicknameDefinition() {
			return (NicknameDefinition) mGet("nicknameDefinition");
		}
	}

	public static class SequenceDefinitionImpl extends StandInEObject implements SequenceDefinition {
		public EList getPredefinedDataTypeDefinitions() {
			return mList("predefinedDataTypeDefinitions");
		}
	}

	public static class ColumnDefinitionImpl extends StandInEObject implements ColumnDefinition {
		public boolean isIdentitySupported() {
			return mBool("identitySupported");
		}

		public boolean isComputedSupported() {
			return mBool("computedSupported");
		}
	}

	public static class ConstraintDefinitionImpl extends StandInEObject implements ConstraintDefinition {
		public boolean isDeferrableConstraintSupported() {
			return mBool("deferrableConstraintSupported");
		}

		public boolean isInformationalConstraintSupported() {
			return mBool("informationalConstraintSupported");
		}

		public boolean isUniqueKeyNullable() {
			return mBool("uniqueKeyNullable");
		}

		public List getParentDeleteDRIRuleType() {
			return mList("parentDeleteDRIRuleType");
		}

		public List getParentUpdateDRIRuleType() {
			return mList("parentUpdateDRIRuleType");
		}

		public int getMaximumCheckExpressionLength() {
			return mInt("maximumCheckExpressionLength");
		}
	}

	public static class IndexDefinitionImpl extends StandInEObject implements IndexDefinition {
		public boolean isClusteringSupported() {
			return mBool("clusteringSupported");
		}
	}

	public static class TriggerDefinitionImpl extends StandInEObject implements TriggerDefinition {
		public int getMaximumReferencePartLength() {
			return mInt("maximumReferencePartLength");
		}

		public int getMaximumActionBodyLength() {
			return mInt("maximumActionBodyLength");
		}

		public boolean isTypeSupported() {
			return mBool("typeSupported");
		}

		public boolean isInsteadOfTriggerSupported() {
			return mBool("insteadOfTriggerSupported");
		}

		public boolean isPerColumnUpdateTriggerSupported() {
			return mBool("perColumnUpdateTriggerSupported");
		}

		public boolean isReferencesClauseSupported() {
			return mBool("referencesClauseSupported");
		}

		public boolean isRowTriggerReferenceSupported() {
			return mBool("rowTriggerReferenceSupported");
		}

		public boolean isTableTriggerReferenceSupported() {
			return mBool("tableTriggerReferenceSupported");
		}

		public boolean isWhenClauseSupported() {
			return mBool("whenClauseSupported");
		}

		public boolean isGranularitySupported() {
			return mBool("granularitySupported");
		}
	}

	public static class StoredProcedureDefinitionImpl extends StandInEObject implements StoredProcedureDefinition {
		public int getMaximumActionBodyLength() {
			return mInt("maximumActionBodyLength");
		}

		public boolean isNullInputActionSupported() {
			return mBool("nullInputActionSupported");
		}

		public List getLanguageType() {
			return mList("languageType");
		}

		public List getFunctionLanguageType() {
			return mList("functionLanguageType");
		}
	}

	public static class QueryDefinitionImpl extends StandInEObject implements QueryDefinition {
		public String getIdentifierQuoteString() {
			return mStr("identifierQuoteString");
		}

		public String getHostVariableMarker() {
			return mStr("hostVariableMarker");
		}

		public boolean isHostVariableMarkerSupported() {
			return mBool("hostVariableMarkerSupported");
		}

		public boolean isCastExpressionSupported() {
			return mBool("castExpressionSupported");
		}

		public boolean isDefaultKeywordForInsertValueSupported() {
			return mBool("defaultKeywordForInsertValueSupported");
		}

		public boolean isExtendedGroupingSupported() {
			return mBool("extendedGroupingSupported");
		}

		public boolean isTableAliasInDeleteSupported() {
			return mBool("tableAliasInDeleteSupported");
		}
	}

	public static class SQLSyntaxDefinitionImpl extends StandInEObject implements SQLSyntaxDefinition {
		public List getKeywords() {
			return mList("keywords");
		}

		public List getOperators() {
			return mList("operators");
		}
	}

	public static class NicknameDefinitionImpl extends StandInEObject implements NicknameDefinition {
		public boolean isConstraintSupported() {
			return mBool("constraintSupported");
		}

		public boolean isIndexSupported() {
			return mBool("indexSupported");
		}
	}

	public static class PredefinedDataTypeDefinitionImpl extends StandInEObject implements PredefinedDataTypeDefinition {
		public EList getName() {
			return mList("name");
		}

		public PrimitiveType getPrimitiveType() {
			return (PrimitiveType) mGet("primitiveType");
		}

		public int getJdbcEnumType() {
			return mInt("jdbcEnumType");
		}

		public boolean isKeyConstraintSupported() {
			return mBool("keyConstraintSupported");
		}

		public boolean isLengthSupported() {
			return mBool("lengthSupported");
		}

		public boolean isPrecisionSupported() {
			return mBool("precisionSupported");
		}

		public boolean isScaleSupported() {
			return mBool("scaleSupported");
		}
	}
}
