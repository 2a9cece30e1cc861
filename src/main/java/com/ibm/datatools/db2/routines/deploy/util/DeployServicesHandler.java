/*
 * Fetches a DB2 routine's source from the database and writes it into the routine's model, then
 * reports whether that worked. getSource registers this object as a listener on the routine's
 * services, reconnects, and requests the source without a separate thread. actionCompleted
 * receives the get-source result, detaches the listener and applies the source. Both methods write
 * the shared successful field, so the last one to set it decides the returned value.
 */
package com.ibm.datatools.db2.routines.deploy.util;

import com.ibm.datatools.db2.routines.deploy.DeployPlugin;
import com.ibm.datatools.project.dev.util.DatabaseResolver;
import com.ibm.datatools.routines.core.model.ModelUtil;
import com.ibm.datatools.routines.core.util.Utility;
import com.ibm.datatools.routines.dbservices.ActionEvent;
import com.ibm.datatools.routines.dbservices.BuildOptions;
import com.ibm.datatools.routines.dbservices.GetsourceActionEvent;
import com.ibm.datatools.routines.dbservices.IActionListener;
import com.ibm.datatools.routines.dbservices.IRoutineServices;
import com.ibm.datatools.routines.dbservices.ServicesAPI;
import com.ibm.db.models.db2.DB2Routine;

import java.util.logging.Level;

public class DeployServicesHandler implements IActionListener {

	/**
	 * Services for the current routine, set in getSource; actionCompleted uses it to deregister
	 * this listener.
	 */
	IRoutineServices services;
	private DB2Routine routine;
	private boolean successful;
	
	/**
	 * Executes the 'Get Source' from target action
	 * @param routine Routine to be updated with source
	 * @return Failure or success indicator
	 */
	public boolean getSource(DB2Routine routine) {
		if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER))
			DeployPlugin.getTraceManager().entering(getClass().getName(), "getSource");
		
		this.routine = routine;
		String routineID = 
			new StringBuffer(String.valueOf(ModelUtil.getTitleBarUniqueIdentifier(routine))).
			append("(").append(ModelUtil.getParameterSignature(routine, true, true)).append(")").toString();
		services = ServicesAPI.getServices(this.routine);
		// The listener must be registered before the request so the completion event reaches
		// actionCompleted.
		services.addListener(this);
		
		BuildOptions options = new BuildOptions();
		options.setDoInSeparateThread(false);
		
		
		// Ensure that connection is still open (if possible)
		if (Utility.reestablishConnection(DatabaseResolver.determineConnectionInfo(routine), Utility.isSQLJ(routine),true)) {
			try {
				// Set first, so that a failure the completion event reports stands.
				successful = true;
				services.getSource(options);
			} catch (Exception wrongWayToDoAType) {
				successful = false;
			}
		} else {
			successful = false;
		}
		
		if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINEST))
			DeployPlugin.getTraceManager().logp(Level.FINEST, getClass().getName(), "getSource()", "successful: {0}", new Boolean (successful));
		if (DeployPlugin.getTraceManager().isTraceable("actions", Level.FINER))
			DeployPlugin.getTraceManager().exiting(getClass().getName(), "getSource");
			
		return successful;
	}

	public void actionCompleted(Object data, ActionEvent event) {

		if (event instanceof GetsourceActionEvent) {
			// The listener is removed on the first get-source event, so this instance handles one
			// result per request.
			services.removeListener(this);
			GetsourceActionEvent actionEvent = (GetsourceActionEvent)event;
			// event code 2 means the source was retrieved
			if (actionEvent.getActionEventCode() == 2) {
				// The data is only cast to String when the event code reports retrieved source.
				String sourceStatement = (String)data;
				boolean isSQLJ = actionEvent.isSQLJ();
				String db2PackageName = actionEvent.getDB2PackageName();
				try {
					Utility.updateObject(routine, sourceStatement, isSQLJ, db2PackageName);
					successful = true;
				} catch (Exception e) {
					successful = false;
				}
			} else {
				successful = false;
			}
		}
	}

	/**
	 * Status changes are ignored; only completion affects the result.
	 */
	public void actionStatusChanged(ActionEvent statusEvent) {	
	}
}
