/* Stand-in for the routine services' service for Java stored procedures on DB2 for Linux, UNIX and Windows.
   Build, drop and get source are DB2RoutineServices'. */
package com.ibm.datatools.routines.dbservices.luw;

import com.ibm.datatools.routines.dbservices.DB2RoutineServices;

public class ServicesForLUWJavaSP extends DB2RoutineServices {
}
