/* Stand-in for the DB2 routine model's ZSeriesRoutineExtOptions (com.ibm.db.models.db2.zSeries): z/OS build and run options. */
package com.ibm.db.models.db2.zSeries;

import com.ibm.db.models.db2.DB2ExtendedOptions;

public interface ZSeriesRoutineExtOptions extends DB2ExtendedOptions {
	String getBuildSchema();
	void setBuildSchema(String value);
	String getBuildName();
	void setBuildName(String value);
	String getBuildOwner();
	void setBuildOwner(String value);
	String getPrelinkOpts();
	void setPrelinkOpts(String value);
	String getLinkOpts();
	void setLinkOpts(String value);
	String getRunTimeOpts();
	void setRunTimeOpts(String value);
	String getWlm();
	void setWlm(String value);
	int getExternalSecurity();
	void setExternalSecurity(int value);
	boolean isVerbose();
	void setVerbose(boolean value);
	boolean isStayResident();
	void setStayResident(boolean value);
	int getAsuTimeLimit();
	void setAsuTimeLimit(int value);
	void setCommitOnReturn(boolean value);
}
