/* Stand-in for the DB2 routine model's package implementation (com.ibm.db.models.db2.impl). init() builds, in code, every EPackage
   of the stand-in models (sql schema/routines/datatypes/tables, dbdefinition, db2, zSeries, luw), registers each in
   EPackage.Registry.INSTANCE under its nsURI, and binds each EClass to its model class (used by StandInEObject.eClass() and by the
   packages' factories). Features are declared in the order that gives the feature IDs (index in getEAllStructuralFeatures()) the
   project relies on; features without a Java member of their own are fillers kept in EMF's dynamic storage. */
package com.ibm.db.models.db2.impl;

import com.ibm.datatools.db2.luw.catalog.LUWCatalogFederatedServer;
import com.ibm.db.models.db2.luw.impl.LUWDatabaseImpl;
import com.ibm.db.models.db2.zSeries.impl.ZSeriesDatabaseImpl;
import com.ibm.db.models.db2.zSeries.impl.ZSeriesFactoryImpl;
import com.ibm.db.models.db2.zSeries.impl.ZSeriesRoutineExtOptionsImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.wst.rdb.internal.models.dbdefinition.impl.DefinitionImpls.*;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.PrimitiveType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.impl.SQLDataTypesFactoryImpl;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.impl.SQLDataTypesFactoryImpl.*;
import org.eclipse.wst.rdb.internal.models.sql.routines.DataAccess;
import org.eclipse.wst.rdb.internal.models.sql.routines.ParameterMode;
import org.eclipse.wst.rdb.internal.models.sql.routines.impl.*;
import org.eclipse.wst.rdb.internal.models.sql.schema.impl.SQLSchemaPackageImpl;
import org.eclipse.wst.rdb.internal.models.sql.schema.impl.SchemaImpl;
import org.eclipse.wst.rdb.internal.models.sql.schema.impl.StandInFactory;
import org.eclipse.wst.rdb.internal.models.sql.tables.impl.TableImpl;

public class DB2ModelPackageImpl extends EPackageImpl {
	/** nsURI prefix of the stand-in packages: urn:standin:rdb:<key> with key schema, routines, datatypes, tables, dbdefinition, db2,
	    zSeries, luw (also the packages' name and nsPrefix). */
	public static final String NS_URI_PREFIX = "urn:standin:rdb:";

	private static final EcoreFactory ECORE = EcoreFactory.eINSTANCE;
	private static final EDataType STRING = EcorePackage.Literals.ESTRING, INT = EcorePackage.Literals.EINT,
			BOOLEAN = EcorePackage.Literals.EBOOLEAN;
	private static final EClass EOBJECT = EcorePackage.Literals.EOBJECT;
	private static final Map<String, EPackage> PACKAGES = new HashMap<>();
	private static final Map<Class<?>, EClass> CLASSES = new HashMap<>();
	private static DB2ModelPackageImpl instance;
	/**
	 * The package that cls() and enumeration() add to, which is the one passed last to pkg(), so
	 * each class or enum must be made after its package's pkg() call.
	 */
	private static EPackage current;

	public static synchronized DB2ModelPackageImpl init() {
		if (instance == null) {
			instance = new DB2ModelPackageImpl();
			build();
		}
		return instance;
	}

	/** The stand-in package with the given key (see NS_URI_PREFIX), all packages being built on first use. */
	public static EPackage ePackage(String key) {
		init();
		return PACKAGES.get(key);
	}

	/** The EClass bound to exactly this model class, or null. */
	public static EClass eClassOf(Class<?> type) {
		init();
		return CLASSES.get(type);
	}

