/*
 * Adapts a database vendor definition, read from an XMI file named after the product and version,
 * to the DatabaseDefinition interface used for routine deployment. Nearly every query first calls
 * loadDatabaseDefinition. On first use that method loads the file, keeps its
 * DatabaseVendorDefinition and indexes its predefined data type definitions in two maps, one keyed
 * by name and one by name plus JDBC enum type. The query then reads one property of the loaded
 * definition, so callers need no setup call before querying. The type methods turn a definition
 * into a new PredefinedDataType by switching on its primitive type value, and format such a type
 * back into a name carrying its length, precision or scale. Several interface methods return a
 * fixed null, 0 or false without reading the file.
 */
package com.ibm.datatools.db2.routines.deploy.filesystem;

import com.ibm.datatools.db2.routines.deploy.DeployPlugin;
import com.ibm.db.models.db2.impl.DB2ModelPackageImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.wst.rdb.internal.core.definition.DataModelElementFactory;
import org.eclipse.wst.rdb.internal.core.definition.DatabaseDefinition;
import org.eclipse.wst.rdb.internal.core.rte.DDLGenerator;
import org.eclipse.wst.rdb.internal.core.rte.DDLParser;
import org.eclipse.wst.rdb.internal.core.rte.DeltaDDLGenerator;
import org.eclipse.wst.rdb.internal.core.rte.ICatalogProvider;
import org.eclipse.wst.rdb.internal.core.rte.jdbc.JDBCProvider;
import org.eclipse.wst.rdb.internal.models.dbdefinition.DatabaseVendorDefinition;
import org.eclipse.wst.rdb.internal.models.dbdefinition.PredefinedDataTypeDefinition;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.ApproximateNumericDataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.BinaryStringDataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.CharacterStringDataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.DataLinkDataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.DataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.FixedPrecisionDataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.PredefinedDataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.PrimitiveType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.SQLDataTypesFactory;
import org.eclipse.wst.rdb.internal.models.sql.schema.SQLObject;

/**
 * Custom implementation of DatabaseDefinition for routine deployment purposes that only implements
 * methods that routine deployment needs to provide access to properties and functions in the
 * DatabaseVendorDefinition class
 */
public class DatabaseDefinitionDeploy implements DatabaseDefinition {

    /**
     * Set by loadDatabaseDefinition and read by almost every query. It stays null until a load
     * finds a DatabaseVendorDefinition, and while it is null each later query tries to load the
     * file again.
     */
    private DatabaseVendorDefinition databaseVendorDefinition = null;
    
    /**
     * Maps a type name, spelled exactly as in the file, to the first definition that lists that
     * name. It is created during the first load that finds a vendor definition.
     */
    private HashMap nameToPrimitiveDataTypeDefinitionMap = null;
    
    /**
     * Maps a key of the form name, underscore, JDBC enum type (for example INTEGER_4) to the first
     * definition that has that pair. The name part is spelled as in the file.
     */
    private HashMap nameAndJDBCEnumToPrimitiveDataTypeDefinitionMap = null;
    
    private DataModelElementFactory factory = null;
    
    private DDLParser parser = null;
    
    private DDLGenerator ddlGenerator = null;
    
    /**
     * Built on the first call to getDatabaseCatalogProvider and returned unchanged afterwards.
     */
    private ICatalogProvider catalogProvider = null;
    
    /**
     * Product and version together form the definition file name, product_version.xmi, in
     * loadDatabaseDefinition.
     */
    private String product;
    
    private String version;
    
    private String productDisplayString;
    
    private String versionDisplayString;
    
    private String description;
    
    /**
     * Only stores the three values. No file is read here, so a missing or bad definition file
     * shows up on the first query, not at construction.
     */
    public DatabaseDefinitionDeploy(String product, String version, String description) {
        super();
        this.product = product;
        this.version = version;
        this.description = description;
    }

    public String getProduct() {
        return product;
    }
    
