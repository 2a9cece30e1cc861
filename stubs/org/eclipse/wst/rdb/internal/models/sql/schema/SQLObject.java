/* Stand-in for the wst rdb SQL model's SQLObject (org.eclipse.wst.rdb.internal.models.sql.schema): root of every SQL model
   object. */
package org.eclipse.wst.rdb.internal.models.sql.schema;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface SQLObject extends EObject {
	String getName();
	void setName(String value);
	String getDescription();
	void setDescription(String value);
	EList getDependencies();
}
