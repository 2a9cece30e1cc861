package com.ibm.datatools.db2.routines.deploy;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.common.util.RoutineUtilities;
import com.ibm.datatools.common.util.SQLIdentifier;
import com.ibm.datatools.common.util.Utility;
import com.ibm.datatools.project.dev.routines.util.RoutineProjectHelper;
import com.ibm.datatools.project.dev.util.DatabaseResolver;
import com.ibm.datatools.routines.core.model.ModelFactory;
import com.ibm.datatools.routines.core.util.OutputViewUtil;
import com.ibm.datatools.routines.dbservices.ActionEvent;
import com.ibm.datatools.routines.dbservices.DbServicesMessages;
import com.ibm.datatools.routines.dbservices.IActionListener;
import com.ibm.datatools.routines.dbservices.ServicesAPI;
import com.ibm.datatools.routines.dbservices.jar.JarOptions;
import com.ibm.datatools.routines.dbservices.jar.JarServices;
import com.ibm.datatools.routines.dbservices.util.BuildUtilities;
import com.ibm.db.models.db2.DB2Jar;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Level;

import org.eclipse.core.resources.IProject;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.connectivity.sqm.server.internal.ui.services.IServicesManager;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.datatools.sqltools.result.OperationCommand;
import org.eclipse.datatools.sqltools.result.ResultsViewAPI;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

/**
 * Deploys DB2 jars and the jars on their Java paths to a target database, reporting each one in
 * the results view. Flags and the current output item are kept in fields, so one instance serves
 * one deployment at a time.
 */
public class DeployJarStates implements IActionListener, DeployStateConstants {

	protected boolean errorOnDuplicates;
	protected boolean errorOccurred;
	protected boolean duplicateExists;
	protected OperationCommand outItem = null;

	protected int errorHandlingCode;

	protected int duplicateHandlingCode;

	protected Connection jdbcConnection;
	protected ConnectionInfo conInfoSource;
	protected ConnectionInfo conInfoTarget;
	protected Database targetDatabase;
	protected String databaseAlias;
	protected String userID;
	protected String passWord;
	protected String currentSchema;
	protected DB2Jar jar;
	protected OperationCommand groupOperationCommand = null;
	protected IProject project;

