/*
 * Deploys DB2 routines from a source database to a target database, either by copying what the
 * source already holds or by building the routine on the target. Callers set the connection infos,
 * handling codes and options through the setters, then call deployRoutineList or deployRoutine.
 * deployRoutine checks support, copies advanced options onto the routine when the call is not from
 * the wizard, and picks one of three paths: an SQL archive copy (deployUsingBinaries), a jar copy
 * (deployUsingJar) or a build (deployUsingBuild). Each path records its outcome in the
 * errorOccurred and duplicateExists flags, and the list loop reads those flags after every routine
 * to continue, stop or roll back. Subclasses supply message display, the output task, build
 * options and the routine services, and they receive the service events through the listener
 * methods.
 */
package com.ibm.datatools.db2.routines.deploy;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.common.util.SQLIdentifier;
import com.ibm.datatools.db2.routines.deploy.filesystem.DeployConConnect;
import com.ibm.datatools.db2.routines.deploy.util.DeployUtility;
import com.ibm.datatools.project.dev.util.DatabaseResolver;
import com.ibm.datatools.routines.core.model.ModelFactory;
import com.ibm.datatools.routines.core.util.JavaSPHelper;
import com.ibm.datatools.routines.core.util.Utility;
import com.ibm.datatools.routines.dbservices.ActionEvent;
import com.ibm.datatools.routines.dbservices.BuildOptions;
import com.ibm.datatools.routines.dbservices.DbServicesMessages;
import com.ibm.datatools.routines.dbservices.DropOptions;
import com.ibm.datatools.routines.dbservices.IActionListener;
import com.ibm.datatools.routines.dbservices.IRoutineServices;
import com.ibm.datatools.routines.dbservices.ServiceFactory;
import com.ibm.datatools.routines.dbservices.Services;
import com.ibm.datatools.routines.dbservices.ServicesAPI;
import com.ibm.datatools.routines.dbservices.db.util.DatabaseService;
import com.ibm.datatools.routines.dbservices.java.db2.Db2Package;
import com.ibm.datatools.routines.dbservices.makers.BadBuilderCreation;
import com.ibm.datatools.routines.dbservices.util.BuildUtilities;
import com.ibm.datatools.routines.dbservices.util.ConService;
import com.ibm.datatools.routines.dbservices.util.SysJarObjects;
import com.ibm.db.models.db2.DB2ExtendedOptions;
import com.ibm.db.models.db2.DB2Jar;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.db.models.db2.DB2Schema;
import com.ibm.db.models.db2.DB2Source;
import com.ibm.db.models.db2.zSeries.ZSeriesRoutineExtOptions;

import java.io.File;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.osgi.util.NLS;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;
import org.eclipse.wst.rdb.internal.models.sql.schema.Database;

/**
 * 
 * Abstract base class for deploying DB2 routines to a target database.
 */

public abstract class DeployStates implements IActionListener, DeployStateConstants  {
	//Database platform codes
	public static final int OS390  = 1;
	
	/**
	 * Platform codes, alongside OS390 = 1.
	 */
	public static final int AS400 = 2;

	public static final int UNO = 3;
	
	/**
	 * 1024 * 1024 = 1,048,576 bytes; deployUsingBinaries allocates its archive byte buffer at this
	 * size before the fetched archive takes its place.
	 */
	public  static final int MAX_SAR_SIZE = 1024 * 1024;
	
	public static final String UNO_GET_ROUTINE =   
	    "CALL GET_ROUTINE_SAR (?, ?, ?)";
	public static final String UNO_PUT_ROUTINE =   
		    "CALL PUT_ROUTINE_SAR (?)";
	
	public static final String ZIP_DIR = "tempExportDir";

	
	public static final String DB2PLATFORM_OS390 = "DB2"; //$NON-NLS-1$
	public static final String DB2PLATFORM_AS400 = "AS"; //$NON-NLS-1$
	
	/**
	 * Driver type codes, stored through setDriverType for uno server connections.
	 */
	public static final int ALIAS_DRIVER = 50;
	public static final int TOOLBOX_DRIVER = 55;
	public static final int JCC_TYPE2_DRIVER = 60;
	public static final int JCC_TYPE4_DRIVER = 65;
	
	/**
	 * Read by fill390Options or fillOtherOptions only when deployRoutine runs with fromWizard
	 * false, so it must be set before such calls.
	 */
	protected AdvancedOptions  advancedOptions;
	protected Database targetDatabase;
	protected Database sourceDatabase;
	/**
	 * Target connection. When it is null, deployRoutineList, deployRoutine and the duplicate
	 * checks fill it from conInfoTarget's shared connection.
	 */
	protected Connection  jdbcConnection;
	/**
	 * The shown code only clears this reference, in removeConReference.
	 */
	protected Connection  possibleConnection;
	protected Object deployObject;
	protected String  sourceFile;
	protected String databaseAlias;
	protected String connectedAlias;
	protected String userID;
	protected String passWord;
	/**
	 * Message of the last exception caught by the deploy paths.
	 */
	protected String  exceptionMessage;
	protected String tempFile;
	protected String tvfFile;
	protected String connectionFailedMessage;
	protected String jccHost;
	/**
	 * Created on the first setDeployToolMessage call and grows across routines until
	 * resetDeployToolMessage(true) clears it.
	 */
	protected StringBuffer deployToolMessage;
	
	protected String tracing;
	protected String traceoptionsfile;
	protected String sqljTranslatorPath;
	protected String sqljTranslatorClassname;
	/**
	 * Passed as the build's source-deploy flag on the jar path and on the fallback builds.
	 */
	protected boolean fullDeploy;
	protected boolean errorOnDuplicates;
	/**
	 * When true, deployRoutine skips the binary and jar copy paths and always builds on the
	 * target.
	 */
	protected boolean alwaysBuild;

	protected boolean useDefault;
	/**
	 * Set by the deploy paths for the current routine. deployRoutineList clears it before each
	 * routine and reads it afterwards.
	 */
	protected boolean errorOccurred;

	/**
	 * Set when a routine or jar already exists on the target and the duplicate handling code
	 * forbids replacing it.
	 */
	protected boolean duplicateExists;
	protected boolean binaryFileCreated;
	protected String  jdkLocation;
	protected String  workingDir;
	protected String db2Home;
	/**
	 * Schema given in catalog form to a Java routine's jar when that jar has no schema name in
	 * deployUsingBuild.
	 */
	protected String currentSchema;
	protected String targetLoadLibrary;
	protected String driverLocation;
	protected boolean fromDeploymentTool;
	protected boolean keepFilesAfterBuildFailure;
	protected boolean useToolBoxDriver;


	protected Class  cl;
	/**
	 * Checked by deployRoutineList for 10, 11 and 12; any other value gets the rollback branch
	 * when a routine fails.
	 */
	protected int errorHandlingCode;
	/**
	 * Checked by the deploy paths for 20, 21 and 22. Under any other value no switch case runs, so
	 * nothing is built or put.
	 */
	protected int duplicateHandlingCode;
	protected int counter=1;
	protected int driverType;
	
	protected long jccPort;

	protected PreparedStatement pstmt;
	protected CallableStatement callStmt;

