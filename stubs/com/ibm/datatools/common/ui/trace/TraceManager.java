/* Stand-in for the data tools common TraceManager (com.ibm.datatools.common.ui.trace): per-bundle tracing switched by
   options.
   Headless form TraceManager(bundleId, file): the file is an Eclipse-style ".options" properties file with lines
   "<bundleId>/<option>=<value>", e.g. "com.ibm.datatools.db2.routines.deploy/actions=true"; value "true" traces that
   option at every level, a java.util.logging level name (e.g. "FINE") traces it at that level and coarser ones,
   anything else or a missing line means off. A null, empty or missing file switches everything off. Trace lines
   go to standard error.
   OSGi form TraceManager(bundleId, log): the values come from the running platform's debug options
   (Platform.getDebugOption, i.e. the .options file given with -debug), and trace lines go to the plug-in log as
   INFO entries. */
package com.ibm.datatools.common.ui.trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.logging.Level;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class TraceManager {
	private final String bundleId;
	private final Properties options;
	private final ILog log;

	public TraceManager(String bundleId, String traceOptionsFile) {
		this.bundleId = bundleId;
		this.log = null;
		this.options = new Properties();
		if (traceOptionsFile != null && new File(traceOptionsFile).isFile()) {
			try (InputStream in = new FileInputStream(traceOptionsFile)) {
				options.load(in);
			} catch (IOException e) {
				options.clear();
			}
		}
	}

	public TraceManager(String bundleId, ILog log) {
		this.bundleId = bundleId;
		this.log = log;
		this.options = null;
	}

	public boolean isTraceable(String option, Level level) {
		String key = bundleId + "/" + option;
		String value = options != null ? options.getProperty(key) : Platform.getDebugOption(key);
		if (value == null)
			return false;
		value = value.trim();
		if (value.equalsIgnoreCase("true"))
			return true;
		try {
			return level.intValue() >= Level.parse(value.toUpperCase()).intValue();
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	public void entering(String className, String method) {
		trace("ENTRY " + className + "." + method);
	}

	public void exiting(String className, String method) {
		trace("RETURN " + className + "." + method);
	}

	/** message is a MessageFormat pattern whose {0} is param */
	public void logp(Level level, String className, String method, String message, Object param) {
		trace(level + " " + className + "." + method + " " + MessageFormat.format(message, param));
	}

	private void trace(String text) {
		if (log != null)
			log.log(new Status(IStatus.INFO, bundleId, text));
		else
			System.err.println("[" + bundleId + "] " + text);
	}
}
