package com.ibm.datatools.db2.routines.deploy.filesystem;

import com.ibm.datatools.db2.routines.deploy.DeployPluginMessages;
import com.ibm.datatools.routines.dbservices.IRoutineServices;
import com.ibm.datatools.routines.dbservices.RoutineServices;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2Routine;

import org.eclipse.osgi.util.NLS;

/**
 * Controller for DB2 Deploy state machine to recreate Db2 z/OS SP and Java SP
 * scripts from the files in the file system.
 * 
 */
public class DeployStatesFilesystemZSeries extends DeployStatesFilesystem {

    /**
     * Returns service of the appropriate type for the specific routine
     * 
     * @param routine for which services are needed
     * @return New instance of the corresponding implementation of Services
     */
	@Override
	public IRoutineServices getServices(DB2Routine routine) {

	    // Every procedure gets a Deploy service, Java or SQL, and both receive the target
	    // connection info. Any other routine, such as a UDF, yields null.
	    RoutineServices service = null;
	    if (routine instanceof DB2Procedure) {
	        if (routine.getLanguage().equalsIgnoreCase("Java")) {
                ServicesForZSeriesJavaSPDeploy javaService = new ServicesForZSeriesJavaSPDeploy();
                javaService.setConInfo(this.conInfoTarget);
                service = javaService;                
	        }
	        else {
	            ServicesForZSeriesSqlSPDeploy sqlService = new ServicesForZSeriesSqlSPDeploy();
                sqlService.setConInfo(this.conInfoTarget);
                service = sqlService;
	        }
        }
	    
	    // A null return means no service exists, so callers must check for it.
	    if (service == null)
	        System.out.println(NLS.bind(DeployPluginMessages.SERVICES_NOT_INSTALLED, new Object[]{routine.getName()}));
	    else
	        service.setup(conInfoTarget, routine);
	    return service;
	}

}