	/**
	 * Feature IDs follow declaration order across supertypes: SQLObject's six features are 0-5,
	 * Routine adds fourteen (6-19) and DB2Routine ten (20-29), so DB2Procedure's version is 30;
	 * moving or inserting a feature shifts every later ID, where a generated package fixes them in
	 * constants.
	 */
	private static void build() {
		pkg("schema", new SQLSchemaPackageImpl(), new StandInFactory());
		EClass sqlObject = cls("SQLObject", true);
		attrs(sqlObject, STRING, "name", "description"); // 0, 1
		ref(sqlObject, "dependencies", EOBJECT, true, true); // 2
		attrs(sqlObject, STRING, "label", "comments", "privileges"); // 3-5
		EClass schema = cls("Schema", false, sqlObject);
		EClass database = cls("Database", false, sqlObject);

		pkg("datatypes", ECORE.createEPackage(), new SQLDataTypesFactoryImpl());
		EEnum primitiveType = enumeration("PrimitiveType", PrimitiveType.values());
		EClass dataType = cls("DataType", true, sqlObject);
		EClass predefined = cls("PredefinedDataType", true, dataType);
		attrs(predefined, primitiveType, "primitiveType");
		datatype("CharacterString", predefined, CharacterStringDataTypeImpl.class, CharacterStringDataTypeImpl::new, "length");
		datatype("BinaryString", predefined, BinaryStringDataTypeImpl.class, BinaryStringDataTypeImpl::new, "length");
		datatype("FixedPrecision", predefined, FixedPrecisionDataTypeImpl.class, FixedPrecisionDataTypeImpl::new,
				"precision", "scale");
		datatype("Integer", predefined, IntegerDataTypeImpl.class, IntegerDataTypeImpl::new, "precision");
		datatype("ApproximateNumeric", predefined, ApproximateNumericDataTypeImpl.class, ApproximateNumericDataTypeImpl::new,
				"precision");
		datatype("Boolean", predefined, BooleanDataTypeImpl.class, BooleanDataTypeImpl::new);
		datatype("Date", predefined, DateDataTypeImpl.class, DateDataTypeImpl::new);
		datatype("Time", predefined, TimeDataTypeImpl.class, TimeDataTypeImpl::new, "precision");
		datatype("Interval", predefined, IntervalDataTypeImpl.class, IntervalDataTypeImpl::new);
		datatype("DataLink", predefined, DataLinkDataTypeImpl.class, DataLinkDataTypeImpl::new, "length");
		EClass udt = cls("UserDefinedType", true, dataType);
		EReference udtSchema = ref(udt, "schema", schema, false, false);
		bind(cls("DistinctUserDefinedType", false, udt), DistinctUserDefinedTypeImpl.class, DistinctUserDefinedTypeImpl::new);

		pkg("tables", ECORE.createEPackage(), new StandInFactory());
		EClass table = cls("Table", false, sqlObject);
		bind(table, TableImpl.class, TableImpl::new);
		EReference tableSchema = ref(table, "schema", schema, false, false);

		pkg("routines", new SQLRoutinesPackageImpl(), new StandInFactory());
		EEnum parameterMode = enumeration("ParameterMode", ParameterMode.values());
		EEnum dataAccess = enumeration("DataAccess", DataAccess.values());
		EClass source = cls("Source", false, sqlObject);
		bind(source, SourceImpl.class, SourceImpl::new);
		attrs(source, STRING, "body");
		EClass parameter = cls("Parameter", false, sqlObject);
		bind(parameter, ParameterImpl.class, ParameterImpl::new);
		attrs(parameter, parameterMode, "mode");
		attrs(parameter, BOOLEAN, "locator");
		ref(parameter, "containedType", dataType, false, true);
		ref(parameter, "referencedType", udt, false, false);
		EClass routine = cls("Routine", true, sqlObject);
		attrs(routine, STRING, "language", "parameterStyle"); // 6, 7
		attrs(routine, BOOLEAN, "deterministic"); // 8
		attrs(routine, dataAccess, "sqlDataAccess"); // 9
		attrs(routine, STRING, "specificName", "externalName", "creationTS", "lastAlteredTS", "authorizationID"); // 10-14
		ref(routine, "parameters", parameter, true, true); // 15
		ref(routine, "source", source, false, true); // 16
		attrs(routine, STRING, "securityType"); // 17
		attrs(routine, INT, "maxResultSets"); // 18
		EReference routineSchema = ref(routine, "schema", schema, false, false); // 19
		EClass procedure = cls("Procedure", false, routine);
		EClass function = cls("Function", true, routine);
		ref(function, "returnScaler", parameter, false, true); // 20
		ref(function, "returnCast", parameter, false, true); // 21
		EClass udf = cls("UserDefinedFunction", false, function);
		bind(udf, UserDefinedFunctionImpl.class, UserDefinedFunctionImpl::new);

		// Schema's and Database's own features come only after tables, datatypes and routines
		// exist, since their references pair with tableSchema, udtSchema and routineSchema; they
		// still number from 6, after SQLObject's features.
		ref(schema, "tables", table, true, false, tableSchema); // 6
		ref(schema, "userDefinedTypes", udt, true, false, udtSchema); // 7
		EReference schemaDatabase = ref(schema, "database", database, false, false); // 8
		attrs(schema, STRING, "owner", "catalog", "charSetName", "path", "creationTS", "lastAlteredTS"); // 9-14
		ref(schema, "routines", routine, true, false, routineSchema); // 15
		bind(schema, SchemaImpl.class, SchemaImpl::new);
		attrs(database, STRING, "vendor"); // 6
		ref(database, "schemas", schema, true, false, schemaDatabase); // 7
		attrs(database, STRING, "version", "authorization"); // 8, 9

		pkg("db2", instance, new DB2ModelFactoryImpl());
		EClass db2Database = cls("DB2Database", false, database);
		bind(db2Database, DB2DatabaseImpl.class, DB2DatabaseImpl::new);
		EClass db2Schema = cls("DB2Schema", false, schema);
		bind(db2Schema, DB2SchemaImpl.class, DB2SchemaImpl::new);
		EClass extOptions = cls("DB2ExtendedOptions", false);
		bind(extOptions, DB2ExtendedOptionsImpl.class, DB2ExtendedOptionsImpl::new);
		attrs(extOptions, BOOLEAN, "forDebug");
		attrs(extOptions, STRING, "compileOpts", "preCompileOpts", "bindOpts", "colid");
		attrs(extOptions, BOOLEAN, "built");
		EClass jar = cls("DB2Jar", false, sqlObject);
		bind(jar, DB2JarImpl.class, DB2JarImpl::new);
		ref(jar, "schema", db2Schema, false, false);
		EClass javaOptions = cls("DB2JavaOptions", false);
		bind(javaOptions, DB2JavaOptionsImpl.class, DB2JavaOptionsImpl::new);
		ref(javaOptions, "jar", jar, false, false);
		EClass db2Source = cls("DB2Source", false, source);
		bind(db2Source, DB2SourceImpl.class, DB2SourceImpl::new);
		attrs(db2Source, STRING, "fileName", "db2PackageName", "packageName");
		EClass db2Routine = cls("DB2Routine", true, routine);
		attrs(db2Routine, STRING, "origSchemaName", "fenced"); // 20, 21
		ref(db2Routine, "extendedOptions", extOptions, true, true); // 22
		attrs(db2Routine, BOOLEAN, "implicitSchema"); // 23
		attrs(db2Routine, STRING, "origParmSig"); // 24
		attrs(db2Routine, INT, "changeState"); // 25
		attrs(db2Routine, STRING, "nullCall", "externalAction", "threadSafe", "programType"); // 26-29
		EClass db2Procedure = cls("DB2Procedure", false, procedure, db2Routine);
		bind(db2Procedure, DB2ProcedureImpl.class, DB2ProcedureImpl::new);
		attrs(db2Procedure, STRING, "version", "db2Package", "dbinfo", "debugMode", "newSavepointLevel", "autonomous",
				"specialRegisters", "federated", "validated"); // 30-38
		ref(db2Procedure, "javaOptions", javaOptions, false, true); // 39
		EClass db2Udf = cls("DB2UserDefinedFunction", false, udf, db2Routine);
		bind(db2Udf, DB2UserDefinedFunctionImpl.class, DB2UserDefinedFunctionImpl::new);

		pkg("zSeries", ECORE.createEPackage(), new ZSeriesFactoryImpl());
		EClass zDatabase = cls("ZSeriesDatabase", false, db2Database);
		bind(zDatabase, ZSeriesDatabaseImpl.class, ZSeriesDatabaseImpl::new);
		ref(zDatabase, "tablespaces", EOBJECT, true, true); // 10
		attrs(zDatabase, STRING, "location"); // 11
		ref(zDatabase, "storageGroups", EOBJECT, true, true); // 12
		ref(zDatabase, "vcats", EOBJECT, true, true); // 13
		EClass zOptions = cls("ZSeriesRoutineExtOptions", false, extOptions);
		bind(zOptions, ZSeriesRoutineExtOptionsImpl.class, ZSeriesRoutineExtOptionsImpl::new);
		attrs(zOptions, STRING, "buildSchema", "buildName", "buildOwner", "prelinkOpts", "linkOpts", "runTimeOpts", "wlm");
		attrs(zOptions, INT, "externalSecurity");
		attrs(zOptions, BOOLEAN, "verbose", "stayResident");
		attrs(zOptions, INT, "asuTimeLimit");
		attrs(zOptions, BOOLEAN, "commitOnReturn");

		pkg("luw", ECORE.createEPackage(), new StandInFactory());
		EClass server = cls("LUWServer", false, sqlObject);
		bind(server, LUWCatalogFederatedServer.class, LUWCatalogFederatedServer::new);
		attrs(server, STRING, "serverType", "serverVersion");
		EClass luwDatabase = cls("LUWDatabase", false, db2Database);
		bind(luwDatabase, LUWDatabaseImpl.class, LUWDatabaseImpl::new);
		ref(luwDatabase, "servers", server, true, true); // 10
		ref(luwDatabase, "groups", EOBJECT, true, true); // 11
		attrs(luwDatabase, BOOLEAN, "federated"); // 12
		attrs(luwDatabase, STRING, "codeSet", "territory", "collation", "instanceName"); // 13-16
		ref(luwDatabase, "bufferpools", EOBJECT, true, true); // 17

		pkg("dbdefinition", ECORE.createEPackage(), new StandInFactory());
		EClass typeDef = definition("PredefinedDataTypeDefinition",
				PredefinedDataTypeDefinitionImpl.class, PredefinedDataTypeDefinitionImpl::new);
		manyAttrs(typeDef, STRING, "name");
		attrs(typeDef, primitiveType, "primitiveType");
		attrs(typeDef, INT, "jdbcEnumType");
		attrs(typeDef, BOOLEAN, "keyConstraintSupported", "lengthSupported", "precisionSupported", "scaleSupported");
		EClass sequenceDef = definition("SequenceDefinition", SequenceDefinitionImpl.class, SequenceDefinitionImpl::new);
		ref(sequenceDef, "predefinedDataTypeDefinitions", typeDef, true, false);
		EClass columnDef = definition("ColumnDefinition", ColumnDefinitionImpl.class, ColumnDefinitionImpl::new);
		attrs(columnDef, BOOLEAN, "identitySupported", "computedSupported");
		EClass constraintDef = definition("ConstraintDefinition", ConstraintDefinitionImpl.class, ConstraintDefinitionImpl::new);
		attrs(constraintDef, BOOLEAN, "deferrableConstraintSupported", "informationalConstraintSupported", "uniqueKeyNullable");
		manyAttrs(constraintDef, STRING, "parentDeleteDRIRuleType", "parentUpdateDRIRuleType");
		attrs(constraintDef, INT, "maximumCheckExpressionLength");
		EClass indexDef = definition("IndexDefinition", IndexDefinitionImpl.class, IndexDefinitionImpl::new);
		attrs(indexDef, BOOLEAN, "clusteringSupported");
		EClass triggerDef = definition("TriggerDefinition", TriggerDefinitionImpl.class, TriggerDefinitionImpl::new);
		attrs(triggerDef, INT, "maximumReferencePartLength", "maximumActionBodyLength");
		attrs(triggerDef, BOOLEAN, "typeSupported", "insteadOfTriggerSupported", "perColumnUpdateTriggerSupported",
				"referencesClauseSupported", "rowTriggerReferenceSupported", "tableTriggerReferenceSupported", "whenClauseSupported",
				"granularitySupported");
		EClass procedureDef = definition("StoredProcedureDefinition",
				StoredProcedureDefinitionImpl.class, StoredProcedureDefinitionImpl::new);
		attrs(procedureDef, INT, "maximumActionBodyLength");
		attrs(procedureDef, BOOLEAN, "nullInputActionSupported");
		manyAttrs(procedureDef, STRING, "languageType", "functionLanguageType");
		EClass queryDef = definition("QueryDefinition", QueryDefinitionImpl.class, QueryDefinitionImpl::new);
		attrs(queryDef, STRING, "identifierQuoteString", "hostVariableMarker");
		attrs(queryDef, BOOLEAN, "hostVariableMarkerSupported", "castExpressionSupported", "defaultKeywordForInsertValueSupported",
				"extendedGroupingSupported", "tableAliasInDeleteSupported");
		EClass syntaxDef = definition("SQLSyntaxDefinition", SQLSyntaxDefinitionImpl.class, SQLSyntaxDefinitionImpl::new);
		manyAttrs(syntaxDef, STRING, "keywords", "operators");
		EClass nicknameDef = definition("NicknameDefinition", NicknameDefinitionImpl.class, NicknameDefinitionImpl::new);
		attrs(nicknameDef, BOOLEAN, "constraintSupported", "indexSupported");
		EClass vendorDef = definition("DatabaseVendorDefinition",
				DatabaseVendorDefinitionImpl.class, DatabaseVendorDefinitionImpl::new);
		attrs(vendorDef, STRING, "vendor", "version");
		attrs(vendorDef, INT, "maximumIdentifierLength", "maximumCommentLength");
		attrs(vendorDef, BOOLEAN, "schemaSupported", "aliasSupported", "synonymSupported", "sequenceSupported", "MQTSupported",
				"userDefinedTypeSupported", "constraintsSupported", "triggerSupported", "snapshotViewSupported",
				"viewTriggerSupported", "quotedDMLSupported", "quotedDDLSupported", "xmlSupported", "SQLStatementSupported",
				"nicknameSupported");
		ref(vendorDef, "predefinedDataTypeDefinitions", typeDef, true, true);
		ref(vendorDef, "sequenceDefinition", sequenceDef, false, true);
		ref(vendorDef, "columnDefinition", columnDef, false, true);
		ref(vendorDef, "constraintDefinition", constraintDef, false, true);
		ref(vendorDef, "indexDefinition", indexDef, false, true);
		ref(vendorDef, "triggerDefinition", triggerDef, false, true);
		ref(vendorDef, "storedProcedureDefinition", procedureDef, false, true);
		ref(vendorDef, "queryDefinition", queryDef, false, true);
		ref(vendorDef, "SQLSyntaxDefinition", syntaxDef, false, true);
		ref(vendorDef, "nicknameDefinition", nicknameDef, false, true);
		// EMF assigns feature IDs when a class's features are first listed; do it now for all
		for (EPackage p : PACKAGES.values())
			p.getEClassifiers().forEach(c -> {
				if (c instanceof EClass e)
					e.getEAllStructuralFeatures();
			});
	}

