/* Stand-in for the wst rdb SQL data type model's DistinctUserDefinedType (org.eclipse.wst.rdb.internal.models.sql.datatypes). */
package org.eclipse.wst.rdb.internal.models.sql.datatypes;

public interface DistinctUserDefinedType extends UserDefinedType {
}