    public String getVersion() {
        return version;
    }
    
    public String getDescription() {
        return description;
    }

    public DataModelElementFactory getDataModelElementFactory() {
        return null;
    }

    /**
     * Creates a JDBCProvider bound to this definition on the first call and hands back that same
     * provider on later calls.
     */
    public ICatalogProvider getDatabaseCatalogProvider() {
        if(this.catalogProvider == null){

            this.catalogProvider = new  JDBCProvider(this);
        }
        return catalogProvider;
    }

    public DDLParser getDdlParser() {
        return null;
    }

    public DDLGenerator getDDLGenerator() {
        return null;
    }
    
    public Iterator getPredefinedDataTypes(){
        // Loads the definition first. A failed load throws IllegalStateException with its cause.
        loadDatabaseDefinition();
        // If the loaded file held no vendor definition, the field is still null here and this
        // dereference throws NullPointerException.
        return databaseVendorDefinition.getPredefinedDataTypeDefinitions().iterator();
    }

    /**
     * This method returns the PredefinedDataTypeDefinitions with the given JDBC enum type. Return an empty
     * Vector if none found. 
     */
    public List getPredefinedDataTypeDefinitionsByJDBCEnumType(int jdbcEnumType) {
        // Scans the full definition list rather than the maps. Every definition with the enum is
        // therefore found, including those whose names lost out to an earlier definition in the
        // name maps. Entries that are not PredefinedDataTypeDefinition are skipped.
        List predefinedDataTypeDefinition = new Vector();
        Iterator dataTypes = getPredefinedDataTypes();
        while(dataTypes.hasNext()){
            Object next = dataTypes.next();
            if (next instanceof PredefinedDataTypeDefinition){
                if (((PredefinedDataTypeDefinition)next).getJdbcEnumType() == jdbcEnumType){
                    predefinedDataTypeDefinition.add(next);
                }
            }
        }
        return predefinedDataTypeDefinition;
    }
    
    /**
     * This method returns the PredefinedDataType with the given JDBC enum type. Returns an empty Vector
     * if none found.
     */
    public List getPredefinedDataTypesByJDBCEnumType(int jdbcEnumType) {
        List predefinedDataTypes = new Vector();
        // Uses the same full scan as getPredefinedDataTypeDefinitionsByJDBCEnumType and then
        // converts each match.
        Iterator dataTypes = getPredefinedDataTypes();
        while(dataTypes.hasNext()){
            Object next = dataTypes.next();
            if (next instanceof PredefinedDataTypeDefinition){
                if (((PredefinedDataTypeDefinition)next).getJdbcEnumType() == jdbcEnumType){
                    // A definition whose primitive type value has no case in getPredefinedDataType
                    // converts to null and is left out. The result can therefore be shorter than
                    // the definition list for the same enum.
                    PredefinedDataType aType = getPredefinedDataType(((PredefinedDataTypeDefinition)next));
                    if(aType != null){
                        predefinedDataTypes.add(aType);
                    }
                }
            }
        }
        return predefinedDataTypes;
    }

    public PredefinedDataTypeDefinition getPredefinedDataTypeDefinitionByNameAndJDBCEnumType(String typeName, int jdbcEnumType){
        loadDatabaseDefinition();
        // Builds the same key as at load time but upper-cases only the argument: ('integer', 4)
        // looks up INTEGER_4. It returns null when no definition has that pair, and a null
        // typeName throws NullPointerException at toUpperCase.
        return (PredefinedDataTypeDefinition) nameAndJDBCEnumToPrimitiveDataTypeDefinitionMap.get(new StringBuffer(typeName.toUpperCase()).append("_").append(jdbcEnumType).toString());
    }
    