	private static void pkg(String key, EPackage p, StandInFactory factory) {
		p.setName(key);
		p.setNsPrefix(key);
		p.setNsURI(NS_URI_PREFIX + key);
		p.setEFactoryInstance(factory);
		PACKAGES.put(key, p);
		EPackage.Registry.INSTANCE.put(p.getNsURI(), p);
		current = p;
	}

	private static EClass cls(String name, boolean isAbstract, EClass... supers) {
		EClass c = ECORE.createEClass();
		c.setName(name);
		c.setAbstract(isAbstract);
		c.getESuperTypes().addAll(List.of(supers));
		current.getEClassifiers().add(c);
		return c;
	}

	/**
	 * The EClass name is the key that the package's StandInFactory creator is registered under;
	 * the cast needs every package factory to be a StandInFactory, which pkg() ensures by its
	 * parameter type.
	 */
	private static <T extends EObject> void bind(EClass c, Class<T> type, Supplier<T> creator) {
		CLASSES.put(type, c);
		((StandInFactory) c.getEPackage().getEFactoryInstance()).register(c.getName(), creator);
	}

	/**
	 * Builds one concrete subclass of PredefinedDataType, named kind plus DataType
	 * (CharacterString gives CharacterStringDataType), with each extra name as an int attribute,
	 * such as length.
	 */
	private static <T extends EObject> void datatype(String kind, EClass predefined, Class<T> type, Supplier<T> creator,
			String... intAttributes) {
		EClass c = cls(kind + "DataType", false, predefined);
		bind(c, type, creator);
		attrs(c, INT, intAttributes);
	}

