/* Stand-in for the routine services BuildOptions: options of a build (and of a get source). */
package com.ibm.datatools.routines.dbservices;

import org.eclipse.wst.rdb.internal.core.connection.ConnectionInfo;

public class BuildOptions extends DropOptions {
	private boolean commitOnSuccess, removeWorkDirectoryFlag, myBinaryBuild, dropFlag;
	private String workDirectory, jdkHome;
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
	public void setDB2Path(String s) { }
	public void setDriverLocation(String s) { }
	public void setSQLJTranslatorClass(String s) { }
	public void setSQLJTranslatorPath(String s) { }
	/** catalog form */
	public void setCurrentSchema(String s) { }
	/** delete the build's temporary folder afterwards */
	public boolean isRemoveWorkDirectoryFlag() { return removeWorkDirectoryFlag; }
	public void setRemoveWorkDirectoryFlag(boolean b) { removeWorkDirectoryFlag = b; }
	/** z/OS load library */
	public void setMyTargetLoadLib(String s) { }
	/** rebuild from the binaries of the source server (sourceConnectionInfo) */
	public boolean isMyBinaryBuild() { return myBinaryBuild; }
	public void setMyBinaryBuild(boolean b) { myBinaryBuild = b; }
	public void setBuildForDebug(boolean b) { }
	public ConnectionInfo getSourceConnectionInfo() { return sourceConnectionInfo; }
	public void setSourceConnectionInfo(ConnectionInfo info) { sourceConnectionInfo = info; }
	/** drop a routine of that name on the target before creating it */
	public boolean isDropFlag() { return dropFlag; }
	public void setDropFlag(boolean b) { dropFlag = b; }
	/** jar bytes to install instead of compiling the source */
	public byte[] getJarStream() { return jarStream; }
	public void setJarStream(byte[] jar) { jarStream = jar; }
	public void setSourceDeploy(boolean b) { }
	/** z/OS: SQLID the build runs under */
	public void setCurrentSQLID(String s) { }
}
