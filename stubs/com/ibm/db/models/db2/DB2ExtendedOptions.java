/* Stand-in for the DB2 routine model's DB2ExtendedOptions (com.ibm.db.models.db2): build options of a routine. */
package com.ibm.db.models.db2;

import org.eclipse.emf.ecore.EObject;

public interface DB2ExtendedOptions extends EObject {
	boolean isForDebug();
	void setForDebug(boolean value);
	String getCompileOpts();
	void setCompileOpts(String value);
	String getPreCompileOpts();
	void setPreCompileOpts(String value);
	String getBindOpts();
	void setBindOpts(String value);
	String getColid();
	void setColid(String value);
	void setBuilt(boolean value);
}
