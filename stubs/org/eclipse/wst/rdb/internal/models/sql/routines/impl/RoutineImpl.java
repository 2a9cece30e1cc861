/* Stand-in for the wst rdb SQL model's Routine implementation (org.eclipse.wst.rdb.internal.models.sql.routines.impl). Field-backed
   (subclasses read and assign them): language, parameterStyle, deterministic, sqlDataAccess, externalName, parameters, source;
   schema and specificName live in EMF's dynamic storage. */
package org.eclipse.wst.rdb.internal.models.sql.routines.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.wst.rdb.internal.models.sql.routines.DataAccess;
import org.eclipse.wst.rdb.internal.models.sql.routines.Routine;
import org.eclipse.wst.rdb.internal.models.sql.routines.Source;
import org.eclipse.wst.rdb.internal.models.sql.schema.Schema;
import org.eclipse.wst.rdb.internal.models.sql.schema.impl.SQLObjectImpl;

public abstract class RoutineImpl extends SQLObjectImpl implements Routine {
	protected String language;
	protected String parameterStyle;
	protected boolean deterministic;
	protected DataAccess sqlDataAccess;
	protected String externalName;
	protected EList parameters;
	protected Source source;

	public Schema getSchema() {
		return (Schema) mGet("schema");
	}

	public void setSchema(Schema value) {
		mSet("schema", value);
	}

	public String getSpecificName() {
		return mStr("specificName");
	}

	public void setSpecificName(String value) {
		mSet("specificName", value);
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String value) {
		mPut("language", value);
	}

	public String getParameterStyle() {
		return parameterStyle;
	}

	public void setParameterStyle(String value) {
		mPut("parameterStyle", value);
	}

	public boolean isDeterministic() {
		return deterministic;
	}

	public void setDeterministic(boolean value) {
		mPut("deterministic", value);
	}

	public DataAccess getSqlDataAccess() {
		return sqlDataAccess;
	}

	public void setSqlDataAccess(DataAccess value) {
		mPut("sqlDataAccess", value);
	}

	public String getExternalName() {
		return externalName;
	}

	public void setExternalName(String value) {
		mPut("externalName", value);
	}

	public EList getParameters() {
		if (parameters == null)
			parameters = mNewList("parameters");
		return parameters;
	}

	public Source getSource() {
		return source;
	}

	public void setSource(Source value) {
		mPut("source", value);
	}
}
