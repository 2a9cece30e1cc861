/* Stand-in for the data tools vendor definition layer's DataModelElementFactory (a vendor's model object
   factory). No member is used. */
package org.eclipse.wst.rdb.internal.core.definition;

public interface DataModelElementFactory {
}
