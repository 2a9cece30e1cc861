/* Stand-in for the routine services BuildOptions: options of a build (and of a get source). */
package com.ibm.datatools.routines.dbservices;

import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;

public class BuildOptions extends DropOptions {
	private boolean commitOnSuccess, removeWorkDirectoryFlag, myBinaryBuild, buildForDebug, dropFlag, sourceDeploy;
	private String workDirectory, jdkHome, db2Path, driverLocation, sqljTranslatorClass, sqljTranslatorPath;
	private String currentSchema, myTargetLoadLib, currentSQLID;
	private ConnectionInfo sourceConnectionInfo;
	private byte[] jarStream;

	/** commit on the target connection when the build succeeds */
	public boolean isCommitOnSuccess() { return commitOnSuccess; }
	public void setCommitOnSuccess(boolean b) { commitOnSuccess = b; }
	/** folder under which the build makes its temporary folder */
	public String getWorkDirectory() { return workDirectory; }
	public void setWorkDirectory(String s) { workDirectory = s; }
	/** JDK whose bin/javac compiles Java routines */
	public String getJdkHome() { return jdkHome; }
	public void setJdkHome(String s) { jdkHome = s; }
	public void setDB2Path(String s) { db2Path = s; }
	public String getDriverLocation() { return driverLocation; }
	public void setDriverLocation(String s) { driverLocation = s; }
	public void setSQLJTranslatorClass(String s) { sqljTranslatorClass = s; }
	public void setSQLJTranslatorPath(String s) { sqljTranslatorPath = s; }
	/** catalog form */
	public String getCurrentSchema() { return currentSchema; }
	public void setCurrentSchema(String s) { currentSchema = s; }
	/** delete the build's temporary folder afterwards */
	public boolean isRemoveWorkDirectoryFlag() { return removeWorkDirectoryFlag; }
	public void setRemoveWorkDirectoryFlag(boolean b) { removeWorkDirectoryFlag = b; }
	/** z/OS load library */
	public void setMyTargetLoadLib(String s) { myTargetLoadLib = s; }
	/** rebuild from the binaries of the source server (sourceConnectionInfo) */
	public boolean isMyBinaryBuild() { return myBinaryBuild; }
	public void setMyBinaryBuild(boolean b) { myBinaryBuild = b; }
	public void setBuildForDebug(boolean b) { buildForDebug = b; }
	public ConnectionInfo getSourceConnectionInfo() { return sourceConnectionInfo; }
	public void setSourceConnectionInfo(ConnectionInfo info) { sourceConnectionInfo = info; }
	/** drop a routine of that name on the target before creating it */
	public boolean isDropFlag() { return dropFlag; }
	public void setDropFlag(boolean b) { dropFlag = b; }
	/** jar bytes to install instead of compiling the source */
	public byte[] getJarStream() { return jarStream; }
	public void setJarStream(byte[] jar) { jarStream = jar; }
	public void setSourceDeploy(boolean b) { sourceDeploy = b; }
	/** z/OS: SQLID the build runs under */
	public void setCurrentSQLID(String s) { currentSQLID = s; }
}
