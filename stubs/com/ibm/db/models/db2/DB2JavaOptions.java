/* Stand-in for the DB2 routine model's DB2JavaOptions (com.ibm.db.models.db2): a Java routine's options; jar is a plain
   reference. */
package com.ibm.db.models.db2;

import org.eclipse.emf.ecore.EObject;

public interface DB2JavaOptions extends EObject {
	DB2Jar getJar();
	void setJar(DB2Jar value);
}