	private static <T extends EObject> EClass definition(String name, Class<T> type, Supplier<T> creator) {
		EClass c = cls(name, false);
		bind(c, type, creator);
		return c;
	}

	private static void attrs(EClass c, EDataType type, String... names) {
		for (String name : names) {
			EAttribute a = ECORE.createEAttribute();
			a.setName(name);
			a.setEType(type);
			c.getEStructuralFeatures().add(a);
		}
	}

	/**
	 * Upper bound -1 with uniqueness off, so a list such as keywords may hold the same string more
	 * than once.
	 */
	private static void manyAttrs(EClass c, EDataType type, String... names) {
		for (String name : names) {
			attrs(c, type, name);
			EAttribute a = (EAttribute) c.getEStructuralFeature(name);
			a.setUpperBound(-1);
			a.setUnique(false);
		}
	}

	/**
	 * Only the first opposite is used; setEOpposite links one side, so it is called on both
	 * references.
	 */
	private static EReference ref(EClass c, String name, EClass type, boolean many, boolean containment, EReference... opposite) {
		EReference r = ECORE.createEReference();
		r.setName(name);
		r.setEType(type);
		r.setUpperBound(many ? -1 : 1);
		r.setContainment(containment);
		r.setResolveProxies(!containment);
		c.getEStructuralFeatures().add(r);
		if (opposite.length > 0) {
			r.setEOpposite(opposite[0]);
			opposite[0].setEOpposite(r);
		}
		return r;
	}

	/**
	 * The enum's instance class comes from values[0], so an empty array throws
	 * ArrayIndexOutOfBoundsException; each literal keeps the model's own Enumerator as its
	 * instance.
	 */
	private static EEnum enumeration(String name, Enumerator[] values) {
		EEnum e = ECORE.createEEnum();
		e.setName(name);
		e.setInstanceClass(((Enum<?>) values[0]).getDeclaringClass());
		for (Enumerator v : values) {
			EEnumLiteral l = ECORE.createEEnumLiteral();
			l.setName(v.getName());
			l.setLiteral(v.getLiteral());
			l.setValue(v.getValue());
			l.setInstance(v);
			e.getELiterals().add(l);
		}
		current.getEClassifiers().add(e);
		return e;
	}
}
