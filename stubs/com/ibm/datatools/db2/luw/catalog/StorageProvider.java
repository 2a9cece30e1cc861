/* Stand-in for the DB2 LUW catalog's StorageProvider (com.ibm.datatools.db2.luw.catalog): the type of the class contributed to the
   "com.ibm.datatools.db2.luw.luwstorageProvider" extension point; no member is used. */
package com.ibm.datatools.db2.luw.catalog;

public interface StorageProvider {
}
