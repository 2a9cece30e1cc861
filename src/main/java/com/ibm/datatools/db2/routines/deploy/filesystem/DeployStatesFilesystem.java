package com.ibm.datatools.db2.routines.deploy.filesystem;

import com.ibm.datatools.common.util.SQLIdentifier;
import com.ibm.datatools.db2.routines.deploy.DeployStates;
import com.ibm.datatools.routines.core.model.ModelUtil;
import com.ibm.datatools.routines.core.util.Utility;
import com.ibm.datatools.routines.dbservices.ActionEvent;
import com.ibm.datatools.routines.dbservices.BuildActionEvent;
import com.ibm.datatools.routines.dbservices.BuildOptions;
import com.ibm.datatools.routines.dbservices.DbservicesPlugin;
import com.ibm.datatools.routines.dbservices.GetsourceActionEvent;
import com.ibm.db.models.db2.DB2ExtendedOptions;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.db.models.db2.DB2Source;

import org.eclipse.emf.common.util.EList;

/**
 * Base abstract class to create file system deployment of routines
 *
 */
public abstract class DeployStatesFilesystem extends DeployStates{

	protected BuildOptions bOptions = null;
	protected DB2Routine routine = null;

	public DeployStatesFilesystem() {
		super(false);
		// With no UI to configure tracing, headless tracing is set up from the trace options file
		// before any action runs.
		DbservicesPlugin.initializeTraceForHeadlessMode(getTraceoptionsfile());
	}

	public void displayMessage(String msg) {
		System.out.println(msg);
	}

	public void actionCompleted(Object result, ActionEvent aEvent) {

		if (aEvent instanceof GetsourceActionEvent){ 
			GetsourceActionEvent anEvent = (GetsourceActionEvent) aEvent;
			// Code 2 means the source was fetched normally: the routine is updated with that
			// source and then built. Any other code only prints the message.
			if (  anEvent.getActionEventCode() == 2 ) {
				if (anEvent.getMessage() != null && anEvent.getMessage().length() > 0)
					System.out.println(anEvent.getMessage());
				// Use object obtained result (String) to modify and build source code				
				String sourceText = (String) result;				
				boolean isSQLJ = anEvent.isSQLJ();
				String sourcePackageName = anEvent.getDB2PackageName();
				
					// If the update fails, the stack trace is printed and the routine is not built.
					try {
						Utility.updateObject(routine, sourceText, isSQLJ,
								sourcePackageName);
						// build the routine 
						build();
					 } catch (Exception e) {
					 
 						e.printStackTrace();
					}
			}else {
				// action not performed normally
				if (anEvent.getMessage() != null && anEvent.getMessage().length() > 0)
					System.out.println(anEvent.getMessage());
			}
		}else if (aEvent instanceof BuildActionEvent) {
			// Detached before the outcome is examined, so this object stops listening after any
			// build event, whether it was aborted or succeeded.
			this.services.removeListener(this); // no need to listen anymore
			BuildActionEvent	anEvent = (BuildActionEvent) aEvent;
			// Code 4 is an aborted build; codes 2 and 3 below are handled as a completed build.
			if (anEvent.getActionEventCode() == 4) {
				// the build was aborted, we need to signal this:
				if (anEvent.isRoutineExists() && anEvent.getMessage() != null && anEvent.getMessage().length() > 0) {
					// The routine already exists; the message is not printed.
				} else if(anEvent.getMessage() != null && anEvent.getMessage().length() > 0) {
					// error generating deploy code
					System.out.println(anEvent.getMessage());
				}
				System.out.println("\n=====================================\n");//$NON-NLS-1$
			}else if (anEvent.getActionEventCode() == 2 || anEvent.getActionEventCode() == 3) {
				if (anEvent.getMessage() != null && anEvent.getMessage().length() > 0)
					System.out.println(anEvent.getMessage());
				if (anEvent.getSpecificName() != null) {  // Update specific name if set
					routine.setSpecificName(anEvent.getSpecificName());
				}				
				if (anEvent.getSQLPackageName() != null ) {  // Update SQLPackage name
					((DB2Source) this.routine.getSource()).setDb2PackageName(anEvent.getSQLPackageName());
				}
				EList extendedOptions = this.routine.getExtendedOptions();
				// Only the first extended option is marked as built; an empty or null list is
				// skipped.
				if (extendedOptions!= null && extendedOptions.size()>0) {
					((DB2ExtendedOptions)extendedOptions.get(0)).setBuilt(true);
				} 
				// Runs after the specific name and package name are updated; it stores the current
				// parameter signature as the original and sets the change state to 0.
				updateModel(); // save original signature in model
				System.out.println("\n=====================================\n"); //$NON-NLS-1$
			}
		}else { // generic action, just print the message
			if (aEvent.getMessage() != null && aEvent.getMessage().length() > 0)
				System.out.println(aEvent.getMessage());
		}
		
	}

	public void actionStatusChanged(ActionEvent aEvent) {
		if (aEvent.getMessage() != null && aEvent.getMessage().length() > 0)
			System.out.println(aEvent.getMessage());
		
	}

	public void initializeOutputTask(DB2Routine target) {
		this.routine = target;		
	}

	
	public BuildOptions createBuildOptions(){

		BuildOptions bOptions = new BuildOptions();
		bOptions.setCommitOnSuccess(true);
		bOptions.setWorkDirectory(workingDir);
		bOptions.setJdkHome(jdkLocation);
		bOptions.setDB2Path(db2Home);
		bOptions.setDriverLocation(driverLocation);
		bOptions.setSQLJTranslatorClass(sqljTranslatorClassname);
		bOptions.setSQLJTranslatorPath(sqljTranslatorPath);
		// The build runs on the calling thread.
		bOptions.setDoInSeparateThread(false);
		// The current schema is converted to catalog form for the target connection before it is
		// handed to the build.
		bOptions.setCurrentSchema(SQLIdentifier.toCatalogFormat(getCurrentSchema(), conInfoTarget));
		bOptions.setRemoveWorkDirectoryFlag(true);
		bOptions.setMyTargetLoadLib(targetLoadLibrary);
		// A binary build is requested only when always-build is off.
		bOptions.setMyBinaryBuild(!isAlwaysBuild());
		return bOptions;
	}
	

	
	/**
	 * We will call the build method to create the routines on the server
	 */
	private void build(){
		try {
			// Build failures are printed and not passed on to the caller of actionCompleted.
			this.services.build(bOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * After a build action is performed, we need to update the routine model.
	 */
	private void updateModel(){	
		String newOrigSignature = ModelUtil.getParameterSignature(this.routine, false, false);
		
		this.routine.setOrigParmSig( newOrigSignature );
		this.routine.setChangeState(0); // no change
	}
}
