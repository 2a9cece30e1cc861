/* Stand-in for the catalog storage provider that the DB2 z/OS plug-in (com.ibm.datatools.db2.zseries) contributes to
   its zSeriesStorageProvider extension point; ZSeriesStorageProvider declares no member, so there is nothing more to it. */
package com.ibm.datatools.db2.zseries.standin;

import com.ibm.datatools.db2.zseries.catalog.ZSeriesStorageProvider;

public class ZSeriesStandInStorageProvider implements ZSeriesStorageProvider {
}