    public PredefinedDataType getPredefinedDataTypeByNameAndJDBCEnumType(String typeName, int jdbcEnumType){
        // A missing pair gives null from both steps, because getPredefinedDataType returns null
        // for a null definition.
        return getPredefinedDataType(getPredefinedDataTypeDefinitionByNameAndJDBCEnumType(typeName, jdbcEnumType));
    }

    public PredefinedDataTypeDefinition getPredefinedDataTypeDefinition(String typeName){
        loadDatabaseDefinition();
        // Keys keep the spelling used in the file, while the argument is upper-cased. Only names
        // written in upper case in the file can be found: 'decimal' becomes 'DECIMAL', and an
        // entry stored as 'Decimal' never matches.
        return (PredefinedDataTypeDefinition) nameToPrimitiveDataTypeDefinitionMap.get(typeName.toUpperCase());
    }
    
    public PredefinedDataType getPredefinedDataType(String typeName){
        loadDatabaseDefinition();
        // Reads the name map directly, with the same upper-casing rule as
        // getPredefinedDataTypeDefinition. An unknown name gives null.
        return getPredefinedDataType((PredefinedDataTypeDefinition)nameToPrimitiveDataTypeDefinitionMap.get(typeName.toUpperCase()));
    }

    public PredefinedDataType getPredefinedDataType(PredefinedDataTypeDefinition definition){
        // Returning null for a null definition lets the name lookups pass a miss straight through
        // as null.
        if(definition == null){
            return null;
        }
        // A definition without a primitive type makes type.getValue() below throw
        // NullPointerException.
        PrimitiveType type = definition.getPrimitiveType();
        PredefinedDataType pDataType = null;
        // cases are PrimitiveType values
        switch(type.getValue()){
        
            // Values 0 to 5 build a character string type, 6 to 8 a binary string, 9 and 10 fixed
            // precision, 11 to 13 integer, 14 to 16 approximate numeric, 17 boolean, 18 date, 19
            // and 20 time, 21 interval and 22 datalink. Any other value matches no case, and the
            // method returns null. Each case sets only the name and primitive type; length,
            // precision and scale keep the new object's defaults.
            case 0: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createCharacterStringDataType();
                // The first entry of the definition's name list becomes the type name, which makes
                // list order in the file matter. An empty name list throws
                // IndexOutOfBoundsException.
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
            case 1: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createCharacterStringDataType();
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
            case 2: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createCharacterStringDataType();
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
            case 3: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createCharacterStringDataType();
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
            case 4: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createCharacterStringDataType();
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
            case 5: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createCharacterStringDataType();
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
            case 6: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createBinaryStringDataType();
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
            case 7: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createBinaryStringDataType();
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
            case 8: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createBinaryStringDataType();
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
            case 9: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createFixedPrecisionDataType();
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
            case 10: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createFixedPrecisionDataType();
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
            case 11: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createIntegerDataType();
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
            case 12: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createIntegerDataType();
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
            case 13: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createIntegerDataType();
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
            case 14: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createApproximateNumericDataType();
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
            case 15: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createApproximateNumericDataType();
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
            case 16: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createApproximateNumericDataType();
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
            case 17: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createBooleanDataType();
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
            case 18: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createDateDataType();
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
            case 19: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createTimeDataType();
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
            case 20: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createTimeDataType();
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
            case 21: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createIntervalDataType();
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
            case 22: {
                pDataType = SQLDataTypesFactory.eINSTANCE.createDataLinkDataType();
                pDataType.setName((String)definition.getName().get(0));
                pDataType.setPrimitiveType(type);
                break;
            }
        }
        // Each call builds a new object through the factory, so a caller can set length or
        // precision on it without touching types handed to other callers.
        return pDataType;
    }
    
