/*
 * Models a DB2 for z/OS stored procedure whose attributes are read lazily from the SYSIBM catalog
 * tables the first time a getter asks for them. Each group of attributes has its own loaded flag
 * and a synchronized loader. The loader turns off EMF notification delivery, queries through the
 * catalog database's connection, stores the values and restores delivery. load fills the language,
 * style, access and build option fields, and loadExtendedOptions copies those fields into a
 * ZSeriesRoutineExtOptions. loadSource takes the body from SYSIBM.SYSROUTINES_SRC or, for JAVA
 * routines, from a DB2JavaRoutineExtracterZSeriesV7Deploy; static helpers read parameters from
 * SYSIBM.SYSPARMS and find or create schemas, tables, routines and user-defined types by name.
 */
package com.ibm.datatools.db2.routines.deploy.filesystem;

import com.ibm.datatools.common.util.Utility;
import com.ibm.datatools.db2.catalog.JavaProcedureInfo;
import com.ibm.datatools.db2.zseries.catalog.ZSeriesCatalogDistinctUserDefinedType;
import com.ibm.datatools.db2.zseries.catalog.ZSeriesCatalogParameter;
import com.ibm.datatools.db2.zseries.catalog.ZSeriesCatalogSchema;
import com.ibm.datatools.db2.zseries.catalog.ZSeriesCatalogTable;
import com.ibm.db.models.db2.DB2JavaOptions;
import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Source;
import com.ibm.db.models.db2.impl.DB2ProcedureImpl;
import com.ibm.db.models.db2.zSeries.ZSeriesFactory;
import com.ibm.db.models.db2.zSeries.ZSeriesRoutineExtOptions;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.wst.rdb.internal.core.rte.ICatalogObject;
import org.eclipse.wst.rdb.internal.core.rte.RefreshManager;
import org.eclipse.wst.rdb.internal.models.dbdefinition.PredefinedDataTypeDefinition;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.PredefinedDataType;
import org.eclipse.wst.rdb.internal.models.sql.datatypes.UserDefinedType;
import org.eclipse.wst.rdb.internal.models.sql.routines.DataAccess;
import org.eclipse.wst.rdb.internal.models.sql.routines.Function;
import org.eclipse.wst.rdb.internal.models.sql.routines.ParameterMode;
import org.eclipse.wst.rdb.internal.models.sql.routines.Routine;
import org.eclipse.wst.rdb.internal.models.sql.routines.Source;
import org.eclipse.wst.rdb.internal.models.sql.schema.Database;
import org.eclipse.wst.rdb.internal.models.sql.schema.Schema;
import org.eclipse.wst.rdb.internal.models.sql.tables.Table;

/**
 * Name, schema and specific name must be set before the first getter runs, since the catalog
 * queries bind them.
 */