	/**
	 * Deploys a list of jars together with the jars on their Java paths.
	 * 
	 * @param project
	 *            my project
	 * @param jars
	 *            an ArrayList of jars
	 * @param fromWizard
	 *            true if called by project wizard, otherwise false
	 * @throws Exception
	 *             any exception occurred
	 */
	public void deployJarList(IProject project, ArrayList jars, boolean fromWizard) throws Exception {
		if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) {
			DeployPlugin.getTraceManager().entering(this.getClass().getName(), "deployJarList");
		}
		// first traverse the upper trees of all jars adding to the set of Jars requiring processing
		LinkedHashSet orderedProcessingSet = new LinkedHashSet();
		TreeSet notFoundSet = new TreeSet();
		// saving the project for use in other methods
		setProject(project);
		Iterator itJars = jars.iterator();
		while (itJars.hasNext()) {
			DB2Jar jar = (DB2Jar) itJars.next();
			traverseJavaPathTree(project, jar, orderedProcessingSet, notFoundSet);
		}
		// process complete set of jars in the order needed
		deployJarSet(orderedProcessingSet, fromWizard);
		// Runs after deployment, so names missing from the project do not block deploying the jars
		// that were found.
		handleNotFoundSet(notFoundSet);
		if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) {
			DeployPlugin.getTraceManager().exiting(this.getClass().getName(), "deployJarList");
		}
	}

	/**
	 * Deploys an ordered set of jars.
	 * 
	 * @param orderedProcessingSet
	 *            the jars in the order they are to be deployed
	 * @param isFromWizard
	 *            true if called by project wizard, otherwise false
	 * @throws Exception
	 *             any exception occurred
	 */
	public void deployJarSet(LinkedHashSet orderedProcessingSet, boolean isFromWizard) throws Exception {
		if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) {
			DeployPlugin.getTraceManager().entering(this.getClass().getName(), "deployJarSet");
		}
		boolean previousAutoCommit = false;
		ArrayList rollbackList = new ArrayList();
		// Sized to the whole set; slots for jars never reached keep false and null.
		boolean[] results = new boolean[orderedProcessingSet.size()];
		JarServices[] jarServices = new JarServices[orderedProcessingSet.size()];
		TreeSet notFoundSet = new TreeSet();
		int jarIndex = 0;
		// error handling code 11 rolls back all changes on error
		boolean commitOnSuccess = getErrorHandlingCode() != 11 ? true : false;
		int duplicateHandlingCode;

		// obtain updatable connection for updates to JavaPath
		if (jdbcConnection == null && !orderedProcessingSet.isEmpty()) {
			conInfoTarget = DatabaseResolver.determineConnectionInfo(getTargetDatabase());
			jdbcConnection = conInfoTarget.getSharedConnection();
		}

		if (getErrorHandlingCode() == 11) {
			// Saved so the connection's own setting is restored after the all-or-nothing run.
			previousAutoCommit = jdbcConnection.getAutoCommit();
			jdbcConnection.setAutoCommit(false);
		}

		// create top group folder operation
		if (orderedProcessingSet.size() > 1 || (Utility.isMJSSupported(conInfoTarget))) {
			OperationCommand groupCmd = getGroupOperationCommand();
			ResultsViewAPI resultsViewAPI = ResultsViewAPI.getInstance();
			// Create a new output view instance.
			resultsViewAPI.createNewInstance(groupCmd, null);

			resultsViewAPI.getResultInstance(groupCmd).setMayHaveSubResults(true);
		}
		boolean alterPathNoError = true;
		boolean noError = true;
		Iterator itJars = orderedProcessingSet.iterator();
		while (itJars.hasNext()) {
			DB2Jar jar = (DB2Jar) itJars.next();
			JarServices js = (JarServices) ServicesAPI.getJarServices(getConInfoSource(), jar);
			js.setupForNewConnectionInfo(conInfoTarget);
			js.addListener(this);
			// results and jarServices are indexed by iteration position. The second pass walks the
			// same LinkedHashSet again and depends on the order being identical.
			jarServices[jarIndex] = js;
			// Each jar starts with the flags of the one before cleared.
			setErrorOccurred(false);
			setDuplicateExists(false);
			try {
				results[jarIndex] = deployJar(jar, js, isFromWizard, commitOnSuccess);
			} catch (Exception e) {
				// Under code 11 the unit of work is rolled back and autocommit restored before the
				// exception goes up.
				if (getErrorHandlingCode() == 11) {
					jdbcConnection.rollback();
					jdbcConnection.setAutoCommit(previousAutoCommit);
				}
				throw e;
			}
			jarIndex++;
			duplicateHandlingCode = getDuplicateHandlingCode();
			if (isDuplicateExists() || isErrorOccurred()) {
				noError = false;
				boolean displayExistMessage = isDuplicateExists();
				int code = getErrorHandlingCode();
				// error code 12 continues with the next jar, as does an existing jar kept with duplicate code 20
				if (code == 12 || isDuplicateExists() && duplicateHandlingCode == 20) {
					continue;
				}
				// Code 10 stops without undoing anything. Every other code rolls back the
				// connection, restores autocommit and reports the earlier clean jars as rolled
				// back, so the second pass skips them.
				if (code != 10) {
					jdbcConnection.rollback();
					jdbcConnection.setAutoCommit(previousAutoCommit);
					Arrays.fill(results, false);
					for (int i = 0; i < rollbackList.size(); i++) {
						DB2Jar jarRollback = (DB2Jar) rollbackList.get(i);
						displayMessage(com.ibm.datatools.routines.core.util.Utility.getSchemaNameWithSeparator(
								jarRollback, getCurrentSchema()) + jarRollback.getName() + " - " //$NON-NLS-1$
								+ DeployPluginMessages.DW_WIZARD_BUILD_ROLLBACK);
					}
				}
				if (displayExistMessage) {
					Object[] err = {
							com.ibm.datatools.routines.core.util.Utility.getSchemaNameWithSeparator(jar,
									getCurrentSchema()) + jar.getName(),
							getDatabaseAlias() };
					displayMessage(NLS.bind(DeployPluginMessages.MSG_INFO_12, err));
				}
				// Remaining jars are never deployed; their results entries stay false, so the
				// second pass skips them.
				break;
			} else {
				// Without this support success is reported at once. With it, success is reported
				// only after the path step in the second pass.
				if (!(Utility.isMJSSupported(conInfoTarget))) {
					if (results[jarIndex - 1]) {
						displayMessage(com.ibm.datatools.routines.core.util.Utility.getSchemaNameWithSeparator(jar,
								getCurrentSchema()) + jar.getName() + " - " //$NON-NLS-1$
								+ DeployPluginMessages.DW_WIZARD_SUCCESS);
					}
				}
				setErrorOccurred(false);
				setDuplicateExists(false);
				// Clean jars are recorded so they can be reported if a later jar forces a
				// rollback.
				if (rollbackList != null && !isErrorOccurred() && !isDuplicateExists()) {
					rollbackList.add(jar);
				}
			}
		}
		// Java paths are altered only after every jar in the set is installed. The traversal puts
		// a jar ahead of the jars its path names, so altering a path in the first pass could
		// reference jars not yet deployed.
		if (Utility.isMJSSupported(conInfoTarget)) {
			Iterator jars = orderedProcessingSet.iterator();
			for (int i = 0; i < results.length; i++) {
				DB2Jar jar = (DB2Jar) jars.next();
				if (results[i]) {
					// Creates a new output entry for the path step, so success or failure is shown
					// apart from the install entry.
					initializeOutputTask(jar, false);
					if (alterJavaPath(jar, jarServices[i])) {
						displayMessage(com.ibm.datatools.routines.core.util.Utility.getSchemaNameWithSeparator(jar,
								getCurrentSchema()) + jar.getName() + " - " //$NON-NLS-1$
								+ DeployPluginMessages.DW_WIZARD_SUCCESS);
						// Same status values the listener uses for a success event (3) and a
						// failure event (6).
						ResultsViewAPI.getInstance().updateStatus(outItem, 3);
					} else {
						displayMessage(com.ibm.datatools.routines.core.util.Utility.getSchemaNameWithSeparator(jar,
								getCurrentSchema()) + jar.getName() + " - " //$NON-NLS-1$
								+ DeployPluginMessages.DW_WIZARD_FAILED);
						ResultsViewAPI.getInstance().updateStatus(outItem, 6);
						alterPathNoError = false;
					}
				}
			}
		}
		// The group fails if any jar hit an error or duplicate, or if any path alteration failed.
		if (groupOperationCommand != null) {
			if (noError && alterPathNoError)
				ResultsViewAPI.getInstance().updateStatus(groupOperationCommand, 3);
			else
				ResultsViewAPI.getInstance().updateStatus(groupOperationCommand, 6);
		}
		// Commits only if no jar hit an error or duplicate.
		if (getErrorHandlingCode() == 11) {
			if (noError) {
				jdbcConnection.commit();
			}
			jdbcConnection.setAutoCommit(previousAutoCommit);
		}
		if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) {
			DeployPlugin.getTraceManager().exiting(this.getClass().getName(), "deployJarSet");
		}
	}

	/**
	 * Deploys a jar.
	 * 
	 * @param jar
	 *            a Jar
	 * @param jarServices
	 *            services to use
	 * @param fromWizard
	 *            true if called by project wizard, otherwise false
	 * @param commitBuild
	 *            whether to commit on success
	 * @return true if the jar was successfully deployed, otherwise false
	 * @throws Exception
	 *             any exception occurred
	 */
	public boolean deployJar(DB2Jar jar, JarServices jarServices, boolean fromWizard, boolean commitBuild)
			throws Exception {
		boolean deployedSuccessfully = false;
		if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) {
			DeployPlugin.getTraceManager().entering(this.getClass().getName(), "deployJar");
		}
		if (!checkDeploySupport(jar, fromWizard)) {
			errorOccurred = true;
			return deployedSuccessfully;
		}

		deployedSuccessfully = deploy(jar, jarServices);

		if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER)) {
			DeployPlugin.getTraceManager().exiting(this.getClass().getName(), "deployJar");
		}
		return deployedSuccessfully;
	}

	/**
	 * Starts at the given jar and traverses the jar's Java_Path
	 * 
	 * @param project
	 *            my project
	 * @param jar
	 *            my Jar
	 * @param orderedProcessingSet
	 *            accumulated ordered set of Jars
	 * @param notFoundSet
	 *            jar schema qualified names not found in project
	 */
	public void traverseJavaPathTree(IProject project, DB2Jar jar, LinkedHashSet orderedProcessingSet,
			SortedSet notFoundSet) {
		// current jar already encountered.
		if (orderedProcessingSet.contains(jar)) {
			return;
		}
		// order is important when processing jar tree
		orderedProcessingSet.add(jar);
		// check for Java Path, if any process each sub Jar

		String javaPath = jar.getPath();
		if (javaPath != null) {
			String[] parsedPath = RoutineUtilities.parseJavaPath(javaPath);
			// the schema qualified jar names start at slot 1
			for (int i = 1; i < parsedPath.length; i = i + 2) {
				// part 0 is the schema, part 1 the jar name
				Object[] foundResourceAndJar = RoutineProjectHelper.findJar(project, SQLIdentifier.getIdentifierPart(
						parsedPath[i], 0, conInfoTarget), SQLIdentifier.getIdentifierPart(
						parsedPath[i], 1, conInfoTarget));
				// Slot 1 of the result holds the jar. A null there means the name is not in the
				// project; it is recorded and its path is not followed.
				if (foundResourceAndJar[1] != null) {
					traverseJavaPathTree(project, (DB2Jar) foundResourceAndJar[1], orderedProcessingSet, notFoundSet);
				} else {
					// A TreeSet keeps these names sorted and drops duplicates.
					notFoundSet.add(parsedPath[i]);
				}
			}
		}
	}

	/**
	 * Returns the jar schema with possible override by current schema
	 * 
	 * @param jar
	 *            my Jar
	 * @return the schema
	 */
	protected String getJarSchema(DB2Jar jar) {
		// A jar without a schema is taken to live in the current schema.
		String jarSchema = null;
		if (jar.getSchema() != null) {
			jarSchema = jar.getSchema().getName();
		} else {
			jarSchema = getCurrentSchema();
		}
		return jarSchema;
	}

	/**
	 * Deploys a jar.
	 * 
	 * @param jar
	 *            my jar
	 * @param jarServices
	 *            services to use
	 * @return true if jar is successfully deployed, otherwise false
	 * @throws Exception
	 *             exception if thrown
	 */
	protected boolean deploy(DB2Jar jar, JarServices jarServices) throws Exception {
		boolean deployedSuccessfully = false;
		// set up the output view entry for this jar
		initializeOutputTask(jar, true);
		// queryable DB2 version of connection
		DB2Version db2Version = DB2Version.getSharedInstance(conInfoTarget);
		String jarSchema = getJarSchema(jar);

		// the schema name to display in messages
		String schemaNameWithSeparator = com.ibm.datatools.routines.core.util.Utility.getSchemaNameWithSeparator(jar,
				getCurrentSchema());

		// Reads the field, not the local in deployJarSet. Any value other than 20, 21 or 22
		// deploys nothing and returns false without setting a flag, so deployJarSet treats the jar
		// as clean.
		switch (duplicateHandlingCode) {
		case 20:
			// keep an existing jar
			if (BuildUtilities.jarexist(db2Version, jdbcConnection, jarSchema, jar.getName())) {
				Object[] err = { schemaNameWithSeparator + jar.getName(), getDatabaseAlias() };
				jarServices.putMessage(4, NLS.bind(DeployPluginMessages.MSG_INFO_12, err));
				deployedSuccessfully = false;
				duplicateExists = true;
			} else
				deployedSuccessfully = installJar(jar, jarServices);
			break;
		case 21:
			// an existing jar is an error
			if (!BuildUtilities.jarexist(db2Version, jdbcConnection, jarSchema, jar.getName()))
				deployedSuccessfully = installJar(jar, jarServices);
			else {
				Object[] err = { schemaNameWithSeparator + jar.getName(), getDatabaseAlias() };
				jarServices.putMessage(4, NLS.bind(DbServicesMessages.MSG_ERROR_153, err));
				deployedSuccessfully = false;
				duplicateExists = true;
			}
			break;
		case 22:
			// replace an existing jar
			displayMessage(schemaNameWithSeparator + jar.getName() + " - " + DeployPluginMessages.DW_WIZARD_STARTED); //$NON-NLS-1$

			if (BuildUtilities.jarexist(db2Version, jdbcConnection, jarSchema, jar.getName()))
				deployedSuccessfully = replaceJar(jar, jarServices); // replace existing jar
			else
				deployedSuccessfully = installJar(jar, jarServices); // jar doesn't exist, install it
			break;
		default:
			break;
		}
		return deployedSuccessfully;
	}

	/**
	 * Installs a Jar
	 * 
	 * @param jar
	 *            my Jar
	 * @param services
	 *            services to use
	 * @return true if the Jar was successfully deployed, otherwise false
	 */
	protected boolean installJar(DB2Jar jar, JarServices services) {
		boolean deployedSuccessfully;
		// create Jar options object specifying not to use separate installJar thread
		JarOptions jarOptions = new JarOptions();
		// Running on this thread means install has finished on return, so the result and
		// errorOccurred are settled before deployJarSet checks them.
		jarOptions.setDoInSeparateThread(false);
		jarOptions.setCurrentSchema(currentSchema);
		try {
			services.install(jarOptions);
			deployedSuccessfully = true;
		} catch (Exception e) {
			displayMessage(e.getMessage());
			services.putMessage(4, e.getMessage());
			deployedSuccessfully = false;
			errorOccurred = true;
		}
		return deployedSuccessfully;
	}

	/**
	 * Replaces a Jar
	 * 
	 * @param jar
	 *            my Jar
	 * @param services
	 *            services to use
	 * @return true if the Jar was successfully deployed, otherwise false
	 */
	protected boolean replaceJar(DB2Jar jar, JarServices services) {
		boolean deployedSuccessfully;
		// create Jar options object specifying not to use separate replaceJar thread
		JarOptions jarOptions = new JarOptions();
		jarOptions.setDoInSeparateThread(false);
		jarOptions.setCurrentSchema(currentSchema);
		try {
			services.replace(jarOptions);
			deployedSuccessfully = true;
		} catch (Exception e) {
			displayMessage(e.getMessage());
			services.putMessage(4, e.getMessage());
			deployedSuccessfully = false;
			errorOccurred = true;
		}
		return deployedSuccessfully;
	}

	/**
	 * Alters the Java path of the jar on the target database if the jar exists there.
	 * 
	 * @param jar
	 *            my Jar
	 * @param services
	 *            services to use
	 * @return true if successful, else false
	 */
	protected boolean alterJavaPath(DB2Jar jar, JarServices services) throws Exception {
		boolean success = false;
		// queryable DB2 version of connection
		DB2Version db2Version = DB2Version.getSharedInstance(conInfoTarget);
		String jarSchema = null;
		if (jar.getSchema() != null) {
			jarSchema = jar.getSchema().getName();
		} else {
			jarSchema = getCurrentSchema();
		}

		// If the jar is missing on the target, false is returned without setting errorOccurred.
		if (BuildUtilities.jarexist(db2Version, jdbcConnection, jarSchema, jar.getName())) {
			JarOptions jarOptions = new JarOptions();
			jarOptions.setDoInSeparateThread(false);
			jarOptions.setCurrentSchema(currentSchema);
			try {
				services.alterPath(jarOptions);
				success = true;
			} catch (Exception e) {
				displayMessage(e.getMessage());
				services.putMessage(4, e.getMessage());
				errorOccurred = true;
			}
		}
		return success;
	}

	/**
	 * Handles the schema qualified names of referenced jars that were not found in the project
	 * 
	 * @param notFoundSet
	 *            is set of names not found
	 */
	public void handleNotFoundSet(SortedSet notFoundSet) {
		Iterator itr = notFoundSet.iterator();
		while (itr.hasNext()) {
			itr.next();
		}
	}

	/**
	 * Checks whether deploying this DB2Jar is supported.
	 * 
	 * @param aJar
	 *            my DB2Jar
	 * @param fromWizard
	 *            true if called by project wizard, otherwise false
	 * @return true if deploying is supported, otherwise false
	 */
	protected boolean checkDeploySupport(DB2Jar aJar, boolean fromWizard) {
		// Every jar passes here, so deployJar never fails at this check in this class.
		return true;
	}

	/**
	 * Get the group operation command with the given project name and folder type.
	 * 
	 * @return the group operation command with the given project name and folder type
	 */
	public OperationCommand getGroupOperationCommand() {
		// Created once and cached, so the name is fixed by the first call. Without a project, the
		// source connection's name is used.
		if (groupOperationCommand == null) {
			String folderName = null;
			folderName = DeployPluginMessages.DEPLOY_JAR_FOLDER;
			IProject project = getProject();
			String projectName = project != null ? project.getName() : null;
			if (projectName == null) {
				projectName = conInfoSource.getName();
			}
			String grpName = NLS.bind(DeployPluginMessages.DEPLOY_OPERATION_GROUP, new Object[] { projectName,
					folderName });
			// Needs conInfoTarget to be set before the first call.
			IConnectionProfile profile = conInfoTarget.getConnectionProfile();
			String profileName = profile.getName();
			groupOperationCommand = new OperationCommand(4, grpName, null, profileName,
					conInfoTarget.getDatabaseName());
		}
		return groupOperationCommand;
	}

	/**
	 * Set error on duplicates
	 * 
	 * @param error
	 *            set to true to error on duplicates, otherwise clear
	 */
	public void setErrorOnDuplicates(boolean error) {
		this.errorOnDuplicates = error;
	}

	/**
	 * Query whether to error on duplicates.
	 */
	public boolean isErrorOnDuplicates() {
		return errorOnDuplicates;
	}

	/**
	 * Sets whether an error occurred
	 * 
	 * @param anError
	 *            true if an error occurred, otherwise false
	 */
	public void setErrorOccurred(boolean anError) {
		this.errorOccurred = anError;
	}

	/**
	 * <p>
	 * Returns whether an error occurred.
	 * </p>
	 * 
	 * @return boolean true if an error occurred, otherwise false
	 */
	public boolean isErrorOccurred() {
		return errorOccurred;
	}

	/**
	 * Sets whether a duplicate exists
	 * 
	 * @param anError
	 *            true if a duplicate exists, otherwise false
	 */
	public void setDuplicateExists(boolean anError) {
		this.duplicateExists = anError;
	}

	/**
	 * <p>
	 * Returns whether a duplicate exists.
	 * </p>
	 * 
	 * @return boolean true if a duplicate exists, otherwise false
	 */
	public boolean isDuplicateExists() {
		return duplicateExists;
	}

	/**
	 * Sets the target database
	 * 
	 * @param target
	 *            the target database
	 */
	public void setTargetDatabase(Database target) {
		this.targetDatabase = target;
	}

	/**
	 * Returns the target database
	 * 
	 * @return the target database
	 */
	public Database getTargetDatabase() {
		return targetDatabase;
	}

	/**
	 * Sets the database alias name
	 * 
	 * @param anAlias
	 *            my alias name
	 */
	public void setDatabaseAlias(String anAlias) {
		this.databaseAlias = anAlias;
	}

	/**
	 * Returns the current alias name
	 * 
	 * @return current alias
	 */
	public String getDatabaseAlias() {
		return databaseAlias;
	}

	/**
	 * Display a message in the Output Console
	 * 
	 * @param aMessage
	 *            the message to be displayed
	 */
	protected void displayMessage(String aMessage) {
		// Messages go to the entry of the jar most recently initialized. Rollback messages for
		// earlier jars therefore land under the failing jar.
		ResultsViewAPI.getInstance().appendStatusMessage(outItem, aMessage);
	}

	/**
	 * Initialize the Output Console task
	 * 
	 * @param jar
	 *            my jar
	 */
	protected void initializeOutputTask(DB2Jar jar, boolean resetOutputItem) {
		// Re-resolves the target from the target database on every call, replacing any value given
		// to setConInfoTarget.
		conInfoTarget = DatabaseResolver.determineConnectionInfo(getTargetDatabase());
		// set the Console
		ResultsViewAPI outputView = ResultsViewAPI.getInstance();
		String uniqueid = OutputViewUtil.getUniqueId(jar);
		outItem = new OperationCommand(4, NLS.bind(
				DeployPluginMessages.DEPLOY_OPERATION, new Object[] { uniqueid }), jar.getName(), conInfoTarget
				.getName(), conInfoTarget.getDatabaseName());

		if (groupOperationCommand != null) {
			outputView.createSubInstance(groupOperationCommand, outItem, null);
		} else {
			outputView.createNewInstance(outItem, null);
		}
		outputView.appendStatusMessage(outItem, OperationCommand.getStatusString(2));
		// Kept so actionCompleted can refresh this jar's schema.
		this.jar = jar;
	}

	/**
	 * Notified when the action is complete
	 * 
	 * @param object
	 *            our object
	 * @param eventInfo
	 *            the action event
	 */
	public void actionCompleted(Object object, ActionEvent eventInfo) {
		if (eventInfo.getMessage() != null && eventInfo.getMessage().length() > 0) {
			ResultsViewAPI.getInstance().appendStatusMessage(outItem, eventInfo.getMessage());
		}
		// Event code 2 marks the entry successful and refreshes the server explorer. Code 4 sets
		// errorOccurred, which deployJarSet reads after each jar.
		if (eventInfo.getActionEventCode() == 2) {
			ResultsViewAPI.getInstance().updateStatus(outItem, 3);
			Display display = Display.getDefault();
			if (display != null) {
				// refresh the schema of the jar that completed, not of a later one
				final DB2Jar completedJar = jar;
				display.asyncExec(new Runnable() {
					public void run() {
						if (IServicesManager.INSTANCE.getServerExplorerNavigationService() != null) {
							String jarSchema = getJarSchema(completedJar);
							Schema schema = ModelFactory.getInstance().createSchema(conInfoTarget, jarSchema);
							if (schema != null) {
								IServicesManager.INSTANCE.getServerExplorerRefreshService().refresh(schema);
							}
						}
					}

				});
			} else {
				Object parent = IServicesManager.INSTANCE.getServerExplorerNavigationService().getParent(jar);
				if (parent != null) {
					IServicesManager.INSTANCE.getServerExplorerRefreshService().refresh(parent);
				}
			}
		} else if (eventInfo.getActionEventCode() == 4) {
			errorOccurred = true;
			ResultsViewAPI.getInstance().updateStatus(outItem, 6);
		}
	}

	/**
	 * Notified when the status of the action has changed
	 * 
	 * @param ae
	 *            the action event that contains the new status information
	 */
	public void actionStatusChanged(ActionEvent ae) {
		if (ae.getMessage() != null && ae.getMessage().length() > 0) {
			ResultsViewAPI.getInstance().appendStatusMessage(outItem, ae.getMessage());
		}

		if (ae.getActionEventCode() == 2) {
			ResultsViewAPI.getInstance().updateStatus(outItem, 3);
		} else if (ae.getActionEventCode() == 4) {
			errorOccurred = true;
			ResultsViewAPI.getInstance().updateStatus(outItem, 6);
		}
	}

	public int getDuplicateHandlingCode() {
		return duplicateHandlingCode;
	}

	public void setDuplicateHandlingCode(int duplicateHandlingCode) {
		this.duplicateHandlingCode = duplicateHandlingCode;
	}

	public int getErrorHandlingCode() {
		return errorHandlingCode;
	}

	public void setErrorHandlingCode(int errorHandlingCode) {
		this.errorHandlingCode = errorHandlingCode;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getCurrentSchema() {
		return currentSchema;
	}

	public void setCurrentSchema(String currentSchema) {
		this.currentSchema = currentSchema;
	}

	public ConnectionInfo getConInfoSource() {
		return conInfoSource;
	}

	public void setConInfoSource(ConnectionInfo conInfoSource) {
		this.conInfoSource = conInfoSource;
	}

	public Connection getJdbcConnection() {
		return jdbcConnection;
	}

	public void setJdbcConnection(Connection jdbcConnection) {
		this.jdbcConnection = jdbcConnection;
	}

	public ConnectionInfo getConInfoTarget() {
		return conInfoTarget;
	}

	public void setConInfoTarget(ConnectionInfo conInfoTarget) {
		this.conInfoTarget = conInfoTarget;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	public IProject getProject() {
		return project;
	}
}