    public String getPredefinedDataTypeFormattedName(PredefinedDataType type){
        // A null type gives a null name. A type without a primitive type throws
        // NullPointerException on the next two lines.
        if(type == null){
            return null;
        }
        PrimitiveType primitiveType = type.getPrimitiveType();
        String name = null;
        // cases are PrimitiveType values
        switch(primitiveType.getValue()){
        
            // Cases 0 to 5 append the length in parentheses: name VARCHAR with length 20 gives
            // VARCHAR(20). The cast needs a CharacterStringDataType, which is what
            // getPredefinedDataType creates for these values; any other class throws
            // ClassCastException. String.valueOf turns a null name into the text null.
            case 0: {
                name = type.getName();
                name = new StringBuffer(String.valueOf(name)).append("(").append(((CharacterStringDataType)type).getLength()).append(")").toString();
                break;
            }
            case 1: {
                name = type.getName();
                name = new StringBuffer(String.valueOf(name)).append("(").append(((CharacterStringDataType)type).getLength()).append(")").toString();
                break;
            }
            case 2: {
                name = type.getName();
                name = new StringBuffer(String.valueOf(name)).append("(").append(((CharacterStringDataType)type).getLength()).append(")").toString();
                break;
            }
            case 3: {
                name = type.getName();
                name = new StringBuffer(String.valueOf(name)).append("(").append(((CharacterStringDataType)type).getLength()).append(")").toString();
                break;
            }
            case 4: {
                name = type.getName();
                name = new StringBuffer(String.valueOf(name)).append("(").append(((CharacterStringDataType)type).getLength()).append(")").toString();
                break;
            }
            case 5: {
                name = type.getName();
                name = new StringBuffer(String.valueOf(name)).append("(").append(((CharacterStringDataType)type).getLength()).append(")").toString();
                break;
            }
            case 6: {
                // insert the length before the first closing parenthesis of the name
                name = type.getName();
                // The name must contain a closing parenthesis. Without one, indexOf returns -1 and
                // substring(0, -1) throws StringIndexOutOfBoundsException. Example: name X() Y
                // with length 8 splits into X( and ) Y, giving X(8) Y. A null name throws
                // NullPointerException here, unlike the cases that use String.valueOf.
                int lengthStarts = name.indexOf(")");
                String prefix = name.substring(0, lengthStarts);
                String withLength = new StringBuffer(prefix).append(((BinaryStringDataType)type).getLength()).toString();
                name = new StringBuffer(withLength).append(name.substring(lengthStarts, name.length())).toString();
                break;
            }
            case 7: {
                // insert the length before the first closing parenthesis of the name
                name = type.getName();
                int lengthStarts = name.indexOf(")");
                String prefix = name.substring(0, lengthStarts);
                String withLength = new StringBuffer(prefix).append(((BinaryStringDataType)type).getLength()).toString();
                name = new StringBuffer(withLength).append(name.substring(lengthStarts, name.length())).toString();
                break;
            }
            // Value 8 is formatted like the character strings, with the length appended in
            // parentheses, but it casts to BinaryStringDataType.
            case 8: {
                name = type.getName();
                name = new StringBuffer(String.valueOf(name)).append("(").append(((BinaryStringDataType)type).getLength()).append(")").toString();
                break;
            }
            // Values 9 and 10 append precision and scale: name DECIMAL with precision 10 and scale
            // 2 gives DECIMAL(10,2).
            case 9: {
                name = type.getName();
                name = new StringBuffer(String.valueOf(name)).append("(").append(((FixedPrecisionDataType)type).getPrecision()).append(",").append(((FixedPrecisionDataType)type).getScale()).append(")").toString();
                break;
            }
            case 10: {
                name = type.getName();
                name = new StringBuffer(String.valueOf(name)).append("(").append(((FixedPrecisionDataType)type).getPrecision()).append(",").append(((FixedPrecisionDataType)type).getScale()).append(")").toString();
                break;
            }
            // The integer values 11 to 13 carry no size, so the name is returned unchanged.
            case 11: {
                name = type.getName();
                break;
            }
            case 12: {
                name = type.getName();
                break;
            }
            case 13: {
                name = type.getName();
                break;
            }
            // Only value 14 appends a precision: FLOAT with precision 53 gives FLOAT(53). Values
            // 15 and 16 keep the bare name even though they share the same created class.
            case 14: {
                name = type.getName();
                name = new StringBuffer(String.valueOf(name)).append("(").append(((ApproximateNumericDataType)type).getPrecision()).append(")").toString();
                break;
            }
            case 15: {
                name = type.getName();
                break;
            }
            case 16: {
                name = type.getName();
                break;
            }
            // Values 17 to 21 return the name without any size suffix.
            case 17: {
                name = type.getName();
                break;
            }
            case 18: {
                name = type.getName();
                break;
            }
            case 19: {
                name = type.getName();
                break;
            }
            case 20: {
                name = type.getName();
                break;
            }
            case 21: {
                name = type.getName();
                break;
            }
            // Value 22 appends the datalink length in parentheses, for example name(200) for
            // length 200.
            case 22: {
                name = type.getName();
                name = new StringBuffer(String.valueOf(name)).append("(").append(((DataLinkDataType)type).getLength()).append(")").toString();
                break;
            }
        }
        // Null for primitive type values outside 0 to 22, since no case sets the name.
        return name;
    }

