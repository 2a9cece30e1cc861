/* Stand-in for the DB2 z/OS model's ZSeriesRoutineExtOptions implementation (com.ibm.db.models.db2.zSeries.impl). */
package com.ibm.db.models.db2.zSeries.impl;

import com.ibm.db.models.db2.impl.DB2ExtendedOptionsImpl;
import com.ibm.db.models.db2.zSeries.ZSeriesRoutineExtOptions;

public class ZSeriesRoutineExtOptionsImpl extends DB2ExtendedOptionsImpl implements ZSeriesRoutineExtOptions {
	public String getBuildSchema() {
		return mStr("buildSchema");
	}

	public void setBuildSchema(String value) {
		mSet("buildSchema", value);
	}

	public String getBuildName() {
		return mStr("buildName");
	}

	public void setBuildName(String value) {
		mSet("buildName", value);
	}

	public String getBuildOwner() {
		return mStr("buildOwner");
	}

	public void setBuildOwner(String value) {
		mSet("buildOwner", value);
	}

	public String getPrelinkOpts() {
		return mStr("prelinkOpts");
	}

	public void setPrelinkOpts(String value) {
		mSet("prelinkOpts", value);
	}

	public String getLinkOpts() {
		return mStr("linkOpts");
	}

	public void setLinkOpts(String value) {
		mSet("linkOpts", value);
	}

	public String getRunTimeOpts() {
		return mStr("runTimeOpts");
	}

	public void setRunTimeOpts(String value) {
		mSet("runTimeOpts", value);
	}

	public String getWlm() {
		return mStr("wlm");
	}

	public void setWlm(String value) {
		mSet("wlm", value);
	}

	public int getExternalSecurity() {
		return mInt("externalSecurity");
	}

	public void setExternalSecurity(int value) {
		mSet("externalSecurity", value);
	}

	public boolean isVerbose() {
		return mBool("verbose");
	}

	public void setVerbose(boolean value) {
		mSet("verbose", value);
	}

	public boolean isStayResident() {
		return mBool("stayResident");
	}

	public void setStayResident(boolean value) {
		mSet("stayResident", value);
	}

	public int getAsuTimeLimit() {
		return mInt("asuTimeLimit");
	}

	public void setAsuTimeLimit(int value) {
		mSet("asuTimeLimit", value);
	}

	public void setCommitOnReturn(boolean value) {
		mSet("commitOnReturn", value);
	}
}