	protected ModelFactory mf;
	protected List modifiedRoutines;  
	/**
	 * Replaced on every deploy path by getServices, with this object registered as its listener.
	 */
	protected IRoutineServices services;
	/**
	 * Source connection info. The binary and jar paths use it to read the routine or jar from the
	 * source server.
	 */
	protected ConnectionInfo conInfoSource;
	/**
	 * Target connection info. It must be set before any deploy, because checkDeploySupport reads
	 * its shared connection and driver class without a null check.
	 */
	protected ConnectionInfo conInfoTarget;
	
	
	
	
	/**
	 * Create deploy states instance
	 * @param fromDeploymentTool flag indicating whether the call was from 
	 * the Deployment Tool or a separate API 
	 */
	public  DeployStates(boolean fromDeploymentTool) {
		this.fromDeploymentTool = fromDeploymentTool;
		// ModelFactory.getInstance() supplies the shared model factory.
		mf = ModelFactory.getInstance();
	}
	

	/**
	 * Set  target database
	 * @param target
	 */
	
	public void setTargetDatabase(Database target) {
		this.targetDatabase = target;
	}
	
	/**
	 * Set advanced options
	 * @param advancedOptions
	 */
	
	public void setAdvancedOptions(AdvancedOptions advancedOptions) {
		this.advancedOptions = advancedOptions; 
	}
	/**
	 * Return target database
	 * @return Database
	 */
	public Database getTargetDatabase() {
		return this.targetDatabase;
	}
	
	/**
	 * Set database alias
	 * @param anAlias
	 */
	
	public void setDatabaseAlias(String anAlias) {
		this.databaseAlias = anAlias;
	}
	
	/**
	 * Return database alias
	 * @return String
	 */
	public String getDatabaseAlias() {
		return this.databaseAlias;
	}

	/**
	 * Set user ID
	 * @param id
	 */
	
	public void setUserID(String id) {
		this.userID = id;
	}
	/**
	 * Return userID*/
	
	public String getUserID() {
		return userID;
	}
	public String getCurrentSchema() {
		return currentSchema;
	}
	public void setCurrentSchema(String currentSchema) {
		this.currentSchema = currentSchema;
	}
	/**
	 * @return Returns the targetLoadLibrary.
	 */
	public String getTargetLoadLibrary() {
		return targetLoadLibrary;
	}
	/**
	 * @param targetLoadLibrary The targetLoadLibrary to set.
	 */
	public void setTargetLoadLibrary(String targetLoadLibrary) {
		this.targetLoadLibrary = targetLoadLibrary;
	}
	public String getDriverLocation() {
		return driverLocation;
	}
	public void setDriverLocation(String driverLocation) {
		this.driverLocation = driverLocation;
	}

	
	public void setPassWord(String pw) {
		this.passWord = pw;
	}

	public String getPassWord() {
		return passWord;
	}
	
	public void setKeepFilesAfterBuildFailure(boolean keepFilesAfterBuildFailure) {
		this.keepFilesAfterBuildFailure = keepFilesAfterBuildFailure;
	}
public  String getConnectionFailedMessage() {
		return connectionFailedMessage;
	}

	/**
	 * Set jdbc connection
	 * @param conn
	 */
	public void setJdbcConnection(Connection conn) {
		// The connection being replaced is handed back to ConService under conInfoTarget.
		// removeConReference then also clears possibleConnection before the new connection is
		// stored.
		if (this.jdbcConnection != null){
			ConService.releaseConnection(conInfoTarget, this.jdbcConnection);
			removeConReference();
		}
		this.jdbcConnection = conn;
	}
/**
 * Return jdbc connection.
 * @return Connection
 */
	public Connection getJdbcConnection() {
		return jdbcConnection;
	}
	/**
	 * Set source database.
	 * @param source
	 */
	public void setSourceDatabase(Database source) {
		this.sourceDatabase = source;
	}
	/**
	 * Return  source database
	 * @return Database
	 */
	public Database getSourceDatabase() {
		return sourceDatabase;
	}
	
	/**
	 * Return exception message, if any.
	 * @return String
	 */
	public  String getExceptionMessage() {
		return exceptionMessage;
	}
	
	/**
	 * Display message to panel
	 * @param msg
	 */
	public abstract void displayMessage(String msg);

	/** 
	 * Set null for jdbcCcnnection, possibleConnection
	 */
	public void removeConReference() {
		// Drops the references without releasing them; setJdbcConnection calls this only after
		// releasing the old connection.
		this.jdbcConnection = null;
		this.possibleConnection = null;
	}

	
	/**
	 * Set working directory
	 * @param workingDir
	 */
	public  void setWorkingDir(String workingDir) {
		this.workingDir = workingDir;
	}
	
	/**
	 * Set jdk location.
	 * @param jdkLocation
	 */
	public  void setJdkLocation(String jdkLocation) {
		this.jdkLocation = jdkLocation;
	}

	public  void setDB2Home(String db2Home) {
		this.db2Home = db2Home;
	}

	public void setSourceFile(String source) {
		this.sourceFile = source;
	}
	public String getSourceFile() {
		return this.sourceFile;
	}
	public void setErrorHandlingCode(int errorCode) {
		this.errorHandlingCode = errorCode;
	}
	public int getErrorHandlingCode() {
		return this.errorHandlingCode;
	}
	public void  setDuplicateHandlingCode(int duplicateCode) {
		this.duplicateHandlingCode = duplicateCode;
	}
	public int getDuplicateHandlingCode() {
		return this.duplicateHandlingCode;
	}
	

	/**
	 * Set full deploy flag
	 * @param full
	 */
	public void setFullDeploy(boolean full){
		this.fullDeploy = full;
	}
	/**
	 * Return flag indicating full deploy selection
	 * @return boolean
	 */
	public boolean isFullDeploy() {
		return this.fullDeploy;
	}

	/**
	 * Set always build flag
	 * @param build
	 */
	public void setAlwaysBuild(boolean build){
		this.alwaysBuild = build;
	}
	/**
	 * Return flag indicating always build selection
	 * @return      boolean
	 */
	public boolean isAlwaysBuild() {
		return alwaysBuild;
	}
	/**
	 * use Default*/
	public void setUseDefault(boolean defaultID){
		this.useDefault = defaultID;
	}
	/**
	 * isUseDefault*/
	
	public boolean isUseDefault() {
		return useDefault;
	}
	/**
	 * errorOnDuplicates*/
	
	public void setErrorOnDuplicates(boolean error){
		this.errorOnDuplicates = error;
	}
	/**
	 * isErrorOnDuplicates*/
	
	public boolean isErrorOnDuplicates() {
		return errorOnDuplicates;
	}
	
	/**
	 * errorOccurred*/
	
	public void setErrorOccurred(boolean anError){
		this.errorOccurred = anError;
	}
	/**
	 * isErrorOccurred*/
	
	public boolean isErrorOccurred() {
		return errorOccurred;
	}

	/**
	 * duplicateExists*/
	
	public void setDuplicateExists(boolean anError){
		this.duplicateExists = anError;
	}
	/**
	 * isDuplicateExists*/
	
	public boolean isDuplicateExists() {
		return duplicateExists;
	}


