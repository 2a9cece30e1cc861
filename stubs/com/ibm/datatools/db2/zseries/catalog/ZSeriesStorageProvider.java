/* Stand-in for the DB2 z/OS catalog's ZSeriesStorageProvider (com.ibm.datatools.db2.zseries.catalog): the type of the class
   contributed to the "com.ibm.datatools.db2.zseries.zSeriesStorageProvider" extension point; no member is used. */
package com.ibm.datatools.db2.zseries.catalog;

public interface ZSeriesStorageProvider {
}