public class ZSeriesCatalogProcedureDeploy extends DB2ProcedureImpl implements
        ICatalogObject {
   
    /**
     * Procedure rows from SYSROUTINES are left-outer-joined to SYSROUTINES_OPTS on schema and
     * routine name, and to SYSJAVAOPTS on jar schema and jar id. A routine with no build or Java
     * options therefore still yields one row, with nulls in those columns. The join sits inside
     * the derived table TEMP so that load can append a WHERE clause on the renamed PROCSCHEMA,
     * PROCNAME and SPECIFICNAME columns. PARM_COUNT is the sum of the routine's PARM_COUNT and
     * RESULT_COLS.
     */
    private static final String query_v7p = "SELECT PROCSCHEMA,  "
            + "PROCNAME, SPECIFICNAME, DEFINER, PARM_COUNT, "
            + "DETERMINISTIC, FENCED, "
            + "LANGUAGE, IMPLEMENTATION, CLASS, JAR_SCHEMA, JAR_ID, PARAMETER_STYLE, "
            + "SQL_DATA_ACCESS, PROGRAM_TYPE, RESULT_SETS, REMARKS, COLLID, WLM_ENVIRONMENT, "
            + "ASUTIME, STAYRESIDENT, COMMIT_ON_RETURN, EXTERNAL_SECURITY, BUILDSCHEMA, "
            + "BUILDNAME, BUILDOWNER, PRECOMPILE_OPTS, COMPILE_OPTS, JCOMPILE_OPTS, "
            + "PRELINK_OPTS, LINK_OPTS, BIND_OPTS, RUN_OPTS, JBUILDSCHEMA, JBUILDNAME, "
            + "JBUILDOWNER, JBIND_OPTS "
            + "FROM (SELECT PP.SCHEMA AS PROCSCHEMA, PP.NAME AS PROCNAME, "
            + "SPECIFICNAME, PP.CREATEDBY AS DEFINER, PARM_COUNT + RESULT_COLS AS PARM_COUNT, "
            + "DETERMINISTIC, FENCED, LANGUAGE, EXTERNAL_NAME AS IMPLEMENTATION, CLASS, "
            + "PP.RUNOPTS AS RUN_OPTS, PP.JARSCHEMA AS JAR_SCHEMA, PP.JAR_ID, PARAMETER_STYLE, "
            + "SQL_DATA_ACCESS, PROGRAM_TYPE, RESULT_SETS, REMARKS, PP.COLLID AS COLLID, "
            + "WLM_ENVIRONMENT, ASUTIME, STAYRESIDENT, COMMIT_ON_RETURN, EXTERNAL_SECURITY, "
            + "OPTS.BUILDSCHEMA, OPTS.BUILDNAME, OPTS.BUILDOWNER, PRECOMPILE_OPTS, COMPILE_OPTS, "
            + "HPJCOMPILE_OPTS AS JCOMPILE_OPTS, PRELINK_OPTS, LINK_OPTS, OPTS.BIND_OPTS, "
            + "JJ.BUILDSCHEMA AS JBUILDSCHEMA, JJ.BUILDNAME AS JBUILDNAME, JJ.BUILDOWNER AS JBUILDOWNER, "
            + "JJ.BIND_OPTS AS JBIND_OPTS "
            + "FROM SYSIBM.SYSROUTINES PP LEFT OUTER JOIN SYSIBM.SYSROUTINES_OPTS OPTS ON "
            + "( PP.SCHEMA = OPTS.SCHEMA AND PP.NAME = ROUTINENAME) "
            + "LEFT OUTER JOIN SYSIBM.SYSJAVAOPTS JJ ON (PP.JARSCHEMA = JJ.JARSCHEMA "
            + "AND PP.JAR_ID = JJ.JAR_ID) "
            + "WHERE ROUTINETYPE = 'P') AS TEMP";

    /**
     * The connection info, definition and connection of this procedure. The static
     * loadParameters and getRountine read them from the routine they are given.
     */
    private ConnectionInfoDeploy conInfo;
    private DatabaseDefinitionDeploy databaseDefinitionDeploy;
    /**
     * Read by getJavaProcedureInfo and copied into routines that getRountine creates.
     */
    private Connection connection;

    /**
     * The definition from conInfo is cast to DatabaseDefinitionDeploy, so conInfo must return that
     * type; loadParameters resolves parameter types through it.
     */
    public ZSeriesCatalogProcedureDeploy(ConnectionInfoDeploy conInfo,Connection conn) {
        super();
        this.conInfo = conInfo;
        this.connection=conn;
        this.databaseDefinitionDeploy = (DatabaseDefinitionDeploy) this.conInfo
                .getDatabaseDefinition();

    }
    
    /**
     * Clears the load flags and the cached Java info so that the next getter reads the catalog
     * again. Parameter, dependency and extended option lists are cleared only if they had been
     * loaded.
     */
    public void refresh() {
        // Scalar fields keep their old values until the next load overwrites them from the catalog
        // row.
        loaded = false;

        if (parameterLoaded) {
            // loadParameters appends to this list, so without clearing it a reload would list each
            // parameter twice.
            parameters.clear();
            parameterLoaded = false;
        }

        if (dependencyLoaded) {
            dependencies.clear();
            dependencyLoaded = false;
        }

        if (extendedOptionsLoaded) {
            // loadExtendedOptions adds a new options object on every run, so the old one is
            // removed first to keep a single entry.
            super.getExtendedOptions().clear();
            extendedOptionsLoaded = false;
        }

        sourceLoaded = false;
        javaProcedureLoaded = false;
        db2PackageLoaded = false;
        // Dropping the cached info makes the next getJavaProcedureInfo build a new one.
        myJavaProcedureInfo = null;
        
        RefreshManager.getInstance().referesh(this);
    }

    /**
     * @see org.eclipse.wst.rdb.internal.core.rte.ICatalogObject#isSystemObject()
     */
    public boolean isSystemObject() {
        return false;
    }

    /**
     * The database reached through the schema must be a ZSeriesCatalogDatabaseDeploy, or the cast
     * throws. This connection, not the one given to the constructor, serves load, loadParameters
     * and loadSource.
     */
    public Connection getConnection() {

        return ((ZSeriesCatalogDatabaseDeploy) getCatalogDatabase())
                .getConnection();
    }

    /**
     * With no schema set, getSchema() returns null and this throws NullPointerException.
     */
    public Database getCatalogDatabase() {
        return getSchema().getDatabase();
    }

    /**
     * Like the other scalar getters below, this runs load at most once until refresh, then returns
     * the field load filled; if the query failed, the field keeps its previous value.
     */
    public String getLanguage() {
        if (!loaded)
            load();

        return this.language;
    }

    public boolean isDeterministic() {
        if (!loaded)
            load();

        return this.deterministic;
    }

    public String getParameterStyle() {
        if (!loaded)
            load();

        return this.parameterStyle;
    }

    public String getFenced() {
        if (!loaded)
            load();

        return this.fenced;
    }

    public int getMaxResultSets() {
        if (!loaded)
            load();

        return this.maxResultSets;
    }

    /**
     * load runs first because loadSource branches on the language; the body itself is read only on
     * the first call.
     */
    public Source getSource() {
        if (!loaded)
            load();

        loadSource();
        return super.getSource();
    }

    public String getExternalName() {
        if (!loaded)
            load();

        return this.externalName;
    }

    public DataAccess getSqlDataAccess() {
        if (!loaded)
            load();

        return this.sqlDataAccess;
    }

    // Relationships

    public EList getParameters() {
        // The flag is set only after a successful read, so a failed read is tried again on the
        // next call.
        if (!parameterLoaded)
            loadParameters();
        return parameters;
    }

    public EList getDependencies() {
        if (!dependencyLoaded)
            loadDependencies();

        return dependencies;
    }

    /**
     * Returns the value of the '<em><b>Java Options</b></em>' containment
     * reference, loading it from the catalog first if needed.
     * 
     * @return the value of the '<em>Java Options</em>' containment reference.
     * @see com.ibm.db.models.db2.DB2Procedure#getJavaOptions
     */
    public DB2JavaOptions getJavaOptions() {
        // For non-JAVA routines, or when no Java info can be built, the inherited value is
        // returned unchanged.
        if (!javaProcedureLoaded)
            loadJavaProcedure();

        return super.javaOptions;
    }

    /**
     * Returns null for non-JAVA routines and an empty string for a JAVA routine whose Java info
     * could not be built.
     */
    private String getJavaSPDb2Package() {
        String result = null;
        if ("JAVA".equals(getLanguage())) {
            JavaProcedureInfo javaProcedureInfo = getJavaProcedureInfo();
            if (javaProcedureInfo != null) {
                result = javaProcedureInfo.getDB2Package();
            }
            else
                result = ""; //$NON-NLS-1$
        }
        return result;
    }

    /**
     * @see com.ibm.db.models.db2.DB2Procedure#getDb2Package()
     */
    public String getDb2Package() {
        // Computed once and cached until refresh. Languages other than JAVA and SQL, and SQL
        // routines without bind options, leave db2Package unchanged.
        if (false == db2PackageLoaded) {
            // getLanguage runs load, which fills bindOpts before the SQL branch tests it.
            if ("JAVA".equals(getLanguage())) { //$NON-NLS-1$
                JavaProcedureInfo javaProcedureInfo = getJavaProcedureInfo();
                if (javaProcedureInfo != null) {
                    db2Package = javaProcedureInfo.getDB2Package();
                }
                else
                    db2Package = ""; //$NON-NLS-1$

            } else if ("SQL".equals(getLanguage()) && bindOpts != null && bindOpts.length() > 0) {
                List options = Utility.get390Options(bindOpts);
                String optionKey;
                String optionValue;
                for (int i = 0; i < options.size(); i++) {
                    String optionArray[] = (String[]) options.get(i);
                    if (optionArray.length > 1) {
                        optionKey = optionArray[0];
                        optionValue = optionArray[1];
                        if ("PACKAGE".equalsIgnoreCase(optionKey)) {
                            optionValue = optionValue.replace('(', ' ').replace(')',
                                    ' ').trim();
                            break;
                        }
                    }
                }
                // For an SQL routine with bind options, the package is the external name whenever
                // one is set.
                if (externalName != null && externalName.length() > 0) {
                    db2Package = externalName;
                }
            }
            db2PackageLoaded = true;
        }
        return db2Package;
    }

    /**
     * Loads the lazily read feature from the catalog before checking whether
     * it is set.
     */
    public boolean eIsSet(EStructuralFeature feature) {
        // Each listed feature ID calls its getter, so the lazy load runs before the inherited
        // check, which would otherwise see an unset feature. Any other ID goes straight to super.
        switch (eDerivedStructuralFeatureID(feature)) {
        case 6: // language
            getLanguage();
            break;
        case 18: // max result sets
            getMaxResultSets();
            break;
        case 16: // source
            getSource();
            break;
        case 7: // parameter style
            getParameterStyle();
            break;
        case 8: // deterministic
            isDeterministic();
            break;
        case 15: // parameters
            getParameters();
            break;
        case 9: // SQL data access
            getSqlDataAccess();
            break;
        case 21: // fenced
            getFenced();
            break;

        case 2: // dependencies
            getDependencies();
            break;
        case 39: // java options
            getJavaOptions();
            break;
        }
        return super.eIsSet(feature);
    }

    /**
     * A subclass may return another query. load appends a WHERE clause on PROCSCHEMA, PROCNAME and
     * SPECIFICNAME, so the query must expose those columns and end without a WHERE clause of its
     * own.
     */
    protected String getProcedureQuery() {
        return query_v7p;
    }

    private synchronized void load() {
        if (loaded) // Already loaded
            return;
        // Set before querying, so a failed query is not retried. The getters that
        // loadFromResultSet calls (getLanguage, and getSource through updateImplicitSchemaFlag)
        // also return at once instead of recursing.
        loaded = true;
        boolean oldDeliver = eDeliver();
        // Delivery is off while fields are set, so the setters raise no change notifications. It
        // is restored afterwards even when the query fails, since every Exception is caught.
        eSetDeliver(false);
        Connection connection = getConnection();
        // The three appended predicates narrow the TEMP derived table to this one routine.
        try (PreparedStatement statement = connection.prepareStatement(new StringBuffer(String
                    .valueOf(getProcedureQuery()))
                    .append(" WHERE PROCSCHEMA=?")
                    .append(" AND PROCNAME =?")
                    .append(" AND SPECIFICNAME=?")
                    .toString())) {
            // Schema name, routine name and specific name must all be set before this runs.
            statement.setString(1, getSchema().getName());
            statement.setString(2, getName());
            statement.setString(3, getSpecificName());
            ResultSet resultSet;

            resultSet = statement.executeQuery();
            // Each row overwrites the fields: if several rows match, the last one wins, and with
            // none the fields keep their values.
            while (resultSet.next()) {
                loadFromResultSet(resultSet);
            }

            resultSet.close();
        } catch (Exception exc) {
            // The error is printed and swallowed; loaded stays true, so the getters return
            // whatever was set until refresh.
            System.out.println(exc.toString());
        }
        eSetDeliver(oldDeliver);
    }

    protected void loadFromResultSet(ResultSet rs) throws SQLException {
        // Trimmed so the later equals checks against "JAVA" and "SQL" match a padded value.
        setLanguage(rs.getString("LANGUAGE").trim()); //$NON-NLS-1$ 
        if (rs.getString("DETERMINISTIC").trim().equals("Y")) //$NON-NLS-1$ //$NON-NLS-2$
            setDeterministic(true);

        else
            setDeterministic(false);
        // Decode parameter style
        String parstyle = rs.getString("PARAMETER_STYLE"); //$NON-NLS-1$ 
        // Unlike LANGUAGE, PARAMETER_STYLE is compared untrimmed. A code other than D, G, N or J
        // leaves the parameter style unchanged; for example, "J" gives "JAVA".
        if (parstyle.equals("D")) //$NON-NLS-1$
            setParameterStyle("DB2SQL");
        else if (parstyle.equals("G")) //$NON-NLS-1$
            setParameterStyle("GENERAL");
        else if (parstyle.equals("N")) //$NON-NLS-1$
            setParameterStyle("GENERAL CALL WITH NULLS");
        else if (parstyle.equals("J")) //$NON-NLS-1$
            setParameterStyle("JAVA");
        // Anything other than an exact "Y" gives "NOT FENCED".
        if (rs.getString("FENCED").equals("Y")) //$NON-NLS-1$ //$NON-NLS-2$
            this.fenced = "FENCED";
        else
            this.fenced = "NOT FENCED";
        setMaxResultSets(rs.getInt("RESULT_SETS"));
        // set data access clause
        String dataAccess = rs.getString("SQL_DATA_ACCESS").trim(); //$NON-NLS-1$ 
        // A code other than C, R, M or N leaves the data access unchanged.
        if (dataAccess.equals("C")) { //$NON-NLS-1$
            setSqlDataAccess(DataAccess.CONTAINS_SQL_LITERAL);
        } else if (dataAccess.equals("R")) { //$NON-NLS-1$
            setSqlDataAccess(DataAccess.READS_SQL_DATA_LITERAL);
        } else if (dataAccess.equals("M")) { //$NON-NLS-1$
            setSqlDataAccess(DataAccess.MODIFIES_SQL_DATA_LITERAL);
        } else if (dataAccess.equals("N")) { //$NON-NLS-1$
            setSqlDataAccess(DataAccess.NO_SQL_LITERAL);
        }
        // These options are read for every language and go into the extended options built by
        // loadExtendedOptions.
        this.asuTimeLimit = rs.getInt("ASUTIME"); //$NON-NLS-1$
        this.wlm = rs.getString("WLM_ENVIRONMENT"); //$NON-NLS-1$
        this.colid = rs.getString("COLLID"); //$NON-NLS-1$
        // "Y".equals treats a null column as false.
        this.stayResident = "Y".equals(rs.getString("STAYRESIDENT")); //$NON-NLS-1$ //$NON-NLS-2$
        this.commitOnReturn = "Y".equals(rs.getString("COMMIT_ON_RETURN")); //$NON-NLS-1$//$NON-NLS-2$
        // getLanguage returns the value just set, because loaded is already true. JAVA routines
        // take build name, schema, owner and bind options from the SYSJAVAOPTS columns, and the
        // native build fields are left as they were.
        if ("JAVA".equals(getLanguage())) { //$NON-NLS-1$
            this.jBuildName = rs.getString("JBUILDNAME");
            this.jBuildSchema = rs.getString("JBUILDSCHEMA");
            this.jBuildOwner = rs.getString("JBUILDOWNER");
            this.compileOpts = rs.getString("COMPILE_OPTS"); //$NON-NLS-1$
            this.jBindOpts = rs.getString("JBIND_OPTS");
        } else {
            // Other languages take build, bind, precompile, compile, prelink, link and run options
            // from the SYSROUTINES_OPTS and SYSROUTINES columns.
            this.buildName = rs.getString("BUILDNAME");
            this.buildSchema = rs.getString("BUILDSCHEMA");
            this.buildOwner = rs.getString("BUILDOWNER");
            this.bindOpts = rs.getString("BIND_OPTS");
            this.preCompileOpts = rs.getString("PRECOMPILE_OPTS"); //$NON-NLS-1$
            this.compileOpts = rs.getString("COMPILE_OPTS"); //$NON-NLS-1$
            this.prelinkOpts = rs.getString("PRELINK_OPTS");
            this.linkOpts = rs.getString("LINK_OPTS");
            this.runOpts = rs.getString("RUN_OPTS"); //$NON-NLS-1$
        }
        setDescription(rs.getString("REMARKS")); //$NON-NLS-1$
        // Runs last because it reads the language and the source; getSource reads the routine body
        // from the catalog at this point.
        updateImplicitSchemaFlag();
    }

    /**
     * load parameters.
     */
    private synchronized void loadParameters() {
        if (parameterLoaded) // Already loaded
            return;
        // Delivery is turned off so that adding parameters sends no notifications.
        boolean oldDeliver = eDeliver();
        eSetDeliver(false);

        try {
            // Passing this lets the static method read this object's database definition.
            loadParameters(getConnection(), super.getParameters(), this);
            parameterLoaded = true;
        } catch (Exception exc) {
            // A partial list is dropped, so the next getParameters reads them all again.
            super.getParameters().clear();
            System.out.println(exc.toString());
        }
        eSetDeliver(oldDeliver);
    }

    /**
     * load dependencies.
     */
    private synchronized void loadDependencies() {

        if (dependencyLoaded) // Already loaded
            return;
        boolean oldDeliver = eDeliver();
        eSetDeliver(false);

        try {
            loadDependencies(getConnection(), super.getDependencies(), this);
        } catch (Exception exc) {
        }

        // Set after the try even when the read throws, so dependencies are not read again until
        // refresh.
        dependencyLoaded = true;
        eSetDeliver(oldDeliver);
    }

    /**
     * Reads the parameters of the routine from SYSIBM.SYSPARMS, with the types of the definition
     * of routineOwner, a ZSeriesCatalogProcedureDeploy; return
     * parameters of functions are set on the function, the others are added
     * to the given list.
     */
    public static void loadParameters(Connection conn, EList parameters,
            Routine routineOwner) throws SQLException {
        routineOwner.getSchema().getDatabase();
        // routineOwner must be a ZSeriesCatalogProcedureDeploy, or this cast throws
        // ClassCastException before any query runs.
        DatabaseDefinitionDeploy databaseDefinitionDeploy = ((ZSeriesCatalogProcedureDeploy) routineOwner)
                .databaseDefinitionDeploy;

        // Rows come back in ORDINAL order, and parameters are added to the list in that order.
        String query = "SELECT PARMNAME,ROWTYPE,LOCATOR,SCALE,LENGTH,"
                + "SUBTYPE,TYPESCHEMA,TYPENAME"
                + " FROM SYSIBM.SYSPARMS WHERE SCHEMA=?"
                + " AND SPECIFICNAME=?"
                + " ORDER BY ORDINAL";

        PreparedStatement statement = conn.prepareStatement(query);
        statement.setString(1, routineOwner.getSchema().getName());
        statement.setString(2, routineOwner.getSpecificName());
        ResultSet resultSet = statement.executeQuery();
        try {
            while (resultSet.next()) {
                // Reset for every row; they mark a row as a function's return value rather than a
                // listed parameter.
                boolean isReturnScaler = false;
                boolean isReturnCast = false;
                ZSeriesCatalogParameter parameter = new ZSeriesCatalogParameter();
                parameter.setName(resultSet.getString("PARMNAME"));

                // P, O and B map to IN, OUT and INOUT. R and C mark a return cast and a return
                // scalar only when the owner is a Function. For any other owner, such rows get no
                // mode and are added to the list like the rest.
                String rowtype = resultSet.getString("ROWTYPE").trim();
                // check row type
                if (rowtype.equals("P")) { //$NON-NLS-1$
                    parameter.setMode(ParameterMode.IN_LITERAL);
                } else if (rowtype.equals("O")) { //$NON-NLS-1$
                    parameter.setMode(ParameterMode.OUT_LITERAL);
                } else if (rowtype.equals("B")) { //$NON-NLS-1$
                    parameter.setMode(ParameterMode.INOUT_LITERAL);
                } else if (rowtype.equals("R")) { //$NON-NLS-1$
                    if (routineOwner instanceof Function)
                        isReturnCast = true;
                } else if (rowtype.equals("C")) { //$NON-NLS-1$
                    if (routineOwner instanceof Function)
                        isReturnScaler = true;
                }
                // Check data type
                // 1. check locator
                if (resultSet.getString("LOCATOR").equals("Y")) {
                    // LOCATOR is compared with "Y" untrimmed.
                    parameter.setLocator(true);
                } else
                    parameter.setLocator(false);

                // 2. FLOAT with length 4 is a REAL, otherwise a DOUBLE
                String typeName = resultSet.getString("TYPENAME").trim();
                // The renamed type is the name the predefined definition is looked up by, and the
                // name a user-defined type gets when no definition matches. For example, FLOAT
                // with LENGTH 8 is looked up as DOUBLE.
                if (typeName.equalsIgnoreCase("FLOAT")) {
                    if (resultSet.getInt("LENGTH") == 4) {
                        typeName = "REAL";
                    } else
                        typeName = "DOUBLE";
                }
                // A null result means the name is not a predefined type of this definition, and
                // the parameter then references a user-defined type in TYPESCHEMA.
                PredefinedDataTypeDefinition predef = databaseDefinitionDeploy
                        .getPredefinedDataTypeDefinition(typeName);

                if (predef != null) {
                    // Check for BIT DATA (primitive type 0: CHAR, 1: VARCHAR)
                    if (predef.getPrimitiveType().getValue() == 0) {
                        // A SUBTYPE of "B" swaps in the FOR BIT DATA definition, looked up by that
                        // full name.
                        if (resultSet.getString("SUBTYPE").equals("B"))
                            predef = databaseDefinitionDeploy.getPredefinedDataTypeDefinition("CHAR () FOR BIT DATA");
                    } else if (predef.getPrimitiveType().getValue() == 1) {
                        if (resultSet.getString("SUBTYPE").equals("B"))
                            predef = databaseDefinitionDeploy.getPredefinedDataTypeDefinition("VARCHAR () FOR BIT DATA");

                    }
                    // The type comes from the definition; its length, precision and scale are set
                    // by feature name through its EClass.
                    PredefinedDataType type = databaseDefinitionDeploy
                            .getPredefinedDataType(predef);
                    // The catalog LENGTH fills length when the definition supports it, and
                    // otherwise precision when that is supported. For example, a row with LENGTH
                    // 10 and SCALE 2, on a definition that supports precision and scale but not
                    // length, gets precision 10 and scale 2.
                    if (predef.isLengthSupported()) {
                        int length = resultSet.getInt("LENGTH");
                        type.eSet(type.eClass().getEStructuralFeature("length"),
                                new Integer(length)); //$NON-NLS-1$
                    } else if (predef.isPrecisionSupported()) {
                        int length = resultSet.getInt("LENGTH");
                        type.eSet(type.eClass().getEStructuralFeature("precision"),
                                new Integer(length)); //$NON-NLS-1$
                    }
                    if (predef.isScaleSupported()) {
                        int scale = resultSet.getInt("SCALE");
                        type.eSet(type.eClass().getEStructuralFeature("scale"),
                                new Integer(scale)); //$NON-NLS-1$
                    }

                    parameter.setContainedType(type);
                } else {
                    // The user-defined type is found by name in the schema named by TYPESCHEMA, or
                    // created there, and is referenced rather than contained.
                    parameter
                            .setReferencedType(getUserDefinedType(routineOwner,
                                    resultSet.getString("TYPESCHEMA").trim(), typeName));
                }

                // resolve data type
                if (isReturnScaler)
                    ((Function) routineOwner).setReturnScaler(parameter);
                else if (isReturnCast)
                    ((Function) routineOwner).setReturnCast(parameter);
                else
                    parameters.add(parameter);
            }
        } finally {
            // Also runs when a row fails midway, leaving the parameters added so far in the list;
            // the instance loadParameters clears them in that case.
            resultSet.close();
            statement.close();
        }
    }

    public static void loadDependencies(Connection conn, EList dependencies,
            Routine routineOwner) throws SQLException {

    }

    /**
     * Matches on routine name, not specific name, and joins the CREATESTMT pieces in SEQNO order,
     * skipping rows with SEQNO 0 or less. Returns an empty string when no row matches or a query
     * fails (the error is printed), so the result is never null.
     */
    public static String getProcedureBody(Connection connection,
            Routine routineOwner) {
        String procedureBody = "";
        try {
            ResultSet resultSet;
            String query = new StringBuffer(
                    "SELECT CREATESTMT FROM SYSIBM.SYSROUTINES_SRC B WHERE SCHEMA=?")
                    .append(" AND ROUTINENAME=?").append(" AND SEQNO > 0 ORDER BY SEQNO")
                    .toString();
            try (PreparedStatement statement = connection.prepareStatement(query)) {
                statement.setString(1, routineOwner.getSchema().getName());
                statement.setString(2, routineOwner.getName());
                resultSet = statement.executeQuery();
                while (resultSet.next()) {
                    // Pieces are appended with no separator, so any spacing between them must
                    // already be in the stored text.
                    procedureBody = new StringBuffer(String.valueOf(procedureBody))
                            .append(resultSet.getString("CREATESTMT")).toString();
                }
                resultSet.close();
            }
            return procedureBody;
        } catch (Exception exc) {
            System.out.println(exc.toString());
            return procedureBody;
        }
    }

    public EList getExtendedOptions() {

        // Runs on every call; after the first load it returns at once, because its flag is set.
        loadExtendedOptions();
        return super.getExtendedOptions();

    }

    /**
     * The result is cached once it is built. If construction throws, the field stays null and the
     * next call tries again. This uses the connection given to the constructor, not getConnection.
     */
    private synchronized JavaProcedureInfo getJavaProcedureInfo() {
        if (null != this.myJavaProcedureInfo)
            return this.myJavaProcedureInfo;
        getSchema().getDatabase();
        try {
            myJavaProcedureInfo = new DB2JavaRoutineExtracterZSeriesV7Deploy(this,
                    connection, conInfo);
        } catch (Exception exc) {
        }
        return myJavaProcedureInfo;
    }

    /**
     * Reloads its source from the referenced catalog object.
     */
    private synchronized void loadSource() {

        if (sourceLoaded) // Already loaded
            return;
        // Set first so the load calls below do not re-enter. The catch clears it again, so a
        // failed read is retried.
        sourceLoaded = true;

        boolean oldDeliver = eDeliver();
        eSetDeliver(false);
        try {
            // For JAVA routines the source comes from the Java info, or is an empty DB2Source when
            // no info could be built.
            if (getLanguage().equals("JAVA")) { //$NON-NLS-1$
                JavaProcedureInfo javaProcedureInfo = getJavaProcedureInfo();
                Source source = null;
                if (javaProcedureInfo != null)
                    source = javaProcedureInfo.getSource();
                else
                    source = DB2ModelFactory.eINSTANCE.createDB2Source();
                setSource(source);

                // The Java options are filled along with the source.
                loadJavaProcedure();
            } else {

                // The body stored in SYSIBM.SYSROUTINES_SRC becomes a new DB2Source, with the
                // external name as its package name when one is set.
                String body = getProcedureBody(getConnection(), this);
                if (body != null) {
                    DB2Source newSource = DB2ModelFactory.eINSTANCE
                            .createDB2Source();
                    newSource.setBody(body);

                    if (externalName != null && externalName.length() > 0)
                        newSource.setDb2PackageName(externalName);
                    setSource(newSource);
                }
            }
            // Extended options are filled together with the source, so a getSource call also
            // leaves them loaded.
            loadExtendedOptions();
        } catch (Exception exc) {
            // Printed, and the next getSource loads the source again.
            sourceLoaded = false;
            System.out.println(exc.toString());
        }
        eSetDeliver(oldDeliver);
    }

    private synchronized void loadExtendedOptions() {
        if (extendedOptionsLoaded) // Already loaded
            return;
        // Set first and not cleared on failure, so each load adds exactly one options object;
        // refresh removes it before the next load.
        extendedOptionsLoaded = true;
        boolean oldDeliver = eDeliver();
        eSetDeliver(false);
        // Needed because getExtendedOptions can be the first getter called, before any field is
        // filled.
        load();
        // JAVA routines copy the SYSJAVAOPTS build values. Other languages, and a routine with no
        // language, copy the native build, compile, link and run options.
        if ("JAVA".equals(getLanguage())) { //$NON-NLS-1$
            EList eOpt = super
                    .getExtendedOptions();
            ZSeriesRoutineExtOptions newOpt = ZSeriesFactory.eINSTANCE
                    .createZSeriesRoutineExtOptions();
            newOpt.setAsuTimeLimit(asuTimeLimit);
            newOpt.setWlm(wlm);
            newOpt.setColid(colid);
            newOpt.setStayResident(stayResident);
            newOpt.setCommitOnReturn(commitOnReturn);
            newOpt.setBuildName(jBuildName);
            newOpt.setBuildSchema(jBuildSchema);
            newOpt.setBuildOwner(jBuildOwner);
            // compileOpts is filled from COMPILE_OPTS for every language, so both branches share
            // it.
            newOpt.setCompileOpts(compileOpts);
            newOpt.setBindOpts(jBindOpts);
            eOpt.add(newOpt);
        } else {
            EList eOpt = super
                    .getExtendedOptions();
            ZSeriesRoutineExtOptions newOpt = ZSeriesFactory.eINSTANCE
                    .createZSeriesRoutineExtOptions();
            newOpt.setAsuTimeLimit(asuTimeLimit);
            newOpt.setWlm(wlm);
            newOpt.setColid(colid);
            newOpt.setStayResident(stayResident);
            newOpt.setCommitOnReturn(commitOnReturn);
            newOpt.setBuildName(buildName);
            newOpt.setBuildSchema(buildSchema);
            newOpt.setBuildOwner(buildOwner);
            // Here bindOpts comes from SYSROUTINES_OPTS; the JAVA branch uses jBindOpts from
            // SYSJAVAOPTS instead.
            newOpt.setBindOpts(bindOpts);
            newOpt.setPreCompileOpts(preCompileOpts);
            newOpt.setCompileOpts(compileOpts);
            newOpt.setPrelinkOpts(prelinkOpts);
            newOpt.setLinkOpts(linkOpts);
            newOpt.setRunTimeOpts(runOpts);
            eOpt.add(newOpt);
        }
        eSetDeliver(oldDeliver);
    }

    /**
     * Reloads its JavaProcedure from the referenced catalog object.
     */

    private synchronized void loadJavaProcedure() {

        if (javaProcedureLoaded) // Already loaded
            return;
        // Set first and kept on failure, so a routine whose Java info cannot be read is not tried
        // again until refresh.
        javaProcedureLoaded = true;

        boolean oldDeliver = eDeliver();
        eSetDeliver(false);
        try {
            // Options are set only for a JAVA routine whose Java info could be built; otherwise
            // the inherited value is left as it was.
            if (getLanguage().equals("JAVA")) { //$NON-NLS-1$

                JavaProcedureInfo javaProcedureInfo = getJavaProcedureInfo();

                if (javaProcedureInfo != null) {
                    setJavaOptions(javaProcedureInfo.getJavaProcedure());
                }
            }
        } catch (Exception exc) {
        }
        eSetDeliver(oldDeliver);
    }

    /**
     * Checks the routine's own schema, then every schema of its database, by exact case-sensitive
     * name. With no match it returns a new ZSeriesCatalogSchema carrying the name and database,
     * and each miss makes another new object.
     */
    public static Schema getSchema(Routine routine, String name) {

        Schema schema = routine.getSchema();
        if (schema.getName().equals(name)) {
            return schema;
        }
        Database db = schema.getDatabase();
        Iterator iter = db.getSchemas().iterator();
        while (iter.hasNext()) {
            Schema sch = (Schema) iter.next();
            if (sch.getName().equals(name)) {
                return sch;
            }
        }
        schema = new ZSeriesCatalogSchema();
        schema.setName(name);
        schema.setDatabase(db);
        return schema;
    }

    public static Table getTable(Routine routine, String schemaName, String name) {
        // Finds the table by exact name in the schema from getSchema, which may itself be newly
        // created. Otherwise it returns a new ZSeriesCatalogTable with that name and schema.
        Schema schema = getSchema(routine, schemaName);
        Iterator iter = schema.getTables().iterator();
        while (iter.hasNext()) {
            Table table = (Table) iter.next();

            if (table.getName().equals(name)) {
                return table;
            }
        }
        Table table = new ZSeriesCatalogTable();
        table.setName(name);
        table.setSchema(schema);
        return table;

    }

    /**
     * Matches on specific name, not on routine name. A routine that is not found is created with
     * the conInfo and connection of the given routine.
     */
    public static Routine getRountine(Routine routine, String schemaName,
            String name) {
        Schema schema = getSchema(routine, schemaName);
        Iterator iter = schema.getRoutines().iterator();
        while (iter.hasNext()) {
            Routine rt = (Routine) iter.next();

            if (rt.getSpecificName().equals(name)) {
                return rt;
            }
        }
        // The given routine must be a ZSeriesCatalogProcedureDeploy, or the casts throw. Only the
        // specific name and schema are set on the new routine, not its name.
        Routine rt = new ZSeriesCatalogProcedureDeploy(((ZSeriesCatalogProcedureDeploy) routine).conInfo,
                ((ZSeriesCatalogProcedureDeploy) routine).connection);
        rt.setSpecificName(name);
        rt.setSchema(schema);
        return rt;

    }

    public static UserDefinedType getUserDefinedType(Routine routine,
            String schemaName, String name) {
        Schema schema = getSchema(routine, schemaName);
        // Same search-or-create pattern as getTable; a missing type is created as a
        // ZSeriesCatalogDistinctUserDefinedType.
        Iterator iter = schema.getUserDefinedTypes().iterator();
        while (iter.hasNext()) {
            UserDefinedType udt = (UserDefinedType) iter.next();

            if (udt.getName().equals(name)) {
                return udt;
            }
        }
        UserDefinedType udt = new ZSeriesCatalogDistinctUserDefinedType();
        udt.setName(name);
        udt.setSchema(schema);
        return udt;
    }

    /**
     * Each flag gates one lazily read group and is cleared by refresh; loaded covers the scalar
     * fields that loadFromResultSet fills.
     */
    private boolean loaded = false;
    private boolean parameterLoaded = false;
    private boolean dependencyLoaded = false;
    private boolean sourceLoaded = false;
    private boolean javaProcedureLoaded = false;
    private boolean extendedOptionsLoaded = false;

    /**
     * Filled only for JAVA routines, from the SYSJAVAOPTS columns.
     */
    private String jBuildName;
    private String jBuildSchema;
    private String jBuildOwner;
    private String jBindOpts;
    /**
     * Filled only for other languages, from SYSROUTINES_OPTS and SYSROUTINES; compileOpts is
     * filled for both.
     */
    private String buildName;
    private String buildSchema;
    private String buildOwner;
    private String bindOpts;
    private String preCompileOpts;
    private String compileOpts;
    private String prelinkOpts;
    private String linkOpts;
    private String runOpts;

    /**
     * Filled for every language and copied into the extended options.
     */
    private int asuTimeLimit;
    private String wlm;
    private String colid;
    private boolean stayResident;
    private boolean commitOnReturn;
    /**
     * Built by getJavaProcedureInfo; refresh sets it back to null.
     */
    private JavaProcedureInfo myJavaProcedureInfo;

    private boolean db2PackageLoaded = false;
    /**
     * Cached result of getDb2Package, valid while db2PackageLoaded is true.
     */
    protected String db2Package;

    /**
     * A flag that is already true stays true. For an SQL routine the body is split on single
     * spaces and scanned token by token. The first token holding a '.' ends the scan with false,
     * and the first token holding a '(' before that sets true. For "CREATE PROCEDURE P1(IN X INT)"
     * the third token "P1(IN" gives true. For "CREATE PROCEDURE S.P1(IN X INT)" the token
     * "S.P1(IN" has a '.', which is checked first, so the result is false.
     */
    private void updateImplicitSchemaFlag() {
        boolean impSchema = false;
        if (this != null) {
            impSchema = this.isImplicitSchema();
            if (!impSchema) {
                if (getLanguage().equalsIgnoreCase("SQL")) { //$NON-NLS-1$
                    String body = getSource().getBody();
                    if (body != null) {
                        // Only the space character separates tokens, so a name followed by a
                        // newline stays joined to the next word.
                        String[] tokens = body.split(" "); //$NON-NLS-1$
                        int i = 0;
                        while (i < tokens.length) {
                            int pos = tokens[i].indexOf('.');
                            if (pos > -1) {
                                break;
                            }
                            pos = tokens[i].indexOf('(');
                            if (pos > -1) {
                                impSchema = true;
                                break;
                            }
                            i++;
                        }
                    }// body
                }// if SQL
            }// if impSchema
        }// if this null
        // Written on every call; for a non-SQL routine this stores the current value again.
        setImplicitSchema(impSchema);

    }
}
