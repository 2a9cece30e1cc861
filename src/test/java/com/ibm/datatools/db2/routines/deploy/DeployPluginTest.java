/*
 * Launches the OSGi framework with DeployPluginRuntime.launch in a temporary folder and checks the
 * deploy plug-in from inside it, calling it by reflection through DeployPluginRuntime.call. A
 * listener copies each log entry as "symbolic name, level, message" into a list that the
 * assertions search, first while the framework runs and last after it has stopped, when the
 * shutdown trace must be there.
 */
package com.ibm.datatools.db2.routines.deploy;

import static com.ibm.datatools.db2.routines.deploy.DeployPluginRuntime.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;

/** DeployPlugin in Equinox, with the stand-in LUW and z/OS plug-ins contributing the catalog storage providers. */
class DeployPluginTest {
	@Test
	void runsInEquinox(@TempDir Path dir) throws Exception {
		// Turns on the startup and shutdown tracing whose ENTRY and RETURN entries the test looks
		// for; the file is written into the temporary folder and launch passes its path as
		// osgi.debug.
		Path options = Files.writeString(dir.resolve(".options"), DeployPluginRuntime.ID + "/plugin_startup=FINER\n"
				+ DeployPluginRuntime.ID + "/plugin_shutdown=true\n");
		// A CopyOnWriteArrayList because entries can arrive on framework threads, such as the one
		// Framework.stop works on, while the test thread reads the list.
		List<String> log = new CopyOnWriteArrayList<>();
		Framework framework = DeployPluginRuntime.launch(dir.resolve("osgi"), options,
				e -> log.add(e.getBundle().getSymbolicName() + " " + e.getLogLevel() + " " + e.getMessage()));
		// Template for one trace entry: formatted with ENTRY and startup it gives
		// "com.ibm.datatools.db2.routines.deploy INFO ENTRY
		// com.ibm.datatools.db2.routines.deploy.DeployPlugin.startup()".
		String traced = DeployPluginRuntime.ID + " INFO %s " + DeployPlugin.class.getName() + ".%s()";
		try {
			Bundle bundle = DeployPluginRuntime.bundle(framework);
			assertEquals(Bundle.ACTIVE, bundle.getState());
			assertTrue(log.contains(traced.formatted("ENTRY", "startup")), log::toString);
			assertTrue(log.contains(traced.formatted("RETURN", "startup")), log::toString);

			// The class as the bundle's class loader sees it, not the copy on the test classpath,
			// which is why its methods go through call instead of being called directly.
			Class<?> plugin = bundle.loadClass(DeployPlugin.class.getName());
			assertEquals("Could not connect to the target database.", call(plugin, "getResourceString", "DEPLOY_CONNECT_ERROR"));
			// A key with no message comes back unchanged.
			assertEquals("NO_SUCH_KEY", call(plugin, "getResourceString", "NO_SUCH_KEY"));
			// IStatus.WARNING reaches the listener as level WARN with the bare message; the code 7
			// does not show in the entry.
			call(call(plugin, "getPlugin"), "writeLog", IStatus.WARNING, 7, "deploy warning", null);
			assertTrue(log.contains(DeployPluginRuntime.ID + " WARN deploy warning"), log::toString);

			String filesystem = DeployPluginRuntime.ID + ".filesystem.";
			// Providers are compared by class name because their classes come from other bundles
			// in the framework.
			assertEquals("com.ibm.datatools.db2.luw.standin.LUWStandInStorageProvider", call(bundle.loadClass(filesystem
					+ "LUWCatalogDatabaseDeploy"), "getCatalogStorageProvider").getClass().getName());
			assertEquals("com.ibm.datatools.db2.zseries.standin.ZSeriesStandInStorageProvider", call(bundle.loadClass(filesystem
					+ "ZSeriesCatalogDatabaseDeploy"), "getCatalogStorageProvider").getClass().getName());
		} finally {
			// Framework.stop returns before the bundles have stopped; waiting up to 30 seconds
			// lets the shutdown trace reach the log before the checks below.
			framework.stop();
			framework.waitForStop(30000);
		}
		assertTrue(log.contains(traced.formatted("ENTRY", "shutdown")), log::toString);
		assertTrue(log.contains(traced.formatted("RETURN", "shutdown")), log::toString);
	}
}