	/**
	 * @return Returns the sqljTranslatorClassname.
	 */
	public String getSqljTranslatorClassname() {
		return sqljTranslatorClassname;
	}
	/**
	 * @param translatorClassname The sqljTranslatorClassname to set.
	 */
	public void setSqljTranslatorClassname(String translatorClassname) {
		this.sqljTranslatorClassname = translatorClassname;
	}
	/**
	 * @return Returns the sqljTranslatorPath.
	 */
	public String getSqljTranslatorPath() {
		return sqljTranslatorPath;
	}
	/**
	 * @param translatorPath The sqljTranslatorPath to set.
	 */
	public void setSqljTranslatorPath(String translatorPath) {
		this.sqljTranslatorPath = translatorPath;
	}
	/**
	 * @return Returns the deployObject.
	 */
	public Object getDeployObject() {
		return deployObject;
	}
	/**
	 * @param obj The deployObject to set.
	 */
	public void setDeployObject(Object obj) {
		this.deployObject = obj;
	}
	/**
	 * @return Returns the connectedAlias used from the UI wizards.
	 */
	public String getConnectedAlias() {
		return connectedAlias;
	}
	/**
	 * @param alias The connectedAlias to set, used in UI wizards.
	 */
	public void setConnectedAlias(String alias) {
		this.connectedAlias = alias;
	}
	/**
	 * Set modified routines
	 * @param aList
	 */
	public void setModifiedRoutines(List aList) {
		modifiedRoutines = aList;
	}
	/**
	 * Return flag indicating that the call was from the Deployment Tool
	 * @return boolean
	 */
	public boolean isFromDeploymentTool() {
		return fromDeploymentTool;
	}
	
	/**
	 * Return traceoptionsfile 
	 * @return String
	 */
	public String getTraceoptionsfile() {
		return traceoptionsfile;
	}
	/**
	 * Set traceoptionsfile 
	 * @param traceoptionsfile
	 */
	public void setTraceoptionsfile(String traceoptionsfile) {
		this.traceoptionsfile = traceoptionsfile;
	}
	
	/**
	 * Return tracing
	 * @return String
	 */
	public String getTracing() {
		return tracing;
	}
	/**
	 * @param tracing The tracing to set.
	 */
	public void setTracing(String tracing) {
		this.tracing = tracing;
	}
	/**
	 * Set the message to be displayed by the calling dialog
	 * @param aMessage
	 */
	public void setDeployToolMessage(String aMessage) {
		// The buffer is created lazily with capacity 200, and each message is followed by
		// "\r\n\r". Two calls with "A" and "B" therefore yield "A\r\n\rB\r\n\r".
		if (deployToolMessage == null) {
			deployToolMessage = new StringBuffer(200);
		}
		deployToolMessage.append(aMessage);
		deployToolMessage.append("\r\n\r");//$NON-NLS-1$
	}
	/**
	 * Return message displayed from the calling dialog
	 * @return String
	 */
	public String getDeployToolMessage() {
		if (deployToolMessage == null) {
			// A caller that never set a message gets an empty string rather than null.
			return "";	//$NON-NLS-1$
		}
		return deployToolMessage.toString();
	}


	/**
	 * Set the flag indicating to use the toolbox driver
	 * @param useToolBox
	 */
	public void setUseToolBox(boolean useToolBox) {
		this.useToolBoxDriver = useToolBox;
	}

	/**
	 * Set the jdbc driver type for uno server connections
	 * @param aType
	 */
	
	public void setDriverType(int aType) {
		this.driverType = aType;
	}
	
	/**
	 * Return  the jdbc driver type for uno server connections
	 * @return aType
	 */

	public int getDriverType() {
		return this.driverType;
	}
	
	/**
	 * Set jcc host
	 * @param aHost
	 */
	public void setJccHost(String aHost) {
		this.jccHost = aHost;
	}
	
	/**
	 * Set jcc port
	 * @param aPort
	 */
	
	public void setJccPort(long aPort) {
		this.jccPort = aPort;
	}

	/**
	 * Reset internal message string
	 * @param reset indicating if the internal string is to be reset
	 */
	
	public void resetDeployToolMessage(boolean reset) {
		// Clears only when the flag is true and a buffer already exists; otherwise the accumulated
		// text stays.
		if (deployToolMessage != null && reset ) {
			deployToolMessage.setLength(0);
		}
	}

	/**
	 * Returns where a debug option starts, matching case-insensitively, so that text before the
	 * index holds the other options. NOTEST( is searched first because TEST( also matches inside
	 * it. For "opt test(x)" the upper-cased text has no NOTEST(, and TEST( is found at 4, so the
	 * result is 4. For "abc" the result is 3, the length. For null it is 0.
	 */
	public static int getIndexOfDebugOption(String st) {
		int index = 0;
		if (st == null)
			return 0;
		String uppercase = st.toUpperCase();
		index = uppercase.indexOf("NOTEST("); //$NON-NLS-1$
		if (index != -1)
			return index;
		index = uppercase.indexOf("TEST("); //$NON-NLS-1$
		if (index != -1)
			return index;
		return st.length();
	}
	
	/**
	 * Deploy a list of routine objects
	 * @param routines (DB2Procedure, DB2Function objects in an arraylist)
	 * @param fromWizard flag indicating if the call is from deploy wizard
	 * @throws Exception
	 */
	public void deployRoutineList(ArrayList routines, boolean fromWizard) throws Exception {
		if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) { //$NON-NLS-1$
			DeployPlugin.getTraceManager().entering(this.getClass().getName(), "deployRoutineList");//$NON-NLS-1$
		}
		// Records the caller's auto-commit setting so that error code 11 can put it back on every
		// exit.
		boolean previousAutoCommit = false;
		// Holds the routines deployed without error or duplicate, so they can be reported as
		// rolled back if a later routine fails.
		ArrayList rollbackList = new ArrayList();//routines that have been successfully modified
		// Under code 11 the individual builds do not commit; the loop commits once at the end if
		// every routine succeeded.
		boolean commitOnSuccess = getErrorHandlingCode() != 11;
		// Takes the target connection lazily, and only when there is something to deploy.
		if (jdbcConnection == null && !routines.isEmpty()) {
			conInfoTarget = DatabaseResolver.determineConnectionInfo(this.getTargetDatabase());
			this.jdbcConnection = conInfoTarget.getSharedConnection();
		}
		