    public Iterator getSequenceSupportedPredefinedDataTypes(){
        loadDatabaseDefinition();
        // Reads the sequence definition's own list of allowed types, which is separate from
        // getPredefinedDataTypes and is not indexed in the name maps.
        return databaseVendorDefinition.getSequenceDefinition().getPredefinedDataTypeDefinitions().iterator();
    }
    
    public boolean isKeyConstraintSupported(DataType dataType){
        // Any type that is not a PredefinedDataType is treated as unsupported. So is a predefined
        // type whose name, once upper-cased, has no entry in the name map.
        if(dataType instanceof PredefinedDataType){
            PredefinedDataTypeDefinition definition = getPredefinedDataTypeDefinition(dataType.getName());
            if(definition != null){
                return definition.isKeyConstraintSupported();
            }
        }
        return false;
    }
    
    public boolean supportsSchema(){
        // This method and each supports and query method below up to supportsNicknameIndex loads
        // first and then reads one property of the vendor definition. Each one throws
        // IllegalStateException when loading fails, and NullPointerException when the file held no
        // vendor definition.
        loadDatabaseDefinition();
        return databaseVendorDefinition.isSchemaSupported();
    }
    
    public boolean supportsAlias(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.isAliasSupported();
    }
    
    public boolean supportsSynonym(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.isSynonymSupported();
    }
    
    public boolean supportsIdentityColumns(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getColumnDefinition().isIdentitySupported();
    }

    public boolean supportsComputedColumns(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getColumnDefinition().isComputedSupported();
    }

    public boolean supportsDeferrableConstraints(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getConstraintDefinition().isDeferrableConstraintSupported();
    }
    
    public boolean supportsInformationalConstraints(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getConstraintDefinition().isInformationalConstraintSupported();
    }
    
    /**
     * @return boolean
     */
    public boolean supportsSequence() {
        loadDatabaseDefinition();
        return databaseVendorDefinition.isSequenceSupported();
    }   
    
    /**
     * @return boolean
     */
    public boolean supportsMQT() {
        loadDatabaseDefinition();
        return databaseVendorDefinition.isMQTSupported();
    }   
    
    public boolean supportsUserDefinedType(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.isUserDefinedTypeSupported();
    }
    
    public  boolean supportsClusteredIndexes(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getIndexDefinition().isClusteringSupported();
    }

    public boolean isUniqueKeyNullable(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getConstraintDefinition().isUniqueKeyNullable();
    }
    
    public List getParentDeleteDRIRules(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getConstraintDefinition().getParentDeleteDRIRuleType();
    }
    
    public List getParentUpdateDRIRules(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getConstraintDefinition().getParentUpdateDRIRuleType();
    }
    
