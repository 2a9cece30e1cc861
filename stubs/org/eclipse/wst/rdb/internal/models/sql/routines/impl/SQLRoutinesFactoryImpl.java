/* Stand-in for the wst rdb SQL routines model's factory implementation (org.eclipse.wst.rdb.internal.models.sql.routines.impl). */
package org.eclipse.wst.rdb.internal.models.sql.routines.impl;

import org.eclipse.wst.rdb.internal.models.sql.routines.Parameter;
import org.eclipse.wst.rdb.internal.models.sql.routines.SQLRoutinesFactory;
import org.eclipse.wst.rdb.internal.models.sql.routines.Source;
import org.eclipse.wst.rdb.internal.models.sql.schema.impl.StandInFactory;

public class SQLRoutinesFactoryImpl extends StandInFactory implements SQLRoutinesFactory {
	public Parameter createParameter() {
		return new ParameterImpl();
	}

	public Source createSource() {
		return new SourceImpl();
	}
}
