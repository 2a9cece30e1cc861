/* Stand-in for the routine tools ModelFactory (com.ibm.datatools.routines.core.model): makes model objects for
   routine work. Every target this deployer reaches (DB2 for LUW, z/OS, iSeries, Cloudscape/Derby) uses the DB2
   routine model, so its schemas are DB2Schema objects. */
package com.ibm.datatools.routines.core.model;

import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;
import org.eclipse.wst.rdb.internal.models.sql.schema.Schema;

import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Schema;

public class ModelFactory {
	private static final ModelFactory instance = new ModelFactory();

	public static ModelFactory getInstance() {
		return instance;
	}

	/** a new schema of that name (catalog form) in the model of the connection's vendor, attached to nothing */
	public Schema createSchema(ConnectionInfo info, String name) {
		return createSchema(name);
	}

	/** a new DB2 schema of that name (catalog form), attached to nothing */
	public DB2Schema createSchema(String name) {
		DB2Schema schema = DB2ModelFactory.eINSTANCE.createDB2Schema();
		schema.setName(name);
		return schema;
	}
}