    public boolean supportsConstraints(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.isConstraintsSupported();
    }
    
    public int queryMaxCommentLength(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getMaximumCommentLength();
    }
    
    /**
     * Returns the vendor's maximum identifier length, or 128 when none is defined.
     */
    public int queryMaxIdentifierLength() {
    	loadDatabaseDefinition();
        int maxIdLen = databaseVendorDefinition.getMaximumIdentifierLength(); 
        // Only 0 is replaced. A vendor value of 0 gives 128, 18 stays 18, and a negative value is
        // returned as it is.
        if (maxIdLen == 0) {
        	maxIdLen = 128;
        }
        return maxIdLen;
    }
    
    public int queryMaxCheckExpression(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getConstraintDefinition().getMaximumCheckExpressionLength();
    }
    
    public int queryTriggerMaxReferencePartLength(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getTriggerDefinition().getMaximumReferencePartLength();
    }
    
    public int queryTriggerMaxActionBodyLength(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getTriggerDefinition().getMaximumActionBodyLength();
    }
    
    public int queryStoredProcedureMaxActionBodyLength(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getStoredProcedureDefinition().getMaximumActionBodyLength();
    }
    
    public boolean supportsStoredProcedureNullInputAction(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getStoredProcedureDefinition().isNullInputActionSupported();
    }
    
    public boolean supportsTriggers(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.isTriggerSupported();
    }
    
    public boolean supportsTriggerTypes(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getTriggerDefinition().isTypeSupported();
    }
    
    public boolean supportsInsteadOfTrigger(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getTriggerDefinition().isInsteadOfTriggerSupported();
    }
    
    public boolean supportsPerColumnUpdateTrigger(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getTriggerDefinition().isPerColumnUpdateTriggerSupported();
    }
    
    public boolean supportsTriggerReferencesClause(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getTriggerDefinition().isReferencesClauseSupported();
    }
    
    public boolean supportsRowTriggerReference(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getTriggerDefinition().isRowTriggerReferenceSupported();
    }
    
    public boolean supportsTableTriggerReference(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getTriggerDefinition().isTableTriggerReferenceSupported();
    }
    
    public boolean supportTriggerWhenClause(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getTriggerDefinition().isWhenClauseSupported();
    }
    
    public boolean supportsTriggerGranularity(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getTriggerDefinition().isGranularitySupported();
    }

    public boolean supportsSnapshotViews(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.isSnapshotViewSupported();
    }
    
    public boolean supportsViewTriggers(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.isViewTriggerSupported();
    }
    
    public boolean supportsQuotedDML(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.isQuotedDMLSupported();
    }
    
    public boolean supportsQuotedDDL(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.isQuotedDDLSupported();
    }
    
    public boolean supportsXML(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.isXmlSupported();
    }

    public String getIdentifierQuoteString(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getQueryDefinition().getIdentifierQuoteString();
    }
    
    public String getHostVariableMarker(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getQueryDefinition().getHostVariableMarker();
    }
    
    public boolean supportsHostVariableMarker(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getQueryDefinition().isHostVariableMarkerSupported();
    }
    
    public boolean supportsCastExpression(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getQueryDefinition().isCastExpressionSupported();
    }
    
    public boolean supportsDefaultKeywordForInsertValue(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getQueryDefinition().isDefaultKeywordForInsertValueSupported();
    }
    
    public boolean supportsExtendedGrouping(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getQueryDefinition().isExtendedGroupingSupported();
    }
    
    public boolean supportsTableAliasInDelete(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getQueryDefinition().isTableAliasInDeleteSupported();
    }
    
    public List getProcedureLanguageType() {
        loadDatabaseDefinition();
        return databaseVendorDefinition.getStoredProcedureDefinition().getLanguageType();
    }
    
    public List getFunctionLanguageType() {
        loadDatabaseDefinition();
        return databaseVendorDefinition.getStoredProcedureDefinition().getFunctionLanguageType();
    }

