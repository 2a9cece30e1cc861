/* Stand-in for the routine services' service for Java stored procedures on DB2 for iSeries.
   Build, drop and get source are DB2RoutineServices'. */
package com.ibm.datatools.routines.dbservices.iseries;

import com.ibm.datatools.routines.dbservices.DB2RoutineServices;

public class ServicesForISeriesJavaSP extends DB2RoutineServices {
}
