/* Stand-in for the wst rdb SQL model's routine Source (org.eclipse.wst.rdb.internal.models.sql.routines). */
package org.eclipse.wst.rdb.internal.models.sql.routines;

import org.eclipse.wst.rdb.internal.models.sql.schema.SQLObject;

public interface Source extends SQLObject {
	String getBody();
	void setBody(String value);
}