    public boolean supportsSQLStatement(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.isSQLStatementSupported();
    }

    public List getSQLKeywords(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getSQLSyntaxDefinition().getKeywords();
    }

    public List getSQLOperators(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getSQLSyntaxDefinition().getOperators();
    }
    
    public boolean isSQLKeyword(String keyword){
        loadDatabaseDefinition();
        // List.contains compares with equals, so no case folding happens here, unlike the
        // upper-cased type name lookups.
        return databaseVendorDefinition.getSQLSyntaxDefinition().getKeywords().contains(keyword);
    }
    
    public boolean isSQLOperator(String operator){
        loadDatabaseDefinition();
        // Same exact-match rule as isSQLKeyword, applied to the operator list.
        return databaseVendorDefinition.getSQLSyntaxDefinition().getOperators().contains(operator);  
    }
    
    public boolean supportsNicknames(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.isNicknameSupported();
    }

    public boolean supportsNicknameConstraints(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getNicknameDefinition().isConstraintSupported();
    }
    
    public boolean supportsNicknameIndex(){
        loadDatabaseDefinition();
        return databaseVendorDefinition.getNicknameDefinition().isIndexSupported();
    }
    
    /**
     * Loads the vendor definition from "product_version.xmi" on first use and fills the type lookup maps.
     */
    private DatabaseVendorDefinition loadDatabaseDefinition(){
        // The entering trace is written only when the actions trace is enabled at FINER. The check
        // keeps the trace call out of the path otherwise.
        if(DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)){
            DeployPlugin.getTraceManager().entering(getClass().getName(), "loadDatabaseDefinition");
        }
        
