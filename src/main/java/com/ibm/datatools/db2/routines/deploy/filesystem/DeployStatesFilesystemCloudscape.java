package com.ibm.datatools.db2.routines.deploy.filesystem;

import com.ibm.datatools.db2.routines.deploy.DeployPluginMessages;
import com.ibm.datatools.routines.dbservices.IRoutineServices;
import com.ibm.datatools.routines.dbservices.RoutineServices;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2Routine;

import org.eclipse.osgi.util.NLS;

/**
 * Controller for DB2 Deploy state machine to recreate Cloudscape Java SPs.
 * 
 */
public class DeployStatesFilesystemCloudscape extends DeployStatesFilesystem {

    /**
     * Returns service of the appropriate type for the specific routine
     * 
     * @param routine for which services are needed
     * @return New instance of the corresponding implementation of Services
     */
	@Override
	public IRoutineServices getServices(DB2Routine routine) {

	    // Only procedures whose language is Java, compared case-insensitively, get a service.
	    // Every other routine yields null after the message is printed.
	    RoutineServices service = null;
	    if (routine instanceof DB2Procedure) {
	        if (routine instanceof DB2Procedure) {
	            if (routine.getLanguage().equalsIgnoreCase("Java")) {
	                ServicesForIBMCloudscapeJavaSPDeploy javaService = new ServicesForIBMCloudscapeJavaSPDeploy();
	                // Set before setup because the Deploy service's setRoutine dereferences
	                // myConnectionInfo.
	                javaService.setConInfo(this.conInfoTarget);
	                service = javaService;
	            }
	        }
        }
	    
	    // A null return means no service exists for this routine, so callers must check for it.
	    if (service == null)
	        System.out.println(NLS.bind(DeployPluginMessages.SERVICES_NOT_INSTALLED, new Object[]{routine.getName()}));
	    else
	        service.setup(conInfoTarget, routine);
	    return service;
	}

}
