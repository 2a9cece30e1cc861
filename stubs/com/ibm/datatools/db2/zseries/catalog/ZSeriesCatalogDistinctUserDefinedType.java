/* Stand-in for the DB2 z/OS catalog model's ZSeriesCatalogDistinctUserDefinedType (com.ibm.datatools.db2.zseries.catalog): a
   parameter's user-defined type, linked to its schema (Schema.userDefinedTypes). */
package com.ibm.datatools.db2.zseries.catalog;

import org.eclipse.wst.rdb.internal.models.sql.datatypes.impl.SQLDataTypesFactoryImpl.DistinctUserDefinedTypeImpl;

public class ZSeriesCatalogDistinctUserDefinedType extends DistinctUserDefinedTypeImpl {
}