        // Loading happens once per instance. If it throws, the failure goes up to the caller with
        // its cause and the field stays null, so the next call tries the file again.
        if(databaseVendorDefinition == null){
            
            // The file name is the product, an underscore, the version and .xmi: product ABC with
            // version 2 gives ABC_2.xmi. A null product or version appears as the text null in the
            // name.
            String xmiFileName = new StringBuffer(String.valueOf(product)).append("_").append(version).append(".xmi").toString();
            try{
                    URI uri = URI.createURI(xmiFileName);
                    Resource resource = new XMIResourceImpl(uri);
                    // Passing null loads with default options. Any failure is passed on below and
                    // leaves the definition unloaded.
                    DB2ModelPackageImpl.init();
                    resource.load(null);
                    EList contents = resource.getContents();
                    Iterator it = contents.iterator();
                    // Scans every top-level object. Each DatabaseVendorDefinition found replaces
                    // the field, so with several the last one is kept, while the maps collect type
                    // names from all of them.
                    while(it.hasNext()){
                        Object content = it.next();
                        if(content instanceof DatabaseVendorDefinition){
                            databaseVendorDefinition = ((DatabaseVendorDefinition)content);
                            // The null checks create each map once and keep entries already stored
                            // by an earlier vendor definition in the same file.
                            if(nameToPrimitiveDataTypeDefinitionMap == null){
                                nameToPrimitiveDataTypeDefinitionMap = new HashMap();
                            }
                            if(nameAndJDBCEnumToPrimitiveDataTypeDefinitionMap == null){
                                nameAndJDBCEnumToPrimitiveDataTypeDefinitionMap = new HashMap();
                            }
                            // store the PredefinedDataTypeDefinitions into hash maps for later retrieval.
                            Iterator dataTypes = databaseVendorDefinition.getPredefinedDataTypeDefinitions().iterator();
                            while(dataTypes.hasNext()){
                                Object next = dataTypes.next();
                                if(next instanceof PredefinedDataTypeDefinition){
                                    PredefinedDataTypeDefinition aType = (PredefinedDataTypeDefinition)next;
                                    // A definition is indexed under every name in its list, so all
                                    // its alternative names resolve to the same definition object.
                                    // Entries that are not strings are skipped.
                                    Iterator names = aType.getName().iterator();
                                    while(names.hasNext()){
                                        Object o = names.next();
                                        if(o instanceof String){
                                            String theDataTypeName = (String)o;
                                            // Only the first definition seen for a name is stored,
                                            // so file order decides what a name lookup returns.
                                            // Names go in exactly as written, with no
                                            // upper-casing.
                                            if(nameToPrimitiveDataTypeDefinitionMap.get(theDataTypeName) == null){
                                                nameToPrimitiveDataTypeDefinitionMap.put(theDataTypeName, aType);
                                            }
                                            // The combined key keeps definitions that share a name
                                            // but differ in JDBC enum reachable. For example, two
                                            // definitions named X with enums 1 and 2 give keys X_1
                                            // and X_2, while only the first of them is in the
                                            // plain name map.
                                            if(nameAndJDBCEnumToPrimitiveDataTypeDefinitionMap.get(new StringBuffer(theDataTypeName).append("_").append(aType.getJdbcEnumType()).toString()) == null){
                                                nameAndJDBCEnumToPrimitiveDataTypeDefinitionMap.put(new StringBuffer(theDataTypeName).append("_").append(aType.getJdbcEnumType()).toString(), aType);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
            }
            catch(Exception e){
                // Any Exception, including a runtime exception raised while the maps are filled,
                // becomes an IllegalStateException. Its message holds the exception's text and its
                // cause is kept. The exiting trace below is then not written.
                throw new IllegalStateException(new StringBuffer("Exception caught while loading database vendor definition document: ").append(e).toString(), e);
            }
        }
        
        // Written only on a normal return, after either a fresh load or a cached hit.
        if(DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)){
            DeployPlugin.getTraceManager().exiting(getClass().getName(), "loadDatabaseDefinition");
        }
        // Returns null when the file held no vendor definition.
        return databaseVendorDefinition;
    }

    public String getProductDisplayString() {
        return productDisplayString;
    }

    public String getVersionDisplayString() {
        return versionDisplayString;
    }

    public DeltaDDLGenerator getDeltaDDLGenerator() {
        return null;
    }

    /**
     * Returns a constant 0 without reading the vendor definition. queryMaxIdentifierLength is the
     * method that reads the vendor value and substitutes 128.
     */
    public int getMaximumIdentifierLength() {
        return 0;
    }

    public String getSQLTerminationCharacter() {
        return null;
    }

    public int getDatabaseMaximumIdentifierLength() {
        return 0;
    }

    public int getSchemaMaximumIdentifierLength() {
        return 0;
    }

    public int getTableMaximumIdentifierLength() {
        return 0;
    }

    public int getViewMaximumIdentifierLength() {
        return 0;
    }

    public int getColumnMaximumIdentifierLength() {
        return 0;
    }

    public int getTriggerMaximumIdentifierLength() {
        return 0;
    }

    public int getPrimarykeyIdentifierLength() {
        return 0;
    }

    public int getForeignKeyMaximumIdentifierLength() {
        return 0;
    }

    public int getCheckConstraintMaximumIdentifierLength() {
        return 0;
    }
    
    public int getNicknameMaximumIdentifierLength() {
        return 0;
    }

    public int getTablespaceMaximumIdentifierLength() {
        return 0;
    }

    public Iterator getIdentityColumnSupportedPredefinedDataTypes() {
        return null;
    }

    /**
     * Returns a constant 0 for any object, including null, without consulting the loaded
     * definition.
     */
    public int getMaximumIdentifierLength(SQLObject sqlObject) {
        return 0;
    }

     public int getUserDefinedTypeMaximumIdentifierLength() {
        return 0;
    }

    /**
     * Returns a constant false without loading, unlike supportsMQT, which reads the vendor
     * definition.
     */
    public boolean supportsMQTIndex() {
        return false;
    }



}
