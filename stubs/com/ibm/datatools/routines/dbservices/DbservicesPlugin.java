/* Stand-in for the routine services plug-in class: holds the services' tracer. */
package com.ibm.datatools.routines.dbservices;

import com.ibm.datatools.common.ui.trace.TraceManager;

public class DbservicesPlugin {
	public static final String PLUGIN_ID = "com.ibm.datatools.routines.dbservices";
	private static TraceManager traceManager = new TraceManager(PLUGIN_ID, (String) null);

	/** Tracing from that trace options file (format: see TraceManager); null or "" switches tracing off. */
	public static void initializeTraceForHeadlessMode(String traceOptionsFile) {
		traceManager = new TraceManager(PLUGIN_ID, traceOptionsFile);
	}

	public static TraceManager getTraceManager() {
		return traceManager;
	}
}
