/* Stand-in for the routine services RoutineServices: a service bound to one routine on one target connection.
   build() is the common frame of every platform's build: an existing routine is dropped first (dropFlag) or stops
   the build; the platform's buildRoutine runs in a temporary folder under the work directory, inside one
   transaction when the connection auto-commits (rolled back on failure); a successful build commits when
   commitOnSuccess and sends the platform's BuildActionEvent (code 2 or 3); a failed one sends a code 4
   BuildActionEvent with the error text and throws BadBuilderCreation (the caller's error handling then applies).
   Platforms implement buildRoutine, drop and getSource; the defaults report "not implemented yet". */
package com.ibm.datatools.routines.dbservices;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.logging.Level;

import org.eclipse.osgi.util.NLS;
import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;
import org.eclipse.wst.rdb.internal.models.sql.routines.Routine;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.routines.dbservices.makers.BadBuilderCreation;
import com.ibm.datatools.routines.dbservices.util.BuildUtilities;
import com.ibm.db.models.db2.DB2Routine;

public abstract class RoutineServices extends Services {
	protected ConnectionInfo myConnectionInfo;
	protected Routine myRoutine;
	protected Connection myConnection;
	protected DB2Version myDB2Version;

	/** binds the target (when info is not null) and then the routine (setRoutine) */
	public void setup(ConnectionInfo info, Routine routine) {
		if (info != null)
			myConnectionInfo = info;
		setRoutine(routine);
	}

	/** the routine, with the shared connection and version of myConnectionInfo */
	public void setRoutine(Routine routine) {
		myRoutine = routine;
		myConnection = myConnectionInfo.getSharedConnection();
		myDB2Version = DB2Version.getSharedInstance(myConnectionInfo);
	}

	public void build(final BuildOptions options) throws Exception {
		if (options.isDoInSeparateThread()) {
			new Thread(() -> {
				try {
					buildNow(options);
				} catch (Exception e) {
					// reported through the code 4 event
				}
			}).start();
		} else {
			buildNow(options);
		}
	}

	private void buildNow(BuildOptions options) throws Exception {
		String name = BuildUtilities.getQualifiedName(myRoutine);
		if (DbservicesPlugin.getTraceManager().isTraceable("actions", Level.FINER))
			DbservicesPlugin.getTraceManager().entering(getClass().getName(), "build " + name);
		putMessage(2, NLS.bind(DbServicesMessages.BUILD_STARTED, name));
		boolean exists = ServiceFactory.createDatabaseService(myConnectionInfo, myConnection).existingInServer((DB2Routine) myRoutine, null);
		if (exists && !options.isDropFlag()) {
			String text = NLS.bind(DbServicesMessages.ROUTINE_EXISTS, name);
			fireActionCompleted(myRoutine, new BuildActionEvent(4, text, null, null, true));
			throw new BadBuilderCreation(text);
		}
		boolean autoCommit = myConnection.getAutoCommit();
		File dir = null;
		BuildActionEvent done;
		try {
			if (autoCommit)
				myConnection.setAutoCommit(false);
			if (exists)
				drop(options);
			String base = options.getWorkDirectory();
			dir = Files.createTempDirectory(new File(base == null || base.isEmpty() ? System.getProperty("java.io.tmpdir") : base).toPath(), "build").toFile();
			done = buildRoutine(options, dir);
			if (options.isCommitOnSuccess())
				myConnection.commit();
		} catch (Exception e) {
			if (autoCommit)
				myConnection.rollback();
			String text = e.getMessage() != null ? e.getMessage() : e.toString();
			fireActionCompleted(myRoutine, new BuildActionEvent(4, NLS.bind(DbServicesMessages.BUILD_FAILED, name, text), null, null, false));
			throw e instanceof BadBuilderCreation ? e : new BadBuilderCreation(text, e);
		} finally {
			if (autoCommit)
				myConnection.setAutoCommit(true);
			if (dir != null && options.isRemoveWorkDirectoryFlag())
				BuildUtilities.delete(dir);
		}
		fireActionCompleted(myRoutine, done);
		if (DbservicesPlugin.getTraceManager().isTraceable("actions", Level.FINER))
			DbservicesPlugin.getTraceManager().exiting(getClass().getName(), "build " + name);
	}

	/**
	 * Creates myRoutine on myConnection (an existing one is already dropped) using workDir for files, without
	 * committing; returns the success event (code 2 or 3 with the message, specific name and SQL package).
	 */
	protected BuildActionEvent buildRoutine(BuildOptions options, File workDir) throws Exception {
		throw new BadBuilderCreation(NLS.bind(DbServicesMessages.NOT_IMPLEMENTED, "build", getClass().getSimpleName()));
	}

	public void drop(DropOptions options) throws Exception {
		throw new BadBuilderCreation(NLS.bind(DbServicesMessages.NOT_IMPLEMENTED, "drop", getClass().getSimpleName()));
	}

	public void getSource(BuildOptions options) throws Exception {
		throw new BadBuilderCreation(NLS.bind(DbServicesMessages.NOT_IMPLEMENTED, "getSource", getClass().getSimpleName()));
	}
}
