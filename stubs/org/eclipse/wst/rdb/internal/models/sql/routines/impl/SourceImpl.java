/* Stand-in for the wst rdb SQL model's Source implementation (org.eclipse.wst.rdb.internal.models.sql.routines.impl). */
package org.eclipse.wst.rdb.internal.models.sql.routines.impl;

import org.eclipse.wst.rdb.internal.models.sql.routines.Source;
import org.eclipse.wst.rdb.internal.models.sql.schema.impl.SQLObjectImpl;

public class SourceImpl extends SQLObjectImpl implements Source {
	public String getBody() {
		return mStr("body");
	}

	public void setBody(String value) {
		mSet("body", value);
	}
}
