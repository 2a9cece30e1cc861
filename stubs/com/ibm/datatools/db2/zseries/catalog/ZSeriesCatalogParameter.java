/* Stand-in for the DB2 z/OS catalog model's ZSeriesCatalogParameter (com.ibm.datatools.db2.zseries.catalog): a routine parameter
   read from SYSIBM.SYSPARMS. */
package com.ibm.datatools.db2.zseries.catalog;

import org.eclipse.wst.rdb.internal.models.sql.routines.impl.ParameterImpl;

public class ZSeriesCatalogParameter extends ParameterImpl {
}
