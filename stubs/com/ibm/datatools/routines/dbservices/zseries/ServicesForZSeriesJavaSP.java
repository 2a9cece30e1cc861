/* Stand-in for the routine services' service for Java stored procedures on DB2 for z/OS.
   Build, drop and get source are DB2RoutineServices'. */
package com.ibm.datatools.routines.dbservices.zseries;

import com.ibm.datatools.routines.dbservices.DB2RoutineServices;

public class ServicesForZSeriesJavaSP extends DB2RoutineServices {
}