		// Code 11 groups the whole list into one unit of work by turning auto-commit off.
		if (getErrorHandlingCode() == 11 && jdbcConnection != null) {
			previousAutoCommit = jdbcConnection.getAutoCommit();
			jdbcConnection.setAutoCommit(false);
		}
		Iterator itRoutines = routines.iterator();
		boolean noError = true;
		while (itRoutines.hasNext()){
			DB2Routine routine = (DB2Routine)itRoutines.next();
			// Each routine starts with the flags of the one before cleared.
			setErrorOccurred(false);
			setDuplicateExists(false);
			try {
				deployRoutine(routine, fromWizard, commitOnSuccess);
			} catch (Exception e) {
				// Under code 11 the unit of work is rolled back and auto-commit restored before the
				// exception goes up.
				if (getErrorHandlingCode() == 11) {
					jdbcConnection.rollback();
					jdbcConnection.setAutoCommit(previousAutoCommit);
				}
				throw e;
			}
				// Local copy of the field, read to decide whether a duplicate may be skipped.
				int duplicateHandlingCode = getDuplicateHandlingCode();
				// A routine with neither flag set counts as a success and joins rollbackList.
				if (!isDuplicateExists() && !isErrorOccurred()) {
					setErrorOccurred(false);
					setDuplicateExists(false);
					if (rollbackList != null && !isErrorOccurred() && !isDuplicateExists()){
						rollbackList.add(routine);
					}
				} else {
					// Any failure or duplicate prevents the commit at the end under code 11.
					noError = false;
					//the next group of code deals with the error handling code of roll back entire group
					boolean displayExistMessage = isDuplicateExists();
					int code = getErrorHandlingCode();
					// Code 12 keeps going with the next routine and leaves earlier work in place;
					// a duplicate under duplicate code 20 is skipped the same way.
					if (code == 12){
						continue;
					} else if (isDuplicateExists() && duplicateHandlingCode == 20) {
						continue;
					}
					// Code 10 stops without a rollback. Every other code rolls back and reports
					// each routine in rollbackList. For example, under code 11 with routines A, B
					// and C, if B is a duplicate under code 21, A is rolled back and reported, B
					// gets MSG_INFO_12, and C is never deployed.
					if (code != 10){
						jdbcConnection.rollback();
						for (int i = 0; i < rollbackList.size(); i++){//report the ones that were rolled back
							DB2Routine routineRollback = (DB2Routine)rollbackList.get(i);
							displayMessage((routineRollback.getSchema().getName() +"." + routineRollback.getName()) + " - " + DeployPluginMessages.DW_WIZARD_BUILD_ROLLBACK);  //$NON-NLS-1$  //$NON-NLS-2$
						}
						if (displayExistMessage) {
							Object[] err ={routine.getSchema().getName() + "." + routine.getName() ,getDatabaseAlias() };//$NON-NLS-1$ 
							displayMessage(NLS.bind(DeployPluginMessages.MSG_INFO_12, err));
						}
					}
					// Stops the loop after the first failure that was not skipped.
					break;
				}
		}
			// After a break, noError is false, so nothing is committed; auto-commit is restored
			// either way.
			if (getErrorHandlingCode() == 11 && jdbcConnection != null){
				if (noError){
					jdbcConnection.commit();
				}
				jdbcConnection.setAutoCommit(previousAutoCommit);
			}
		
