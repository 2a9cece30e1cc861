/* Stand-in for the wst rdb SQL model's SQLObject implementation (org.eclipse.wst.rdb.internal.models.sql.schema.impl); name,
   description and dependencies are field-backed (see StandInEObject). */
package org.eclipse.wst.rdb.internal.models.sql.schema.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.wst.rdb.internal.models.sql.schema.SQLObject;

public abstract class SQLObjectImpl extends StandInEObject implements SQLObject {
	protected String name;
	protected String description;
	protected EList dependencies;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		mPut("name", value);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		mPut("description", value);
	}

	public EList getDependencies() {
		if (dependencies == null)
			dependencies = mNewList("dependencies");
		return dependencies;
	}
}
