/* Stand-in for the DB2 routine model's factory implementation (com.ibm.db.models.db2.impl). */
package com.ibm.db.models.db2.impl;

import com.ibm.db.models.db2.*;

import org.eclipse.wst.rdb.internal.models.sql.schema.impl.StandInFactory;

/**
 * Seven creators only; EMF-generated factory impls also have a static init().
 */
public class DB2ModelFactoryImpl extends StandInFactory implements DB2ModelFactory {
	public DB2Database createDB2Database() {
		return new DB2DatabaseImpl();
	}

	public DB2Schema createDB2Schema() {
		return new DB2SchemaImpl();
	}

	public DB2Procedure createDB2Procedure() {
		return new DB2ProcedureImpl();
	}

	public DB2Source createDB2Source() {
		return new DB2SourceImpl();
	}

	public DB2Jar createDB2Jar() {
		return new DB2JarImpl();
	}

	public DB2JavaOptions createDB2JavaOptions() {
		return new DB2JavaOptionsImpl();
	}

	public DB2ExtendedOptions createDB2ExtendedOptions() {
		return new DB2ExtendedOptionsImpl();
	}
}
