package com.ibm.datatools.db2.routines.deploy.filesystem;

import com.ibm.datatools.db2.routines.deploy.DeployPluginMessages;
import com.ibm.datatools.routines.dbservices.IRoutineServices;
import com.ibm.datatools.routines.dbservices.RoutineServices;
import com.ibm.datatools.routines.dbservices.luw.ServicesForLUWSQLSP;
import com.ibm.datatools.routines.dbservices.luw.ServicesForLUWSQLUDF;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.db.models.db2.DB2UserDefinedFunction;

import org.eclipse.osgi.util.NLS;

/**
 * Controller for DB2 Deploy state machine to recreate Db2 LUW SP, Java SP, UDFs
 * scripts from the files in the file system.
 * 
 */
public class DeployStatesFilesystemLUW extends DeployStatesFilesystem {

    /**
     * Returns service of the appropriate type for the specific routine
     * 
     * @param routine for which services are needed
     * @return New instance of the corresponding implementation of Services
     */
	@Override
	public IRoutineServices getServices(DB2Routine routine) {

	    // Procedures are split by language, compared case-insensitively, between the Java Deploy
	    // service and the SQL SP service. UDFs always get the SQL UDF service.
	    RoutineServices service = null;
	    if (routine instanceof DB2Procedure) {
            if (routine.getLanguage().equalsIgnoreCase("Java")) {
                ServicesForLUWJavaSPDeploy javaService = new ServicesForLUWJavaSPDeploy();
                // Set before setup because the Deploy service's setRoutine dereferences
                // myConnectionInfo.
                javaService.setConInfo(this.conInfoTarget);
                service = javaService;                
            }
            else
                service = new ServicesForLUWSQLSP();
        }
	    
	    else if (routine instanceof DB2UserDefinedFunction)
	        // language is not checked; the SQL UDF service is used
	        service = new ServicesForLUWSQLUDF();
	    
	    // else service remains null
	    if (service == null)
	        System.out.println(NLS.bind(DeployPluginMessages.SERVICES_NOT_INSTALLED, new Object[]{routine.getName()}));
	    else
	        service.setup(conInfoTarget, routine);
	    return service;
	}

}
