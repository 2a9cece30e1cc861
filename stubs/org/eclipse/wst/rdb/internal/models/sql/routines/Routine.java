/* Stand-in for the wst rdb SQL model's Routine (org.eclipse.wst.rdb.internal.models.sql.routines); schema is the inverse of
   Schema.routines, parameters and source are contained. */
package org.eclipse.wst.rdb.internal.models.sql.routines;

import org.eclipse.emf.common.util.EList;
import org.eclipse.wst.rdb.internal.models.sql.schema.SQLObject;
import org.eclipse.wst.rdb.internal.models.sql.schema.Schema;

public interface Routine extends SQLObject {
	Schema getSchema();
	void setSchema(Schema value);
	String getSpecificName();
	void setSpecificName(String value);
	String getLanguage();
	void setLanguage(String value);
	String getParameterStyle();
	void setParameterStyle(String value);
	boolean isDeterministic();
	void setDeterministic(boolean value);
	DataAccess getSqlDataAccess();
	void setSqlDataAccess(DataAccess value);
	String getExternalName();
	void setExternalName(String value);
	EList getParameters();
	Source getSource();
	void setSource(Source value);
}
