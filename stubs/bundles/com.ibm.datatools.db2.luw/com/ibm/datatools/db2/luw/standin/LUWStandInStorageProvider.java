/* Stand-in for the catalog storage provider that the DB2 LUW plug-in (com.ibm.datatools.db2.luw) contributes to its
   luwstorageProvider extension point; StorageProvider declares no member, so there is nothing more to it. */
package com.ibm.datatools.db2.luw.standin;

import com.ibm.datatools.db2.luw.catalog.StorageProvider;

public class LUWStandInStorageProvider implements StorageProvider {
}
