package com.ibm.datatools.db2.routines.deploy.filesystem;

import com.ibm.datatools.db2.routines.deploy.DeployPluginMessages;
import com.ibm.datatools.routines.dbservices.IRoutineServices;
import com.ibm.datatools.routines.dbservices.RoutineServices;
import com.ibm.datatools.routines.dbservices.iseries.ServicesForISeriesSqlSP;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2Routine;

import org.eclipse.osgi.util.NLS;

/**
 * Controller for DB2 Deploy state machine to recreate Db2 for i5/OS SP
 * scripts by reading routine definitions from Filesystem.
 * 
 */
public class DeployStatesFilesystemISeries extends DeployStatesFilesystem {

    /**
     * Returns service of the appropriate type for the specific routine
     * 
     * @param routine for which services are needed
     * @return New instance of the corresponding implementation of Services
     */
	@Override
	public IRoutineServices getServices(DB2Routine routine) {

	    // Java procedures get the Deploy Java service. Every other procedure gets the plain SQL
	    // service. Non-procedure routines yield null.
	    RoutineServices service = null;
	    if (routine instanceof DB2Procedure) {
	        if (routine instanceof DB2Procedure) {
	            if (routine.getLanguage().equalsIgnoreCase("Java")) {
	                ServicesForISeriesJavaSPDeploy javaService = new ServicesForISeriesJavaSPDeploy();
	                // Only the Deploy subclass has setConInfo. Its setRoutine dereferences
	                // myConnectionInfo, so it is set before setup.
	                javaService.setConInfo(this.conInfoTarget);
	                service = javaService;
	            }
	            else
	                service = new ServicesForISeriesSqlSP();
	        }
	        
	    }
	    
	    // A null return means no service exists, for example for UDFs, so callers must check for
	    // it.
	    if (service == null)
	        System.out.println(NLS.bind(DeployPluginMessages.SERVICES_NOT_INSTALLED, new Object[]{routine.getName()}));
	    else
	        service.setup(conInfoTarget, routine);
	    return service;
	}

}