		if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) { //$NON-NLS-1$
			DeployPlugin.getTraceManager().exiting(this.getClass().getName(), "deployRoutineList");//$NON-NLS-1$
		}
	}
	/**
	 * Deploy a routine object
	 * @param routine
	 * @param fromWizard
	 * @throws Exception
	 */
	public void deployRoutine(DB2Routine routine, boolean fromWizard, boolean commitBuild) throws Exception {
		if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) { //$NON-NLS-1$
			DeployPlugin.getTraceManager().entering(this.getClass().getName(), "deployRoutine");//$NON-NLS-1$
		}
		// Same lazy connection setup as deployRoutineList, for callers that deploy a single
		// routine.
		if (jdbcConnection == null) {
			conInfoTarget = DatabaseResolver.determineConnectionInfo(this.getTargetDatabase());
			this.jdbcConnection = conInfoTarget.getSharedConnection();
		}
		// Unsupported source and target pairs are recorded as an error without an exception, so
		// the list loop treats the routine as failed.
		if (!checkDeploySupport(routine, fromWizard)){
			errorOccurred = true;
			return;
		}
		// The target version decides which set of advanced options is copied onto the routine.
		DB2Version db2Version = new DB2Version(jdbcConnection);
		// Wizard callers have already set the options on the model. Other callers get the
		// advancedOptions copied in, and on z/OS SQL routines are further adjusted for the target
		// connection.
		if (!fromWizard){
			if (db2Version.isDB390()){
				fill390Options(routine, advancedOptions);
				if (routine.getLanguage().equalsIgnoreCase("SQL")){ //$NON-NLS-1$
					Utility.modifyModelObjectZOS(routine, conInfoTarget, false );
				}
			} else {
				fillOtherOptions(routine, advancedOptions);
			}
		}
		// The copy paths are used only when building is not forced and DeployUtility allows binary
		// deploy for this source, target and routine. SQL routines copy an archive, and other
		// languages copy their jar. Otherwise the routine is built from source.
		if (!alwaysBuild && DeployUtility.isBinaryDeploySupported(conInfoSource, conInfoTarget, routine)) {
			if (routine.getLanguage().equalsIgnoreCase("SQL")){ //$NON-NLS-1$
				deployUsingBinaries(routine, fromWizard, commitBuild);

			} else {
				deployUsingJar(routine, fromWizard, commitBuild);
			}
		} else {
			deployUsingBuild(routine, fromWizard, commitBuild, true);
		}
		
		if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) { //$NON-NLS-1$
			DeployPlugin.getTraceManager().exiting(this.getClass().getName(), "deployRoutine");//$NON-NLS-1$
		}
				
	}
	/**
	 * Called from deployRoutine. Deploy an SQL routine using its binaries if available
	 * @param routine
	 * @throws Exception
	 */
	
	protected void deployUsingBinaries(DB2Routine routine, boolean fromWizard, boolean commitBuild) throws Exception { 
		if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) { //$NON-NLS-1$
			DeployPlugin.getTraceManager().entering(this.getClass().getName(), "deployUsingBinaries");//$NON-NLS-1$
		}
		// A fresh service with this object as listener, so events from drop, build and messages
		// reach the subclass callbacks.
		services = getServices(routine);
		services.addListener(this);
		// The drop runs in the calling thread, so it finishes before the archive is put or the
		// build starts.
		DropOptions dropOptions = new DropOptions();
		dropOptions.setDoInSeparateThread(false);
		// Only the first element, the qualified routine name, is filled; it feeds MSG_INFO_16.
		String[] msgsubs ={"","",""}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String myMessageTag = ""; //$NON-NLS-1$
		if (routine.getSchema() != null) {
			myMessageTag = routine.getSchema().getName() + "." + routine.getName(); //$NON-NLS-1$
		} else {
			myMessageTag = routine.getName();
		}
		msgsubs[0] = myMessageTag;
		Connection sourceConn = null;
		DatabaseService dbService = null;
		DatabaseService targetDbService = null;
		String sp = "SP"; //$NON-NLS-1$
		Blob blobData = null;
		CallableStatement callStmt = null;
		CallableStatement putStmt = null;
		
		byte bs[] = new byte[MAX_SAR_SIZE];
		try{
			//call get route_sar
			if (sourceConn == null){
				if (conInfoSource.getSharedConnection() == null) {
					sourceConn = ServicesAPI.getJDBCConnection(conInfoSource);
				} else {
					sourceConn = conInfoSource.getSharedConnection();
				}
			}
			dbService = ServiceFactory
					.createDatabaseService(conInfoSource,
							sourceConn);
			// One-element array that routineHasBinaries fills with the routine's specific name on
			// the source.
			String[] specific = new String[1];
			DB2Version db2VersionTarget = new DB2Version(conInfoTarget.getSharedConnection());
			// Only procedures found on the source under their original schema take the archive
			// route; everything else is built.
			if (routine instanceof DB2Procedure && routineHasBinaries(routine,dbService, specific)) {
				// For a uno target, GET_ROUTINE_SAR on the source returns the archive as a BLOB in
				// parameter 1, given type "SP" and the original schema plus specific name. For
				// example, origSchema "ADMIN" and specific "P1" give "ADMIN.P1". PUT_ROUTINE_SAR
				// on the target receives that BLOB, the routine's schema and 1.
				if (db2VersionTarget.isUNO()){
					//call procedure.
					String sql = new String("CALL SYSFUN.GET_ROUTINE_SAR(?,?,?)");//$NON-NLS-1$
					String putSql = new String("CALL SYSFUN.PUT_ROUTINE_SAR(?,?,?)");//$NON-NLS-1$
					callStmt = sourceConn.prepareCall(sql);
					putStmt = jdbcConnection.prepareCall(putSql);
					callStmt.setString(2,sp);
					callStmt.setString(3,routine.getOrigSchemaName() + "."+specific[0]); //$NON-NLS-1$
					callStmt.registerOutParameter(1,Types.BLOB); 
					callStmt.execute();
					bs = callStmt.getBytes(1);
					blobData = callStmt.getBlob(1);
					
					// Existence checks below run against the target, not the source.
					targetDbService = ServiceFactory.createDatabaseService(conInfoTarget, jdbcConnection);

					initializeOutputTask(routine);
					// Code 22 drops an existing routine and then puts the archive. Code 21 puts
					// only when the routine is absent, otherwise it posts MSG_INFO_12 at level 4
					// and sets duplicateExists. Code 20 puts only when the routine is absent,
					// otherwise it displays MSG_INFO_12 without setting duplicateExists.
					switch (duplicateHandlingCode) {
					case 22 :
						displayMessage(routine.getSchema().getName() + "." + routine.getName() + " - " + DeployPluginMessages.DW_WIZARD_BD_STARTED);//$NON-NLS-1$  //$NON-NLS-2$
						if (targetDbService.existingInServer(routine, new String[1])) {
							services.drop(dropOptions);
						}
						putStmt.setBlob(1, blobData);
						putStmt.setString(2, routine.getSchema().getName());
						putStmt.setInt(3,1);
						// The target's current schema is set to the routine's schema before the
						// put runs.
						targetDbService.setCurrentSchema(routine.getSchema().getName());
						putStmt.execute();
						((Services) services).putMessage(2,
								NLS.bind(DbServicesMessages.MSG_INFO_16, msgsubs));
						break;

					case 21 :
						displayMessage(routine.getSchema().getName() + "." + routine.getName() + " - " + DeployPluginMessages.DW_WIZARD_BD_STARTED);//$NON-NLS-1$  //$NON-NLS-2$
						if (!targetDbService.existingInServer(routine, new String[1])) {
							putStmt.setBlob(1, blobData);
							putStmt.setString(2, routine.getSchema().getName());
							putStmt.setInt(3,1);
							targetDbService.setCurrentSchema(routine.getSchema().getName());
							putStmt.execute();
							((Services) services).putMessage(2,
									NLS.bind(DbServicesMessages.MSG_INFO_16, msgsubs));
						} else {
							Object[] err ={routine.getSchema().getName() + "." + routine.getName() ,getDatabaseAlias() };//$NON-NLS-1$ 
							((Services) services).putMessage(4, NLS.bind(DeployPluginMessages.MSG_INFO_12, err));
							duplicateExists = true;
						}
						break;

					case 20 :
						if (targetDbService.existingInServer(routine, new String[1])) {
							Object[] err ={routine.getSchema().getName() + "." + routine.getName() ,getDatabaseAlias() };//$NON-NLS-1$ 
							displayMessage(NLS.bind(DeployPluginMessages.MSG_INFO_12, err));
							break;
						} else {
							displayMessage(routine.getSchema().getName() + "." + routine.getName() + " - " + DeployPluginMessages.DW_WIZARD_BD_STARTED);//$NON-NLS-1$  //$NON-NLS-2$
							putStmt.setBlob(1, blobData);
							putStmt.setString(2, routine.getSchema().getName());
							putStmt.setInt(3,1);
							targetDbService.setCurrentSchema(routine.getSchema().getName());
							putStmt.execute();
							((Services) services).putMessage(2,
									NLS.bind(DbServicesMessages.MSG_INFO_16, msgsubs));
						}
						break;
					}
				} else if (db2VersionTarget.isDB390() && db2VersionTarget.isAtLeast(8)) {
					// call the build with the binary build flag set
					try {
						BuildOptions bOptions = createBuildOptions();
						bOptions.setCommitOnSuccess(commitBuild);
						bOptions.setWorkDirectory(workingDir);
						// The debug flag comes from the first extended option, if any.
						if (!routine.getExtendedOptions().isEmpty()) {
							DB2ExtendedOptions options = (DB2ExtendedOptions) routine.getExtendedOptions().get(0);
							bOptions.setBuildForDebug(options.isForDebug());
						}
						bOptions.setMyBinaryBuild(true);
						bOptions.setSourceConnectionInfo(conInfoSource);
						initializeOutputTask(routine);
						// Same three duplicate codes as above, applied through the build's drop
						// flag: 22 always drops, while 21 and 20 build only when the routine is
						// absent.
						switch (duplicateHandlingCode) {
						case 22:
							bOptions.setDropFlag(true);
							services.build(bOptions);
							break;
						case 21:
							// Falls back to the target's shared connection if none has been set
							// yet.
							if (jdbcConnection == null) {
								jdbcConnection = conInfoTarget.getSharedConnection();
							}
							dbService = ServiceFactory.createDatabaseService(conInfoTarget, jdbcConnection);
							if (!dbService.existingInServer(routine, new String[1])) {
								bOptions.setDropFlag(false);
								services.build(bOptions);

							} else {
								Object[] err = {routine.getSchema().getName() + "." +  routine.getName(), getDatabaseAlias()};//$NON-NLS-1$ 
								String message = NLS.bind(DeployPluginMessages.MSG_INFO_12, err);
								((Services) services).putMessage(4, message);
								duplicateExists = true;

							}
							break;
						case 20:
							dbService = ServiceFactory.createDatabaseService(conInfoTarget, jdbcConnection);
							if (dbService.existingInServer(routine, new String[1])) {
								// Deployment Tool callers collect the duplicate message in
								// deployToolMessage; other callers get it through the services
								// message at level 4.
								if (!fromDeploymentTool) {
									// display errors
									Object[] err ={routine.getSchema().getName() + "." + routine.getName() ,getDatabaseAlias() };//$NON-NLS-1$ 
									((Services) services).putMessage(4,
											NLS.bind(DeployPluginMessages.MSG_INFO_12, err));
								} else {
									Object[] err ={routine.getSchema().getName() + "." + routine.getName() ,getDatabaseAlias() };//$NON-NLS-1$ 
									String message = NLS.bind(DeployPluginMessages.MSG_INFO_12, err);
									setDeployToolMessage(message);
								}
								duplicateExists = true;
								break;
							} else {
								bOptions.setDropFlag(false);
								services.build(bOptions);
							}
							break;
						}
					} catch (BadBuilderCreation bb) {
						// A builder that cannot be created is recorded as an error and reported,
						// but not rethrown, so the list loop sees it through errorOccurred.
						errorOccurred = true;
						exceptionMessage = bb.getMessage();
						this.setDeployToolMessage(exceptionMessage);
						bb.printStackTrace();
			
						((Services) services).putMessage(4,
								exceptionMessage);

					} catch (Exception ex) {
						errorOccurred = true;
						exceptionMessage = ex.getMessage();
						this.setDeployToolMessage(exceptionMessage);
						ex.printStackTrace();
			
						((Services) services).putMessage(4,
								exceptionMessage);
						// Other failures are rethrown and reach the outer handler below as well.
						throw ex;
					}
				} else {
					// Targets that are neither uno nor z/OS version 8 or later are built, using
					// the full-deploy flag as the source-deploy flag.
					deployUsingBuild(routine, fromWizard, commitBuild, isFullDeploy());
				}
			}	 else {
				deployUsingBuild(routine, fromWizard, commitBuild, isFullDeploy());
			}	
		} catch (SQLException sqlex){
			// SQL failures mark the routine as failed, post the driver message and propagate to
			// deployRoutineList.
			errorOccurred = true;
			((Services)services).putMessage(4, sqlex.getMessage());
			throw sqlex;
		} catch (Exception ex){
			errorOccurred = true;
			exceptionMessage = ex.getMessage();
			((Services)services).putMessage(4, exceptionMessage);
			throw ex;
		} finally{
			// The archive statements are closed and the source connection is handed back to
			// ConService on every exit from the try block.
			if (callStmt != null) {
				callStmt.close();
			}
			if (putStmt != null) {
				putStmt.close();
			}
			ConService.releaseConnection(conInfoSource, sourceConn);
		}
		if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) { //$NON-NLS-1$
			DeployPlugin.getTraceManager().exiting(this.getClass().getName(), "deployUsingBinaries");//$NON-NLS-1$
		}
	
	}

	/**
	 * Return true if the source routine exists on the source server under its original schema
	 * @param srcRoutine
	 * @param dbService
	 * @param specific receives the specific name
	 * @return boolean
	 */
	private boolean routineHasBinaries(DB2Routine srcRoutine, DatabaseService dbService, String[] specific) {
		// The routine's schema name is switched to its original schema only for the existence
		// lookup, so the specific name written into specific[0] is the one on the source server.
		// The target schema name is put back once the lookup returns or throws.
		boolean hasBinaries = false;
		
		String origSchema = srcRoutine.getOrigSchemaName();
		String targetSchema = srcRoutine.getSchema().getName();
		srcRoutine.getSchema().setName(origSchema);
		try {
			hasBinaries = dbService.existingInServer(srcRoutine, specific);
		}
		catch (Exception e) {
			// A lookup that throws counts as no binaries, so the routine falls back to a build;
			// the finally block still restores the target schema name.
			return hasBinaries;
		}
		finally {
			srcRoutine.getSchema().setName(targetSchema);
		}
		return hasBinaries;
	}

	
	/**
	 * Called from deployRoutine. Deploy a Java routine using its jar
	 * @param routine
	 * @throws Exception
	 */
	protected void deployUsingJar(DB2Routine routine, boolean fromWizard, boolean commitBuild) throws  Exception { 
		if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) { //$NON-NLS-1$
			DeployPlugin.getTraceManager().entering(this.getClass().getName(), "deployUsingJar");//$NON-NLS-1$
		}
		// Target version, used below to check whether the jar already exists on the target.
		DB2Version db2Version = new DB2Version(conInfoTarget.getSharedConnection());
		if (db2Version.isUNO() && db2Version.isAtLeast(8,2)){
		}
		services = getServices(routine);
		services.addListener(this);
		DropOptions dropOptions = new DropOptions();
		dropOptions.setDoInSeparateThread(false);
		Connection  sourceConn = null;
		
		// The cast assumes a procedure. A missing jar gives an empty name and schema.
		DB2Jar db2Jar = ((DB2Procedure)routine).getJavaOptions().getJar();
		String jarName = db2Jar == null ? "" : db2Jar.getName() ;  //$NON-NLS-1$
		String jarSchema = ((db2Jar == null) || (db2Jar.getSchema() == null)) ? "" 
				: db2Jar.getSchema().getName();  //$NON-NLS-1$

		Statement stmt = null;
	    
	    DB2Source source = (DB2Source)routine.getSource();	
	    File file = null;
			// With no jar schema, the routine's schema in catalog form for the source is used.
			if (jarSchema == null || jarSchema.trim().equals("")){ //$NON-NLS-1$
				String sourceSchema = routine.getSchema().getName();
				if(sourceSchema != null && sourceSchema.length() != 0)
					jarSchema = SQLIdentifier.toCatalogFormat(sourceSchema , conInfoSource);
			}
			// Installs a DeployConConnect as ConService's connecter before the source connection
			// is taken.
			ConService.getInstance().setConnecter(new DeployConConnect());
		    if (sourceConn == null){
				if (conInfoSource.getSharedConnection() == null) {
					sourceConn = ServicesAPI.getJDBCConnection(conInfoSource);
				} else {
					sourceConn = conInfoSource.getSharedConnection();
				}
			}
		    // Reads the jar's bytes from the source catalog; if the read fails, the source
		    // connection is released before the exception goes up.
		    SysJarObjects myJarObjects = new SysJarObjects(sourceConn);
		    byte[] myJarStream;
		    try {
		    	myJarStream = myJarObjects.getJar(jarName, jarSchema);
		    } catch (Exception e) {
		    	// The source connection is handed back before a failed read goes up.
		    	ConService.releaseConnection(conInfoSource, sourceConn);
		    	throw e;
		    }
			if (source != null){
				String filename = source.getFileName();
				if (filename != null){
					String fileName = Utility.toUpperCase(filename);
					if (fileName.endsWith(".JAVA")){ //$NON-NLS-1$
					}
				}
			} else if (!Db2Package.containsProfile(myJarStream)) {
			}
			DB2Version db2VersionSource = DB2Version.getSharedInstance(sourceConn);
			if (!db2VersionSource.isIBMCloudscape() && db2VersionSource.isDerby()) {
			}
	        // Only a jar present on the source is copied; otherwise the source connection is
	        // released first and the routine is built instead.
	        if (BuildUtilities.jarexist(db2VersionSource, sourceConn, jarSchema, jarName)){
	            try{
	            	initializeOutputTask(routine);
	            	ServiceFactory.createDatabaseService(conInfoSource, sourceConn);
					displayMessage(routine.getSchema().getName() + "." + routine.getName() + " - " + DeployPluginMessages.DW_WIZARD_STARTED);//$NON-NLS-1$  //$NON-NLS-2$
					BuildOptions bOptions = createBuildOptions();
					bOptions.setCommitOnSuccess(commitBuild);
					bOptions.setWorkDirectory(workingDir);
					// The build receives the jar bytes from the source instead of compiling them.
					bOptions.setJarStream(myJarStream);
					bOptions.setSourceDeploy(isFullDeploy());

					// The jar model's schema is replaced when it differs from the resolved jar
					// schema, so the build names the jar the same way the existence checks do.
					DB2Schema db2Schema = db2Jar.getSchema();
					if (db2Schema == null || (db2Schema != null && !db2Schema.getName().equals(jarSchema))){
						db2Jar.setSchema(ModelFactory.getInstance().createSchema(jarSchema));
					}
					// Duplicate handling here tests whether the jar, not the routine, exists on
					// the target. Code 22 drops first; codes 20 and 21 build only when the jar is
					// absent and otherwise set duplicateExists.
					switch (duplicateHandlingCode ) {
						case  22 :
							if (BuildUtilities.jarexist(db2Version, jdbcConnection, jarSchema, jarName)){
								services.drop(dropOptions);
							}
							bOptions.setDropFlag(true);
							services.build(bOptions);
							break;
						case 20 :
							if (!BuildUtilities.jarexist(db2Version, jdbcConnection, jarSchema,jarName)){
							        bOptions.setDropFlag(false);
							        services.build(bOptions);
					   
							    	} else {
							    		duplicateExists = true;
							    		if (!fromDeploymentTool) {
							    			// display errors
							    			Object[] err ={routine.getSchema().getName() + "." + routine.getName() ,getDatabaseAlias() };//$NON-NLS-1$ 
							    			((Services)services).putMessage(4, NLS.bind(DeployPluginMessages.MSG_INFO_12, err));
							    		} else { 
							    			Object[] err ={routine.getSchema().getName() + "." + routine.getName() ,getDatabaseAlias() };//$NON-NLS-1$ 
							    			String message = NLS.bind(DeployPluginMessages.MSG_INFO_12, err);
											this.setDeployToolMessage(message);
										}
							    	}
							break;
						case 21 :
							if (!BuildUtilities.jarexist(db2Version, jdbcConnection, jarSchema, jarName)){
								bOptions.setDropFlag(false);
								services.build(bOptions);
							} else {
								Object[] err ={routine.getSchema().getName() + "." + routine.getName() ,getDatabaseAlias() };//$NON-NLS-1$ 
								((Services)services).putMessage(4, NLS.bind(DeployPluginMessages.MSG_INFO_12, err));
								duplicateExists = true;
							}
							break;
					}
	            } catch (Exception ex ){
	                ((Services)services).putMessage(4, ex.getMessage());
	                throw ex;
	            } finally {
	            	if (stmt != null) {
	            		stmt.close();
	            	}
	                if (file != null) {
	                	file.deleteOnExit();
	                }
	        		// Every exit from the copy block hands the source connection back.
	        		ConService.releaseConnection(conInfoSource, sourceConn);
	            }	  
		} else {
			ConService.releaseConnection(conInfoSource, sourceConn);
			deployUsingBuild(routine, fromWizard, commitBuild, isFullDeploy());
		}
		if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) { //$NON-NLS-1$
			DeployPlugin.getTraceManager().exiting(this.getClass().getName(), "deployUsingJar");//$NON-NLS-1$
		}
	}
	/**
	 * Deploy the routine by building it on the target
	 * @param routine
	 * @throws Exception
	 */
	protected void deployUsingBuild(DB2Routine routine, boolean fromWizard, boolean commitBuild, boolean setSourceDeploy) throws Exception{
		if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) { //$NON-NLS-1$
			DeployPlugin.getTraceManager().entering(this.getClass().getName(), "deployUsingBuild");//$NON-NLS-1$
		}
		services = getServices(routine);
		services.addListener(this);
		
        try {
        	initializeOutputTask(routine);
			// A Java jar with no schema, or an empty schema name, is placed in currentSchema in
			// catalog form for the target, so currentSchema must be set for such routines.
			if (routine.getLanguage().equalsIgnoreCase("Java")){ //$NON-NLS-1$
				DB2Jar jar = ((DB2Procedure)routine).getJavaOptions().getJar();
				if (jar  != null && (jar.getSchema() == null || jar.getSchema().getName().equals(""))){//$NON-NLS-1$
					jar.setSchema(ModelFactory.getInstance().createSchema(SQLIdentifier.toCatalogFormat(currentSchema, this.conInfoTarget)));
				}
			}

			BuildOptions bOptions = createBuildOptions();
			bOptions.setCommitOnSuccess(commitBuild);
			bOptions.setWorkDirectory(workingDir);
			// deployRoutine passes true here, while the fallbacks from the copy paths pass
			// isFullDeploy().
			bOptions.setSourceDeploy(setSourceDeploy);
			bOptions.setSourceConnectionInfo(this.conInfoSource);
			if (!routine.getExtendedOptions().isEmpty()){
				DB2ExtendedOptions options = 
					(DB2ExtendedOptions)routine.getExtendedOptions().get(0);
				bOptions.setBuildForDebug(options.isForDebug());
				// For z/OS options, the build owner is used as the current SQLID for the build.
				if (options instanceof ZSeriesRoutineExtOptions){
					bOptions.setCurrentSQLID(((ZSeriesRoutineExtOptions)options).getBuildOwner());
				}
			}
			// Code 22 builds with the drop flag set. Codes 20 and 21 build only when the routine
			// is absent from the target, and otherwise report MSG_INFO_12 and set duplicateExists.
			switch (duplicateHandlingCode ) {
				case  22 :
					bOptions.setDropFlag(true);
					services.build(bOptions);
					break;
				case 20 :
					DatabaseService dbService = ServiceFactory.createDatabaseService(conInfoTarget, jdbcConnection);
					if (!dbService.existingInServer(routine, new String[1])) {
						bOptions.setDropFlag(false);
						services.build(bOptions);
					} else {
						
					    if (!fromDeploymentTool) {
					    	// display errors
					    	Object[] err ={routine.getSchema().getName() + "." + routine.getName() ,getDatabaseAlias() };//$NON-NLS-1$ 
					    	((Services)services).putMessage(4, NLS.bind(DeployPluginMessages.MSG_INFO_12, err));
					    } else { 
					    	Object[] err ={routine.getSchema().getName() + "." + routine.getName() ,getDatabaseAlias() };//$NON-NLS-1$ 
					    	String message = NLS.bind(DeployPluginMessages.MSG_INFO_12, err);
							this.setDeployToolMessage(message);
						}
					    duplicateExists = true;
					    } 

				    break;
				case 21 :
					if (jdbcConnection == null) {
						jdbcConnection = conInfoTarget.getSharedConnection();
					}
					dbService = ServiceFactory.createDatabaseService(conInfoTarget, jdbcConnection);
					if (!dbService.existingInServer(routine, new String[1])) {
						bOptions.setDropFlag(false);
						services.build(bOptions);
				   
				    	} else {
			    			Object[] err ={routine.getSchema().getName() + "." + routine.getName() ,getDatabaseAlias() };//$NON-NLS-1$ 
			    			((Services)services).putMessage(4, NLS.bind(DeployPluginMessages.MSG_INFO_12, err));
				    		duplicateExists = true;
				    	}
				    break;
			}
			
		} catch (BadBuilderCreation bb) {
			// Builder creation failures are recorded and reported without rethrowing; any other
			// exception is rethrown after the same recording.
			errorOccurred = true;
			exceptionMessage = bb.getMessage();
			this.setDeployToolMessage(exceptionMessage);
			bb.printStackTrace();
			((Services)services).putMessage(4, exceptionMessage);
			
		} catch (Exception ex) {
			errorOccurred = true;
			exceptionMessage = ex.getMessage();
			this.setDeployToolMessage(exceptionMessage);
			ex.printStackTrace();
			((Services)services).putMessage(4, exceptionMessage);
			throw ex;
		}
		if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) { //$NON-NLS-1$
			DeployPlugin.getTraceManager().exiting(this.getClass().getName(), "deployUsingBuild");//$NON-NLS-1$
		}
	}

	protected void handleErrors(){
		
	}
	
	/**
	 * Called by the routine services because every deploy path registers this object as their
	 * listener.
	 */
	abstract public  void actionCompleted(Object source, 
			ActionEvent event) ;
	
	abstract public  void actionStatusChanged(ActionEvent event) ;
	
	/**
	 * Called before each build, put or error message so the subclass can prepare output for that
	 * routine.
	 */
	abstract public  void initializeOutputTask(DB2Routine routine) ;
	
	/**
	 * Called once per build; each call's options are then filled by the deploy paths.
	 */
	abstract public BuildOptions createBuildOptions();
	
	/**
	 * Called at the start of each deploy path and in checkDeploySupport to get the service for
	 * this routine.
	 */
	abstract public IRoutineServices getServices(DB2Routine routine);
	
	public void setConInfoSource(ConnectionInfo conInfoSource) {
		this.conInfoSource = conInfoSource;
	}
	
	public void setConInfoTarget(ConnectionInfo conInfoTarget) {
		this.conInfoTarget = conInfoTarget;
	}
	
	/**
	 * DeployUtility.checkConnection returns the reason the source and target cannot be used
	 * together, and an empty string means deploy is supported. On failure, non-tool callers get
	 * the reason through the services at level 4, while Deployment Tool callers get a started line
	 * and the reason appended to deployToolMessage.
	 */
	protected boolean checkDeploySupport(DB2Routine aRoutine, boolean fromWizard) {
		boolean isSQL = "SQL".equalsIgnoreCase(aRoutine.getLanguage());//$NON-NLS-1$
		String errorMessage = DeployUtility.checkConnection(this.conInfoSource, this.conInfoTarget.getSharedConnection(), conInfoTarget.getDriverClassName(), isSQL, fromWizard);
		if (errorMessage.equalsIgnoreCase("")) {//$NON-NLS-1$
			return true;
		} else {
			if (!fromDeploymentTool) {
				IRoutineServices services = getServices(aRoutine);
				services.addListener(this);
				this.initializeOutputTask(aRoutine);
				String err = aRoutine.getSchema().getName() + "." + aRoutine.getName() + " - " + errorMessage ; //$NON-NLS-1$  //$NON-NLS-2$
				((Services) services).putMessage(4, err);
			} else {
				this.setDeployToolMessage(aRoutine.getSchema().getName() + "." + aRoutine.getName() + " - " + DeployPluginMessages.DW_WIZARD_STARTED );//$NON-NLS-1$  //$NON-NLS-2$
				this.setDeployToolMessage(aRoutine.getSchema().getName() + "." + aRoutine.getName() + " - " + errorMessage);//$NON-NLS-1$  //$NON-NLS-2$

			}
			return false;
		}
	}
	//Copies the advanced z/OS options onto the routine's extended options
	public void fill390Options(DB2Routine targetRoutine, AdvancedOptions options){
		// Version 7 or later changes how Java routines record their build utility below.
		DB2Version db2Version = new DB2Version(conInfoTarget);
		boolean isAtLeastV7 = false;
		if (db2Version.isAtLeast(7)){
			isAtLeastV7 = true;
		}
		ZSeriesRoutineExtOptions extOpt= null;
		List list = targetRoutine.getExtendedOptions();
		String buildUtil;
		int dotIndex = -1;
		// The fenced setting is applied even when the routine has no extended options.
		if (options.isFenced()){
			targetRoutine.setFenced("FENCED"); //$NON-NLS-1$
		} else {
			targetRoutine.setFenced("NOT FENCED"); //$NON-NLS-1$
		}
		// Only the first extended option is updated, and it is cast to the z/OS type.
		if (list != null && list.size() > 0){
			extOpt = (ZSeriesRoutineExtOptions)list.get(0);
			buildUtil = options.getBuildUtility();
			// The build utility is split at its first dot: "ABC.XYZ" sets schema "ABC" and name
			// "XYZ". With no dot only the name is set, and a null utility sets a null name.
			if (buildUtil != null){
				dotIndex = buildUtil.indexOf("."); //$NON-NLS-1$
			}
			if (dotIndex != -1){
				extOpt.setBuildSchema(buildUtil.substring(0, dotIndex));
				extOpt.setBuildName(buildUtil.substring(dotIndex+1));
			} else {
				extOpt.setBuildName(buildUtil);
			}
			// SQL routines also take precompile, prelink and link options. When debugging is on,
			// the test variants of the compile and run-time options are used if they are not null.
			if ("SQL".equalsIgnoreCase(targetRoutine.getLanguage())){  //$NON-NLS-1$
				extOpt.setPreCompileOpts(options.getPrecompileOptions());
				extOpt.setPrelinkOpts(options.getPrelinkOptions());
				extOpt.setLinkOpts(options.getLinkOptions());
				extOpt.setForDebug(options.isForDebug());				
				if (extOpt.isForDebug() && options.getCompileTestOptions() != null){
					extOpt.setCompileOpts(options.getCompileTestOptions());
				} else {
				extOpt.setCompileOpts(options.getCompileOptions());
				}
				if (extOpt.isForDebug() && options.getRunTimeTestOptions() != null){
					extOpt.setRunTimeOpts(options.getRunTimeTestOptions());
				} else {
					extOpt.setRunTimeOpts(options.getRunTimeOptions());
				}
			}else {
				extOpt.setCompileOpts(options.getCompileOptions());
			}
			extOpt.setBindOpts(options.getBindOptions());
			extOpt.setWlm(options.getWlmEnvironment());
			extOpt.setExternalSecurity(DeployUtility.getExternalSecurity(options.getExternalSecurity()));

			extOpt.setVerbose(options.isVerbose());
			extOpt.setStayResident(options.isStayResident());
			extOpt.setBuildOwner(options.getBuildOwner());
			extOpt.setColid(options.getCollectionID());
			
			// Java routines with DSN, or on a version before 7, get schema and name from the
			// identifier parts of the utility, with null turned into "". Otherwise both are
			// cleared, overriding the split above.
			if ("Java".equalsIgnoreCase(targetRoutine.getLanguage())){  //$NON-NLS-1$
				//Syntax differs depending on Version/DSN
				if (options.isUseDSN() || !isAtLeastV7){
					//routine options include build schema/name
					String buildSchema = Utility.getIdentifierPart(options.getBuildUtility(), 0);
					String buildName = Utility.getIdentifierPart(options.getBuildUtility(), 1);
					if (buildSchema == null){
						buildSchema = "";
					}
					if (buildName == null){
						buildName = "";
					}	
					extOpt.setBuildSchema(buildSchema);
					extOpt.setBuildName(buildName);
					
				} else {
					extOpt.setBuildSchema(null);
					extOpt.setBuildName(null);
					if (Utility.isSQLJ(targetRoutine)){
					}
				}
			}
		}
	}
	
	//Copies the advanced options onto the routine's extended options and
	//sets the package name taken from the precompile options
	
	public void fillOtherOptions(DB2Routine targetRoutine, AdvancedOptions options){
		// Unlike fill390Options, this sets no build utility, link or bind options.
		DB2ExtendedOptions extOpt =null;
		List list = targetRoutine.getExtendedOptions();
		if (options.isFenced()){
			targetRoutine.setFenced("FENCED"); //$NON-NLS-1$
		} else {
			targetRoutine.setFenced("NOT FENCED"); //$NON-NLS-1$
		}
		if (list != null && list.size()>0){
			extOpt= (DB2ExtendedOptions)list.get(0);
			String preCompileOpts = options.getPrecompileOptions();
			extOpt.setPreCompileOpts(preCompileOpts);
			// A package name found in the precompile options is stored on the routine's source;
			// when none is found the source is left unchanged.
			String pack = JavaSPHelper.extractDb2PackageName(preCompileOpts);
			if (pack != null){
				DB2Source source = (DB2Source)targetRoutine.getSource();
				source.setDb2PackageName(pack);
			}
			extOpt.setCompileOpts(options.getCompileOptions());
		}
	}
}
