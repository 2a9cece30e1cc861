/* Stand-in for the routine services DropOptions: options of a drop; also the base of BuildOptions. */
package com.ibm.datatools.routines.dbservices;

public class DropOptions {
	private boolean doInSeparateThread;

	public boolean isDoInSeparateThread() {
		return doInSeparateThread;
	}

	/** true: the action runs on a thread of its own and the call returns at once (results only through events) */
	public void setDoInSeparateThread(boolean separate) {
		doInSeparateThread = separate;
	}
}
