/* Stand-in for the data tools runtime layer's DDLGenerator (org.eclipse.wst.rdb.internal.core.rte): only a type that a
   vendor definition hands out. No member is used. */
package org.eclipse.wst.rdb.internal.core.rte;

public interface DDLGenerator {
}
